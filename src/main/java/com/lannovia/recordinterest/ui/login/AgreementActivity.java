/*
 * Displays the user agreement. initPresenter shows a loading dialog and asks CodeRequestPresenter
 * for the agreement. reqSuccess takes the response's "data" field as HTML and renders it in a
 * RichEditor; an error dismisses the dialog and leaves the screen.
 */
package com.lannovia.recordinterest.ui.login;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.utils.JsonUtil;

import jp.wasabeef.richeditor.RichEditor;

public class AgreementActivity extends BaseActivity implements ReqView {

    private RichEditor editor;
    private CodeRequestPresenter presenter;

    @Override
    public void initPresenter() {
        presenter = new CodeRequestPresenter(this);
        showLoadingDialog();
        presenter.getAgreement();
    }

    @Override
    public void initView() {
        showTitle("用户协议");

        editor = findViewById(R.id.editor);
        editor.setPadding(10, 10, 10, 10);
        // Turns off input so the agreement can be read but not edited.
        editor.setInputEnabled(false);

    }

    @Override
    public void reqSuccess(String response) {
        dismissDialog();
        String value = JsonUtil.getFieldValue(response, "data");
        editor.setHtml(value);
    }

    @Override
    public void reqError() {
        dismissDialog();
        // Leaves the screen instead of showing an empty editor when the agreement could not be
        // loaded.
        onBackPressed();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_content;
    }

}
