/*
 * Info logging with one global level switch; SxbLogImpl adds a prefix to each tag.
 */
package com.lannovia.recordinterest.utils;

import android.util.Log;

/**
 * 随心播日志，按级别输出
 */
public class SxbLog {

    public enum SxbLogLevel {
        OFF,
        ERROR,
        WARN,
        INFO
    }

    private static SxbLogLevel level = SxbLogLevel.INFO;

    public static void setLogLevel(SxbLogLevel logLevel) {
        level = logLevel;
    }

    public static void i(String tag, String msg) {
        // Levels compare by declaration order with OFF lowest, so only INFO passes: at WARN the
        // ordinal is 2, below 3, and the message is dropped.
        if (level.ordinal() >= SxbLogLevel.INFO.ordinal()) {
            Log.i(SxbLogImpl.prefix(tag), msg);
        }
    }
}
