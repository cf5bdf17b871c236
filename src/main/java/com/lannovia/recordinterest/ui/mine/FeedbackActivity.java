/*
 * Collects free-text feedback and sends it with the user's token through CodeRequestPresenter.
 * Submission is triggered from the title bar's right-hand text. A counter below the input shows
 * how many characters have been typed, and the screen closes once the request succeeds.
 */
package com.lannovia.recordinterest.ui.mine;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.ReqView;

public class FeedbackActivity extends BaseActivity implements ReqView {

    private CodeRequestPresenter feedbackPresenter;
    private EditText feedbackEdit;
    private TextView numberText;

    @Override
    public void initPresenter() {
        feedbackPresenter = new CodeRequestPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        showTitle("意见反馈");
        setTitleRightText("提交");
        setTitleRightTextColor(Color.parseColor("#e36b61"));
        feedbackEdit = findViewById(R.id.edit_back);
        numberText = findViewById(R.id.number);
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed first, so input made only of whitespace is rejected rather than sent.
                String feedback = feedbackEdit.getText().toString().trim();
                if (TextUtils.isEmpty(feedback)) {
                    ToastUtil.show("请输入您要反馈的内容");
                    return;
                }
                showLoadingDialog();
                feedbackPresenter.saveFeedback(MyApplication.getInstance().getToken(), feedback);
            }
        });
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = feedbackEdit.getText().length();
                numberText.setText(length + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter when the activity is destroyed.
        feedbackPresenter.detachView(this);
    }
}
