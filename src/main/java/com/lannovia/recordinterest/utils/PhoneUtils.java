/*
 * Returns the device's ANDROID_ID setting, with "" in place of null so callers never receive null.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class PhoneUtils {

    /**
     * 设备唯一标识（ANDROID_ID），取不到时为 ""
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
