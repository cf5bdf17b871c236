/*
 * Static wrappers over private SharedPreferences files that are looked up through the application
 * context on every call. Overloads without a file name use the "config" file. Every write uses
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannovia.recordinterest.global.MyApplication;

/**
 * SharedPreferences 工具：不带文件名的方法使用默认文件 config；读不到的字符串返回 ""
 */
public class SpUtil {
    private static final String DEFAULT_NAME = "config";

    private static SharedPreferences sp(String name) {
        return MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(DEFAULT_NAME, key);
    }

    public static String getString(String name, String key) {
        // Since the default is "", a missing key and a stored empty string read back the same.
        return sp(name).getString(key, "");
    }

    public static void putString(String key, String value) {
        putString(DEFAULT_NAME, key, value);
    }

    public static void putString(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(DEFAULT_NAME, key, defValue);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp(DEFAULT_NAME).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public static void clearData() {
        clearData(DEFAULT_NAME);
    }

    public static void clearData(String name) {
        // Removes every key in the named file, not only the keys written through this class.
        sp(name).edit().clear().apply();
    }
}
