/*
 * Loads a photo upright according to its EXIF orientation, and writes bitmaps out as JPEG files.
 */
package com.lannovia.recordinterest.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 读取图片并按照Exif中的方向旋转为正
     */
    public static Bitmap getBitmapAfterRotateDegree(String path) {
        // Decodes at full size with no sampling, and returns null if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored orientations and unreadable EXIF data both leave degree at 0, so the bitmap
            // is returned unrotated.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The final true turns on filtering when the pixels are transformed.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object; recycling it then would ruin the returned
        // bitmap, so only a new copy causes the original to be freed.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 以JPEG压缩保存到filePath
     *
     * @param quality 0-100
     * @param recycle 保存后回收bitmap
     * @return 是否保存成功
     */
    public static boolean compressImage(Bitmap bitmap, int quality, String filePath, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(filePath);
        // Missing parent directories are created so that opening the stream does not fail for that
        // reason.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Placed in finally, so with recycle set the bitmap is freed whether or not saving
            // worked; the caller must not use it afterwards.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
