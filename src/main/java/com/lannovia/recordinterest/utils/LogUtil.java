/*
 * Startup hook that sets Logger's output switch from the debug constant.
 */
package com.lannovia.recordinterest.utils;

/**
 * 初始化日志：按调试开关打开 Logger 的输出
 */
public class LogUtil {

    public static void init() {
        Logger.initOpenFlag();
    }
}
