/*
 * Image engine for the image browser library that loads a URL into an ImageView with Glide and
 * hides a separate placeholder view once loading ends, whether it succeeds or fails.
 */
package com.lannovia.recordinterest.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lannovia.recordinterest.R;
import com.maning.imagebrowserlibrary.ImageEngine;

public class GlideImageLoader2 implements ImageEngine {

    @Override
    public void loadImage(final Context context, String url, ImageView imageView, View placeholder) {
        // Decodes as a Bitmap scaled with fitCenter; the same drawable serves as the placeholder
        // while loading and as the error image.
        Glide.with(context).asBitmap().load(url)
                .apply(new RequestOptions().fitCenter()
                        .error(R.drawable.zhanwei)
                        .placeholder(R.drawable.zhanwei))
                .listener(new RequestListener<Bitmap>() {
                    // Hides the caller's placeholder view on failure; returning false lets Glide
                    // still show the error drawable.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        placeholder.setVisibility(View.GONE);
                        return false;
                    }
                    // Same hide on success; false lets Glide put the bitmap into imageView as
                    // normal.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        placeholder.setVisibility(View.GONE);
                        return false;
                    }

                }).into(imageView);
    }
}
