/*
 * Formats and compares server timestamps given as decimal strings of seconds, multiplying by 1000
 * before using them with Java's millisecond-based Date. Strings that are not numbers throw
 * NumberFormatException.
 */
package com.lannovia.recordinterest.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务器返回的时间戳单位是秒。
 */
public class DateUtil {

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 秒级时间戳按 pattern 格式化，如 timestamp2Date("1710482700", "MM月dd日 HH:mm")
     */
    public static String timestamp2Date(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.valueOf(seconds) * 1000));
    }

    /**
     * 秒数转为 分:秒，如 65 -> 01:05
     */
    public static String secondToMinite(int seconds) {
        // Minutes are not limited to 59: 3725 seconds gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String secondToMinite(String seconds) {
        return secondToMinite(Integer.parseInt(seconds));
    }

    /**
     * 秒级时间戳 time 是否在 nowMillis 之后
     */
    public static boolean isLateFromNow(String time, long nowMillis) {
        // Comparison is strict, so a time equal to nowMillis returns false.
        return Long.valueOf(time) * 1000 > nowMillis;
    }

    /**
     * 从 nowMillis 到秒级时间戳 time 还有多久，如 "2天3小时15分"；已过去则返回 ""
     */
    public static String getDistanceTimeV3(String time, long nowMillis) {
        // Integer division drops leftover seconds, so less than a full minute remaining gives
        // "0分".
        long minutes = (Long.valueOf(time) * 1000 - nowMillis) / (60 * 1000);
        if (Long.valueOf(time) * 1000 < nowMillis) {
            return "";
        }
        // For example, 3075 minutes gives 3075 / 1440 = 2 days and 3075 / 60 % 24 = 3 hours, with
        // 3075 % 60 = 15 minutes, producing "2天3小时15分".
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        if (days > 0) {
            return days + "天" + hours + "小时" + minutes % 60 + "分";
        }
        if (hours > 0) {
            return hours + "小时" + minutes % 60 + "分";
        }
        return minutes % 60 + "分";
    }
}
