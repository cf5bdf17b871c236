/*
 * Reports the size of the app's external cache directory and deletes its contents. Both do nothing
 * unless external storage is mounted, in which case the size is 0.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部缓存（/Android/data/包名/cache）的大小与清除
 */
public class DataCleanManager {

    public static long getExternalCacheSize(Context context) throws Exception {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return getFolderSize(context.getExternalCacheDir());
        }
        return 0;
    }

    /**
     * 清除外部缓存目录下的内容
     */
    public static void cleanExternalCacheDAF(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * Recurses into subdirectories. A null or missing file counts as 0. When listFiles returns
     * null, the path is treated as a plain file and its own length is used.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * Removes everything under directory but keeps the directory itself.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                // Children are emptied first, because File.delete fails on a directory that still
                // has entries.
                deleteFilesByDirectory(child);
            }
            child.delete();
        }
    }
}
