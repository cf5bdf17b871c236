/*
 * Shows a local image before it is sent. When the send button is tapped, it returns RESULT_OK with
 * the same path plus the state of the original-image checkbox. Leaving any other way sets no
 * result here, so the caller gets no path back.
 */
package com.lannovia.recordinterest.ui.chat;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

/**
 * 聊天发送图片前的预览。"path" 为本地图片路径；点发送后把 path 和是否原图（isOri）带回。
 */
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    private String path;
    private CheckBox originalBox;

    @Override
    public int initLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView() {
        showTitle("预览");
        path = getIntent().getStringExtra("path");
        ImageView imageView = findViewById(R.id.iv_preview);
        originalBox = findViewById(R.id.cb_preview_original);
        findViewById(R.id.btn_preview_send).setOnClickListener(this);
        // The image is loaded from the path exactly as given, so a missing "path" extra passes
        // null through.
        ImageManager.loadLocalImage(imageView, path);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_preview_send) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            // isOri reflects the checkbox at the moment send is tapped, not when the screen
            // opened.
            intent.putExtra("isOri", originalBox.isChecked());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
