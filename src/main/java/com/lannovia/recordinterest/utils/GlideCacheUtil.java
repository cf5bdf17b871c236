/*
 * Measures, clears and formats the size of Glide's image cache. The size comes from walking
 * Glide's default internal disk-cache folder.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide缓存的大小与清除
 */
public class GlideCacheUtil {

    /**
     * Lazily created and shared.
     */
    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * Glide磁盘缓存大小（字节）
     */
    public long getCacheSize2(Context context) {
        // Measures Glide's default internal cache folder, so the figure matches only when Glide
        // uses that default location.
        return getFolderSize(new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR));
    }

    /**
     * 清除内存和磁盘缓存
     */
    public void clearImageAllCache(final Context context) {
        // 内存缓存只能在主线程清除，磁盘缓存只能在子线程清除
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            // Off the main thread only the disk cache is cleared; the memory cache is left as it
            // is.
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * 格式化大小，如 "0B"、"12.5KB"、"3.21MB"
     */
    public String getFormatSize(long size) {
        // For example, 512 gives "512B", 12800 gives "12.50KB" and 1572864 gives "1.50MB".
        // setScale(2) keeps two decimals, including trailing zeros.
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * Same walk as in DataCleanManager: null or missing counts as 0, and a path whose listFiles is
     * null counts as a single file.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }
}
