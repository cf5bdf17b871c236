/*
 * Password reset screen. Tapping the code button sends the trimmed phone number with type "2"
 * through SendCodePresenter; on success a 60-second countdown locks that button and shows the
 * remaining seconds. Submit checks that the code and password are non-empty, then calls
 * UserInfoPresenter.resetPassword. A success dialog whose confirm button closes the screen
 * follows, and the eye icon toggles password masking. onDestroy detaches the send-code presenter
 * and cancels any running countdown.
 */
package com.lannovia.recordinterest.ui.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.SendCodePresenter;
import com.lannovia.recordinterest.presenter.UserInfoPresenter;
import com.lannovia.recordinterest.view.UserInfoView;
import com.lannovia.recordinterest.view.SendCodeView;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.utils.ToastUtil;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, UserInfoView, SendCodeView {

    private SendCodePresenter presenter;
    private UserInfoPresenter resetPresenter;

    private CodeCountDownTimer codeTimer;

    private EditText phoneEdit, codeEdit, passwordEdit;
    private ImageView resetPhoneIcon;
    private TextView getCodeText;

    private ImageView pwdShowIcon;
    private TextView submitButton;
    /**
     * Passed as the last argument of resetPassword; nothing in this screen changes it from "0".
     */
    private String resetType = "0";

    /**
     * True while passwordEdit shows plain text; flipped after each pwd_show click swaps the icon
     * and transformation.
     */
    private boolean passwordVisible = false;

    @Override
    public void initPresenter() {
        presenter = new SendCodePresenter(this);
        resetPresenter = new UserInfoPresenter(this);
    }

    @Override
    public void initView() {
        showTitle("找回密码");

        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        passwordEdit = findViewById(R.id.et_password);
        getCodeText = findViewById(R.id.tv_getcode);
        resetPhoneIcon = findViewById(R.id.reset_phone);
        resetPhoneIcon.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        pwdShowIcon = findViewById(R.id.pwd_show);
        pwdShowIcon.setOnClickListener(this);
    }

    @Override
    public void sendCodeSuccess() {
        dismissDialog();
        // The timer is built once and reused, so a later successful send restarts the same 60 s
        // count with 1 s ticks.
        if (codeTimer == null) {
            codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        }
        codeTimer.start();
    }

    @Override
    public void sendCodeError() {
        dismissDialog();
    }

    /**
     * Inner class so its callbacks can update getCodeText directly: ticks keep the button disabled
     * with a seconds label, and onFinish restores the label and re-enables it.
     */
    class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeText.setText("获取验证码");
            getCodeText.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            getCodeText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setEnabled(false);
            getCodeText.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            // Round the remaining time to the nearest second
            long time;
            // Example: 59,700 ms left gives 700 > 500, so 59 + 1 = 60 and "60s后重发"; 59,400 ms
            // gives 59. A remainder of exactly 500 rounds down.
            if (((millisUntilFinished % 1000) > 500)) {
                time = millisUntilFinished / 1000 + 1;
            } else {
                time = millisUntilFinished / 1000;
            }
            getCodeText.setText(String.valueOf(time) + "s后重发");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_phone:
                phoneEdit.setText("");
                break;
            case R.id.tv_getcode:
                // The phone is not checked locally here, unlike the code and password on submit.
                String phone = phoneEdit.getText().toString().trim();
                showLoadingDialog();
                presenter.sendCode(phone, "2");
                break;
            case R.id.btn_submit:
                String mobile = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                // Fields are checked in order, and the first empty one shows a toast and returns
                // before any loading dialog is shown.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                String pwd = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show("请输入密码");
                    return;
                }
                showLoadingDialog();
                // The reply comes back through getUserInfoSuccess or getUserInfoError, and both
                // dismiss this loading dialog.
                resetPresenter.resetPassword(mobile, code, pwd, resetType);
                break;
            case R.id.pwd_show:
                if (passwordVisible) {
                    pwdShowIcon.setImageResource(R.drawable.yanjing_hui);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moving the selection to the end keeps the caret after the last character
                    // once the transformation changes.
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    pwdShowIcon.setImageResource(R.drawable.yanjing);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                passwordVisible = !passwordVisible;
                break;
        }
    }

    /**
     * Success callback of the reset request; the UserInfo argument is not read, and confirming the
     * dialog closes the screen.
     */
    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        dismissDialog();
        DialogHelper.showIknowDialog(this, R.drawable.duigou, "您的密码已修改成功!", "", new DialogHelper.OkCallback() {
            @Override
            public void onConfirm() {
                onBackPressed();
            }
        });
    }

    @Override
    public void getUserInfoError() {
        // Only hides the dialog; the entered values stay in place so the user can try again.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
        if (codeTimer != null) {
            // Stops the countdown so no further callbacks reach this screen's views.
            codeTimer.cancel();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_forget_pwd;
    }

}
