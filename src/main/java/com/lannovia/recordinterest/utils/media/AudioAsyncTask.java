/*
 * Downloads one voice URL into the voice cache in the background. The file name comes from
 * VoiceFileUtils.getVoiceFile, so a later exists call for the same URL finds the file. Bytes go to
 * a ".tmp" sibling first and are renamed only after a full download. The task's result is the
 * cached path, or null on any failure.
 */
package com.lannovia.recordinterest.utils.media;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载语音到缓存，下次播放时从本地读取
 */
public class AudioAsyncTask extends AsyncTask<String, Void, String> {

    private VoiceFileUtils voiceFileUtils;

    public AudioAsyncTask(VoiceFileUtils voiceFileUtils) {
        this.voiceFileUtils = voiceFileUtils;
    }

    @Override
    protected String doInBackground(String... urls) {
        String url = urls[0];
        File target = voiceFileUtils.getVoiceFile(url);
        File temp = new File(target.getParentFile(), target.getName() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200 returns null before any temp file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // 下载完成后再改名，未下载完的文件不会被当作缓存
            return temp.renameTo(target) ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written temp file so no piece of it is left behind.
            temp.delete();
            return null;
        } finally {
            // Runs on every path, including the early null return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
