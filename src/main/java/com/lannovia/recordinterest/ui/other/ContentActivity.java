/*
 * Shows read-only rich text in one of two modes, chosen by the "info" intent extra. A given HTML
 * string is shown at once. An absent or empty one triggers a request, and the reply's data.content
 * is rendered. A failed request closes the screen.
 */
package com.lannovia.recordinterest.ui.other;

import android.text.TextUtils;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.view.ReqView;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 关于我们
 */
public class ContentActivity extends BaseActivity implements ReqView {
    private RichEditor editor;
    private CodeRequestPresenter contentPresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_content;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        editor = findViewById(R.id.editor);
        editor.setPadding(10, 10, 10, 10);
        // Input is disabled so the editor acts only as a viewer.
        editor.setInputEnabled(false);
        String aboutInfo = getIntent().getStringExtra("info");
        if (TextUtils.isEmpty(aboutInfo)) {
            showTitle("关于录趣");
            // The presenter is created only in this branch, and only this branch shows the loading
            // dialog that reqSuccess and reqError dismiss.
            contentPresenter = new CodeRequestPresenter(this);
            showLoadingDialog();
            contentPresenter.sendRegard();
        } else {
            showTitle("圈子介绍");
            editor.setHtml(aboutInfo);
        }
    }

    @Override
    public void reqSuccess(String content) {
        dismissDialog();
        // Reads the "data" field first, then its nested "content" field.
        String data = JsonUtil.getFieldValue(content, "data");
        String info = JsonUtil.getFieldValue(data, "content");
        editor.setHtml(info);
    }

    @Override
    public void reqError() {
        dismissDialog();
        onBackPressed();
    }

}
