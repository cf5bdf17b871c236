/*
 * Reports the result of an image save: on success a bitmap and then the saved file, or a single
 * failure call.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.graphics.Bitmap;

import java.io.File;

interface ImageSaveCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onFileSaved(File file, String path);

    void onFailure();
}
