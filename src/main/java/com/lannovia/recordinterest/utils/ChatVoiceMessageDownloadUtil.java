/*
 * Downloads a chat voice file on a new thread for each call. It writes to a ".tmp" file first and
 * renames it to the final name only after the whole body has arrived. As a result,
 * FileUtil.isVoiceFileExist, which checks the same cache-directory path, sees only complete files.
 * Progress, success and failure are posted to the main thread through one Handler. The final file
 * name is the URL's last path segment, so two URLs that end the same way in the same dirName share
 * one file.
 */
package com.lannovia.recordinterest.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lannovia.recordinterest.global.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载聊天语音到 缓存目录/dirName/文件名（与 FileUtil.isVoiceFileExist 查找的位置相同），
 * 回调在主线程
 */
public class ChatVoiceMessageDownloadUtil {

    /**
     * Created lazily by get() and never released.
     */
    private static ChatVoiceMessageDownloadUtil instance;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, wherever
     * download() was called from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ChatVoiceMessageDownloadUtil get() {
        if (instance == null) {
            instance = new ChatVoiceMessageDownloadUtil();
        }
        return instance;
    }

    /**
     * @param url     语音地址
     * @param dirName 缓存子目录
     */
    public void download(final String url, final String dirName, final OnDownloadListener listener) {
        // listener must not be null, because all three posted callbacks call it without a check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(MyApplication.getContext().getCacheDir(), dirName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // For a URL ending in "/a/b/123.amr" the target is cacheDir/dirName/123.amr, the
                // same path FileUtil.isVoiceFileExist builds.
                final File target = new File(dir, Uri.parse(url).getLastPathSegment());
                // A partial download stays under the ".tmp" name, so the target never exists
                // half-written.
                File temp = new File(dir, target.getName() + ".tmp");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("http " + connection.getResponseCode());
                    }
                    // getContentLength() is -1 when the server sends no length, and then no
                    // progress callbacks are posted.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            if (total > 0) {
                                // For example, 8192 bytes of a 20000-byte file gives 8192 * 100 /
                                // 20000 = 40. Every chunk posts a callback, even when the
                                // percentage has not changed.
                                final int progress = (int) (sum * 100 / total);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // renameTo returns false rather than throwing, so the failure is turned into
                    // an exception to reach the shared failure path.
                    if (!temp.renameTo(target)) {
                        throw new Exception("rename failed");
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(target.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, whether a non-200 status, an I/O error or a failed rename,
                    // removes the partial temp file before reporting.
                    temp.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                } finally {
                    // Runs on success and failure alike, so the connection is always released.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * All three methods are called on the main thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
