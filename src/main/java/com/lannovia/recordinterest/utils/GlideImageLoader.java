/*
 * One Glide-backed displayImage override serves both the Banner loader base class and the
 * GalleryPick loader interface. The path object goes to Glide unchanged.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载图片：轮播图（Banner）和选图（GalleryPick）共用
 */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader implements com.yancy.gallerypick.inter.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
