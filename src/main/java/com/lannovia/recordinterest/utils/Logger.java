/*
 * Error logging behind a static switch, plus a crash hook that appends uncaught exceptions to a
 * file. initOpenFlag must run before any e call prints anything, because the switch starts off.
 * initLogger fills logDir, which the crash handler reads only when a crash happens, so it should
 * run before that handler can fire.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.util.Log;

import com.lannovia.recordinterest.global.Constant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 日志工具：日志开关取 Constant.DEBUG；打开后可把未捕获的异常写到日志目录
 */
public class Logger {
    private static final String TAG = "recordinterest";

    /**
     * Checked by e on every call and false until initOpenFlag copies the debug constant into it.
     */
    private static boolean openFlag = false;
    private static File logDir;

    /**
     * 打开日志开关，返回开关状态
     */
    public static boolean initOpenFlag() {
        openFlag = Constant.DEBUG;
        return openFlag;
    }

    /**
     * 日志目录：应用的外部文件目录下的 log
     */
    public static void initLogger(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, which leaves logDir
        // null.
        logDir = context.getExternalFilesDir("log");
    }

    /**
     * 未捕获的异常写入日志目录下的 crash.log，然后交给原来的处理器
     */
    public static void catchUncaughtException(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    // The true argument opens the file for appending, so repeated crashes pile up
                    // in one file; each entry is a line with the epoch millis and thread name,
                    // then the stack trace.
                    PrintWriter writer = new PrintWriter(new FileWriter(new File(logDir, "crash.log"), true));
                    writer.println(System.currentTimeMillis() + " " + thread.getName());
                    ex.printStackTrace(writer);
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "write crash log failed", e);
                }
                // Handing the exception on keeps the handler installed before this one, such as
                // the platform's default crash handling, in the chain.
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (openFlag) {
            // String.valueOf turns a null msg into the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * null、空串、空集合、空 Map、空数组都算空
     */
    public static boolean isEmpty(Object obj) {
        // Checks run in the order null, text, collection, map, array, and any other object counts
        // as non-empty: " " and the Integer 0 give false, while new int[0] gives true.
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }
}
