/*
 * Shows the current avatar from the "headerUrl" extra and lets the user pick a replacement through
 * the base class's single-image picker. The chosen file path goes back to the caller when the
 * screen closes. onImagePathReady records the path that onBackPressed later returns, so both the
 * cancel button and the system back key deliver it.
 */
package com.lannovia.recordinterest.ui.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PicSingleSelectActivity;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

public class ReplaceActivity extends PicSingleSelectActivity implements View.OnClickListener {

    private Button confirmButton;

    private ImageView cancelButton;

    private ImageView headerImage;

    private String picPath = "";

    @Override
    public int initLayout() {
        return R.layout.activity_replace;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        String imageUrl = getIntent().getStringExtra("headerUrl");
        cancelButton = findViewById(R.id.replace_cancel);
        headerImage = findViewById(R.id.replace_header);
        confirmButton = findViewById(R.id.replace_btn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ImageManager.loadUrlImage(headerImage, imageUrl);
        // onClick only handles the cancel view; the confirm button and the header image are passed
        // to the base class's setupPickTrigger.
        setupPickTrigger(confirmButton, headerImage);
    }

    @Override
    protected void onImagePathReady(String path, String displayName) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), path);
        if (headerImage != null) {
            headerImage.setImageDrawable(drawable);
        }
        picPath = path;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.replace_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With no picked image no result is set, so the caller receives the default canceled
        // result.
        if (!TextUtils.isEmpty(picPath)) {
            Intent intent = new Intent();
            intent.putExtra("picPath", picPath);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
