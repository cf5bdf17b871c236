/*
 * Downloads an image by URL with Glide at its full size and saves it as a JPEG through FileUtil,
 * reporting back through ImageSaveCallback. Glide's get() blocks until the load finishes, so run()
 * belongs on a worker thread; the callbacks are invoked on that same thread.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.Md5Util;

import java.io.File;

class ImageSaveTask implements Runnable {
    private Context context;
    private String url;
    /**
     * Set only after a successful save.
     */
    private File imageFile;
    private ImageSaveCallback callback;

    public ImageSaveTask(Context context, String url, ImageSaveCallback callback) {
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        String path = null;
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();

            if (bitmap != null) {
                path = saveBitmap(context,bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Any exception leaves bitmap or path null, so every run ends in exactly one outcome:
            // onFailure, or onBitmapLoaded followed by onFileSaved.
            if (bitmap == null || path == null) {
                callback.onFailure();
            } else {
                callback.onBitmapLoaded(bitmap);
                imageFile = new File(path);
                callback.onFileSaved(imageFile, path);
            }
        }
    }

    private String saveBitmap(Context context, Bitmap bitmap) {
        // The file name is the MD5 of the URL plus ".jpg", so the same URL always maps to the same
        // name.
        return FileUtil.createFile(bitmap, Md5Util.encode(url) + ".jpg");
    }
}
