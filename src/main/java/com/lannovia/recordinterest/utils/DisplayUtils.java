/*
 * Converts dp to pixels and reads the screen size in pixels from the given context's display
 * metrics.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static float dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5 makes a later (int) cast round to the nearest pixel: 10 dp at density 2.75
        // gives 28.0.
        return dpValue * scale + 0.5f;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
