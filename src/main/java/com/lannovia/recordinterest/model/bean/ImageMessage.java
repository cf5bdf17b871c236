/*
 * Wraps a TIMMessage whose first element is a TIMImageElem, and renders, opens and saves that
 * image inside the chat list. Instances come either from a received TIMMessage or from a local
 * file path; the path form builds a new message holding a single image element. showMessage fills
 * the adapter's bubble with a preview and a click handler. The handler either opens
 * ImageViewActivity with a local path or, for remote images, goes through
 * navToImageview(TIMImage), which downloads the original into the cache under its uuid before
 * opening it. save fetches the original bytes and writes them to the Downloads directory. Each of
 * these casts element 0 to TIMImageElem, so a message with a different first element fails with
 * ClassCastException.
 */
package com.lannovia.recordinterest.model.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.chat.ImageViewActivity;
import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.IOException;

/**
 * 图像消息
 */

public class ImageMessage extends Message {

    private static final String TAG = "ImageMessage";

    /**
     * A per-instance guard, set while an original is downloading for viewing, so repeated taps on
     * the same message start only one download; both download callbacks clear it.
     */
    private boolean isDownloading;

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String filePath) {
        this(filePath, false);
    }

    /**
     * The level is 0 when isOri is true and 1 otherwise; the public path constructor always passes
     * false, so messages built from a file get level 1.
     */
    private ImageMessage(String filePath, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem e = new TIMImageElem();
        e.setPath(filePath);
        e.setLevel(isOri ? 0 : 1);
        message.addElement(e);
    }

    /**
     * Replaces any existing layout params with plain ViewGroup.LayoutParams of w by h pixels.
     */
    private static void setViewSize(View v, int w, int h) {
        ViewGroup.LayoutParams pl = new ViewGroup.LayoutParams(w, h);
        v.setLayoutParams(pl);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        // clearView runs first, then checkRevoke; a revoked message stops here and gets no image
        // view.
        clearView(viewHolder, context);
        if (checkRevoke(viewHolder)) return;
        // A local element path is used both to load the preview and as the viewer's path extra.
        // Without one, the thumb url is previewed and the original image is opened by uuid.
        final String imageUrl = ((TIMImageElem) message.getElement(0)).getPath();
        ImageView image = new ImageView(MyApplication.getContext());
        // A fixed 200 by 320 pixel preview, whatever the image's own size.
        setViewSize(image, 200, 320);
        final boolean hasPath = imageUrl != null && !imageUrl.isEmpty();
        TIMImage ori = null;
        // Walks every image variant once. It remembers the Original entry for the click handler
        // and, only when there is no local path, loads each Thumb entry's url into the preview.
        for (TIMImage img : ((TIMImageElem) message.getElement(0)).getImageList()) {
            if (img.getType() == TIMImageType.Original) ori = img;
            if (!hasPath && img.getType() == TIMImageType.Thumb) ImageManager.loadHoriPlaceHolderUrlImage(image, img.getUrl());
        }
        if (hasPath) ImageManager.loadHoriPlaceHolderUrlImage(image, imageUrl);
        // A final copy, so the anonymous click listener can capture the Original entry found in
        // the loop.
        final TIMImage original = ori;

        clearView(viewHolder, context);
        getBubbleView(viewHolder, context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local path, or the lack of an Original entry, opens the viewer with the
                // element path; otherwise the Original image is opened through the cache.
                if (hasPath || original == null) navToImageview(imageUrl, context);
                else navToImageview(original, context);
            }
        });
        getBubbleView(viewHolder, context).addView(image);
    }

    @Override
    public String getSummary() {
        // A revoke summary, when present, takes precedence over the generic image text.
        String status = getRevokeSummary();
        if (status != null) return status;
        return MyApplication.getContext().getString(R.string.summary_image);
    }

    @Override
    public void save() {
        // Only Original entries are saved. Each starts an asynchronous fetch, and the outcome is
        // reported by toasts from the callbacks.
        for (int i = 0; i < ((TIMImageElem) message.getElement(0)).getImageList().size(); i++) {
            TIMImage image = ((TIMImageElem) message.getElement(0)).getImageList().get(i);
            if (image.getType() == TIMImageType.Original) {
                final String uuid = image.getUuid();
                image.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(byte[] imgData) {
                        // Saving is keyed by uuid, so a second save of the same image finds
                        // "<uuid>.jpg" already in Downloads and only reports that it exists
                        // instead of overwriting it.
                        if (FileUtil.isFileExist(uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS)) {
                            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
                        } else {
                            File file = FileUtil.createFile(imgData, uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                            // A null result from FileUtil.createFile counts as a failed save.
                            if (file != null) {
                                Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.save_succ) + "path : " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                continue;
            }

        }
    }

    private Bitmap getThumb(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        int sampleSize = 1;// sampleSize=1表示不缩放
        int wApproSize = 198;//接近这个大小
        int hApproSize = 198;
        if (w > h) {
            hApproSize = h * 198 / w;
        } else {
            wApproSize = w * 198 / h;
        }
        // 超出预期尺寸时，按2的倍数缩小，直到宽或高的一半不再大于预期尺寸
        if (h > hApproSize || w > wApproSize) {
            int halfH = h / 2;
            int halfW = w / 2;
            while (halfH / sampleSize > hApproSize && halfW / sampleSize > wApproSize) {
                sampleSize *= 2;
            }
        }
        try {
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false; //这里一定要将其设置回false，因为之前我们将其设置成了true
            Matrix m = new Matrix();
            Bitmap bmp = BitmapFactory.decodeFile(path, opts);

            ExifInterface exif = new ExifInterface(path);
            int orietation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orietation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180);
                    break;
                default:
                    break;
            }

            return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        } catch (IOException e) {
            return null;
        }
    }

    private void showThumb(ChatAdapter.ViewHolder viewHolder, String filename) {
        Bitmap myBitmap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(filename));
        ImageView image = new ImageView(MyApplication.getContext());
        image.setImageBitmap(myBitmap);
    }

    /**
     * Opens ImageViewActivity with the given string under the "path" extra, unlike the TIMImage
     * overload, which uses "filename".
     */
    private void navToImageview(String path, Context context) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    /**
     * Cache files are named by the image uuid, so a cached original opens at once with its uuid as
     * the "filename" extra. Otherwise a single download to that cache path starts. On success the
     * flag is cleared and the viewer opens; on error a toast is shown and the flag is cleared, so
     * a later tap can retry. A tap while the download runs only shows the downloading toast.
     */
    private void navToImageview(final TIMImage image, final Context context) {
        if (FileUtil.isCacheFileExist(image.getUuid())){
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("filename", image.getUuid());
            context.startActivity(intent);
        } else{
            if (!isDownloading) {
                isDownloading = true;
                image.getImage(FileUtil.getCacheFilePath(image.getUuid()), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(context, MyApplication.getContext().getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
                        isDownloading = false;
                    }
                    @Override
                    public void onSuccess() {
                        isDownloading = false;
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("filename", image.getUuid());
                        context.startActivity(intent);
                    }
                });
            } else {
                Toast.makeText(context, MyApplication.getContext().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
            }

        }

    }


}
