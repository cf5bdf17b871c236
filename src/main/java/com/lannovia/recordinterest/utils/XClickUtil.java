/*
 * Debounces clicks with a single static record of the last accepted click, shared by all views.
 */
package com.lannovia.recordinterest.utils;

import android.view.View;

/**
 * 防止同一个View在interval毫秒内重复点击
 */
public class XClickUtil {

    private static long lastClickTime;
    private static int lastViewId = -1;

    public static boolean isFastDoubleClick(View v, long interval) {
        int viewId = v.getId();
        long time = System.currentTimeMillis();
        long timeInterval = Math.abs(time - lastClickTime);
        // A rejected click leaves the record unchanged: with interval 500, clicks on one view at
        // 1000 and 1300 give false then true, and a third click at 1600 is accepted.
        if (timeInterval < interval && viewId == lastViewId) {
            return true;
        }
        lastClickTime = time;
        lastViewId = viewId;
        return false;
    }
}
