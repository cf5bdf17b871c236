/*
 * Forwards status bar coloring for an activity unchanged to StatusBarUtil.setColor.
 */
package com.lannovia.recordinterest.widget.mstatusbar;

import android.app.Activity;

/**
 * 状态栏着色
 */
public class StatusBarHelper {

    public static void setColor(Activity activity, int color) {
        StatusBarUtil.setColor(activity, color);
    }
}
