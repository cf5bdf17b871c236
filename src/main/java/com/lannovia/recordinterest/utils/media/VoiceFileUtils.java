/*
 * Maps a voice URL to a cache file named by the MD5 hex of the URL. The folder is "voice" under
 * the app's external files directory. When external storage is unavailable it falls back to
 * internal files storage, and each lookup tries to create the folder if it is missing.
 */
package com.lannovia.recordinterest.utils.media;

import android.content.Context;

import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.utils.Md5Util;

import java.io.File;

/**
 * 语音缓存文件：每个语音地址对应缓存目录下一个以地址md5命名的文件
 */
public class VoiceFileUtils {

    private static final String VOICE_DIR = "voice";

    /**
     * 本地已缓存该语音时返回文件路径，否则返回null
     */
    public String exists(String url) {
        if (url == null) {
            return null;
        }
        File file = getVoiceFile(url);
        // A zero-length file is not treated as cached.
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /**
     * 语音缓存大小（字节）
     */
    public long getCacheSize() {
        File[] files = getVoiceDir().listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                // Sums only the entries directly inside the folder.
                size += file.length();
            }
        }
        return size;
    }

    File getVoiceFile(String url) {
        return new File(getVoiceDir(), Md5Util.encode(url));
    }

    static File getVoiceDir() {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(VOICE_DIR);
        if (dir == null) {
            dir = new File(context.getFilesDir(), VOICE_DIR);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
