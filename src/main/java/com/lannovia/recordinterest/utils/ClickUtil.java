/*
 * Drops clicks that arrive within 500 ms of the last accepted click, across the whole app.
 */
package com.lannovia.recordinterest.utils;

/**
 * 防止快速重复点击
 */
public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starts at 0, so the first call always returns false.
     */
    private static long lastClickTime;

    /**
     * 距上次点击不足500ms时返回true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // A negative interval, for instance after the clock is set back, counts as a normal click.
        // A rejected click does not update lastClickTime, so the window is measured from the last
        // accepted click: clicks at 0, 300 and 600 ms give false, true, false.
        if (interval >= 0 && interval < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
