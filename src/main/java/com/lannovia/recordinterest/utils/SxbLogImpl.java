/*
 * Holds the package name that SxbLog puts in front of tags; init stores it and treats null as
 * empty.
 */
package com.lannovia.recordinterest.utils;

/**
 * SxbLog的初始化：日志标签带上进程(包)名
 */
public class SxbLogImpl {

    private static String processName = "";

    public static void init(String packageName) {
        processName = packageName == null ? "" : packageName;
    }

    static String prefix(String tag) {
        // Name "a.b" with tag "X" gives "a.b|X"; before init the tag is used unchanged.
        return processName.isEmpty() ? tag : processName + "|" + tag;
    }
}
