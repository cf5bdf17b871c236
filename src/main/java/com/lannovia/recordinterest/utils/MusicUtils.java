/*
 * Formats milliseconds as zero-padded minutes and seconds, dropping partial seconds: 125900 gives
 * "02:05", and minutes have no cap, so 3600000 gives "60:00".
 */
package com.lannovia.recordinterest.utils;

import java.util.Locale;

public class MusicUtils {

    /**
     * 毫秒转为 mm:ss
     */
    public static String getTime(int millis) {
        int totalSeconds = millis / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
