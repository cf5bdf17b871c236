/*
 * Loads images into ImageViews through Glide, choosing one of several preset RequestOptions for
 * each style: circle crop, center-inside with a placeholder, center-crop, or rounded corners. The
 * sized loadImage overloads build new options on every call instead. Most loaders pass
 * MyApplication's context to Glide, so those requests follow the application lifecycle rather than
 * a screen's. Resource IDs are turned into android.resource URIs before loading. saveImageFile
 * fetches a bitmap and hands it to saveImageToLocal, which writes a JPEG, registers it with
 * MediaStore, requests a media scan and shows a toast.
 */
package com.lannovia.recordinterest.utils.imageload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageManager {
    private static final String FOREWARD_SLASH = "/";
    private static final String ANDROID_RESOURCE = "android.resource://";

    /**
     * Used by loadUrlHead, loadCircleImage, loadResImage and loadCircleResImage. The same drawable
     * serves as both placeholder and error image, and the circle transform is applied before
     * caching at every disk-cache level.
     */
    private static RequestOptions circleHeaderOptions = new RequestOptions()
            .placeholder(R.drawable.pic)
            .error(R.drawable.pic)
            .priority(Priority.HIGH)
            .transform(new GlideCircleTransform())
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Shared by loadHoriPlaceHolderUrlImage, loadLauncher and loadUrlBanner, so changing it
     * changes all three.
     */
    private static RequestOptions defaltOptions = new RequestOptions()
            .centerInside()
            .placeholder(R.drawable.zhanwei)
            .error(R.drawable.zhanwei)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Sets no priority or disk-cache strategy, so Glide's defaults apply to loadUrlImage.
     */
    private static RequestOptions normalOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.zhanwei)
            .error(R.drawable.zhanwei);

    // built but never kept
    static {
        new RequestOptions()
                .centerCrop()
                .placeholder(R.color.white)
                .error(R.color.white)
                .priority(Priority.HIGH);
    }

    /**
     * Built with bitmapTransform, so the blur with argument 25 is the only transformation and no
     * placeholder is set.
     */
    private static RequestOptions blurOptions = RequestOptions.bitmapTransform(new BlurTransformation(25))
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    // built but never kept
    static {
        new RequestOptions()
                .placeholder(R.drawable.zhanwei)
                .error(R.drawable.zhanwei)
                .priority(Priority.HIGH);
    }

    /**
     * Rounded-corner transform with arguments 10 and 0 on all corners, and no placeholder or error
     * image.
     */
    private static RequestOptions cornersOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    // built but never kept
    static {
        new RequestOptions()
                .centerInside()
                .placeholder(R.drawable.wechat_default)
                .error(R.drawable.wechat_default)
                .priority(Priority.HIGH);
    }

    /**
     * Built exactly like cornersOptions, so loadCornersUrlImage and
     * loadCornersCenterInsideUrlImage render the same way.
     */
    private static RequestOptions cornersInsideOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
            .diskCacheStrategy(DiskCacheStrategy.ALL);


    public static void loadHoriPlaceHolderUrlImage(ImageView targetView, String url) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .apply(defaltOptions)
                .into(targetView);
    }

    /**
     * Options are built per call because the override size comes from the caller. For example,
     * width 200 and height 100 make Glide decode to those bounds, and centerInside then scales the
     * image down to fit without cropping.
     */
    public static void loadImage(Context context, int width, int height, ImageView view, String imagePath) {
        RequestOptions options = new RequestOptions()
                .centerInside()
                .override(width, height)
                .placeholder(R.drawable.zhanwei)
                .error(R.drawable.zhanwei)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imagePath)
                .apply(options)
                .into(view);
    }

    /**
     * Gives the same result as loadHoriPlaceHolderUrlImage and loadUrlBanner, since all three use
     * defaltOptions.
     */
    public static void loadLauncher(ImageView view, String url) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .apply(defaltOptions)
                .into(view);
    }

    public static void loadUrlImage(ImageView view, String url) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .apply(normalOptions)
                .into(view);
    }


    private static Uri resourceIdToUri(int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + MyApplication.getContext().getPackageName() + FOREWARD_SLASH + resourceId);
    }

    public static void loadUrlHead(ImageView imageView, String uri) {
        Glide.with(MyApplication.getContext())
                .load(uri)
                .apply(circleHeaderOptions)
                .into(imageView);
    }

    public static void loadUrlBanner(ImageView imageView, String uri) {
        Glide.with(MyApplication.getContext())
                .load(uri)
                .apply(defaltOptions)
                .into(imageView);
    }

    /**
     * Behaves the same as loadCircleResImage: the resource is converted to a URI and
     * circle-cropped.
     */
    public static void loadResImage(ImageView imageView, int resId) {
        Glide.with(MyApplication.getContext())
                .load(resourceIdToUri(resId))
                .apply(circleHeaderOptions)
                .into(imageView);
    }

    /**
     * No options are applied, so Glide's defaults decide scaling and caching. A null path throws
     * from the File constructor before Glide is called.
     */
    public static void loadLocalImage(ImageView imageView, String filePath) {
        File file = new File(filePath);
        Glide.with(MyApplication.getContext())
                .load(file)
                .into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String uri) {
        Glide.with(MyApplication.getContext())
                .load(uri)
                .apply(circleHeaderOptions)
                .into(imageView);
    }

    public static void loadCircleResImage(ImageView imageView, int resId) {
        Glide.with(MyApplication.getContext())
                .load(resourceIdToUri(resId))
                .apply(circleHeaderOptions)
                .into(imageView);
    }

    public static void loadCornersUrlImage(ImageView view, String url) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .apply(cornersOptions)
                .into(view);
    }

    public static void loadCornersCenterInsideUrlImage(ImageView view, String url) {
        Glide.with(MyApplication.getContext())
                .load(url)
                .apply(cornersInsideOptions)
                .into(view);
    }

    /**
     * Differs from the String overload by using fitCenter, which can scale an image up to fill
     * width by height, while centerInside only scales down.
     */
    public static void loadImage(Context context, int width, int height, ImageView view, Uri uri) {
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .override(width, height)
                .placeholder(R.drawable.zhanwei)
                .error(R.drawable.zhanwei)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(view);
    }

    /**
     * 分享图片的保存
     */
    public static void saveImageFile(final Context context, final String url) {
        // asBitmap makes the target receive a decoded Bitmap. No load-failure handler is
        // overridden, so a failed download produces no callback and no message.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Runs when Glide delivers the bitmap, so the file is written only after a
                        // successful load.
                        saveImageToLocal(context, resource);
                    }
                });
    }

    public static void saveImageToLocal(Context context, Bitmap bitmap) {
        // The folder sits at the root of external storage. mkdir creates only this one level, and
        // its result is not checked.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is a millisecond timestamp. If a file with that name already exists,
        // createNewFile returns false and no bitmap is written, but the MediaStore and toast steps
        // below still run on the existing file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            if (file.createNewFile()) {
                fos = new FileOutputStream(file);
                // Quality 100 is the JPEG maximum. Any alpha channel is dropped because JPEG
                // cannot store one.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // Returning here skips the MediaStore insert, the scan and the toast, so a write
            // failure gives the user no feedback.
            return;
        } catch (IOException e) {
            return;
        } finally {
            // Closes the stream when an exception skipped the close inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        try {
            // Copies the file into the system image store, using the timestamped file name as the
            // title and no description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            return;
        }
        // Asks the media scanner to index the file so gallery apps can find it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        // Shown only after every step above has succeeded.
        ToastUtil.show("保存成功");
    }
}
