/*
 * Builds file paths in the app cache directory, in public external directories and in the app's
 * external pictures directory, and writes bytes or bitmaps there. isVoiceFileExist builds the same
 * cacheDir/dirName/last-path-segment path that ChatVoiceMessageDownloadUtil renames into. Write
 * helpers return null when an IOException occurs.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lannovia.recordinterest.global.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：缓存文件放在应用缓存目录，保存给用户的文件放在公共目录（如 Download）
 */
public class FileUtil {

    /**
     * IMG is the only file type.
     */
    public enum FileType {
        IMG
    }

    /**
     * 缓存目录下的文件路径
     */
    public static String getCacheFilePath(String fileName) {
        return new File(MyApplication.getContext().getCacheDir(), fileName).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }

    /**
     * 公共目录 dirType（如 Environment.DIRECTORY_DOWNLOADS）下是否已有该文件
     */
    public static boolean isFileExist(String fileName, String dirType) {
        return new File(Environment.getExternalStoragePublicDirectory(dirType), fileName).exists();
    }

    /**
     * 把数据写到公共目录 dirType 下，失败返回 null
     */
    public static File createFile(byte[] data, String fileName, String dirType) {
        // mkdirs result is ignored; if the directory cannot be made, the stream opening below
        // fails and null is returned.
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        dir.mkdirs();
        File file = new File(dir, fileName);
        // An existing file with the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 把图片存为缓存目录下的 jpg，返回路径，失败返回 null
     */
    public static String createFile(Bitmap bitmap, String fileName) {
        String path = getCacheFilePath(fileName);
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Always JPEG at quality 100, whatever extension fileName has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    /**
     * 缓存目录 dirName 下是否已下载了该地址的语音（按地址最后一段取文件名），有则返回路径，没有返回 null
     */
    public static String isVoiceFileExist(String dirName, String url) {
        // A non-null result means a finished download, since the downloader writes to a ".tmp"
        // name and renames only on success.
        File file = new File(new File(MyApplication.getContext().getCacheDir(), dirName), Uri.parse(url).getLastPathSegment());
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * 拍照用的临时文件，放在应用的图片目录，失败返回 null
     */
    public static File getTempFile(FileType type) {
        try {
            // createTempFile puts random characters between "IMG_" and ".jpg" and creates the
            // empty file on disk.
            return File.createTempFile("IMG_", ".jpg", MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 选择图片/文件返回的 Uri 转为文件路径
     */
    public static String getFilePath(Context context, Uri uri) {
        // A file Uri already holds the path. Other Uris are looked up through the content
        // resolver's DATA column, and the method returns null when there is no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
