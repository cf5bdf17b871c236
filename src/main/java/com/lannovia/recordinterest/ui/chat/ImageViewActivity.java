/*
 * Displays one local image in a zoomable PhotoView and closes on a single tap. The file is found
 * either by a direct path or by a file name resolved inside the cache directory.
 */
package com.lannovia.recordinterest.ui.chat;

import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看聊天中的一张本地图片，可缩放，点一下关闭。"path" 为图片路径，或 "filename" 为缓存目录中的文件名
 * （IM 图片下载到缓存后以 uuid 命名）。
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_big_image;
    }

    @Override
    public void initView() {
        String path = getIntent().getStringExtra("path");
        // The "path" extra takes priority, and "filename" is read only when path is absent; if
        // both are passed, the path image is shown.
        if (path == null) {
            path = FileUtil.getCacheFilePath(getIntent().getStringExtra("filename"));
        }
        PhotoView photoView = findViewById(R.id.bigimageactivity_image);
        // A single tap anywhere on the image closes the screen, so there is no other control for
        // leaving.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        ImageManager.loadLocalImage(photoView, path);
    }

    @Override
    public void initPresenter() {

    }
}
