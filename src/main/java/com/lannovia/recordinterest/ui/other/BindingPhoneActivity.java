/*
 * Binds a phone number to a user who arrives with a UserInfo in the intent. "Get code" sends a
 * verification code and, on success, starts a 60-second countdown that disables the button. Submit
 * sends the token, the phone and the code to bind. On success, or when the user presses back, a
 * user without a type is sent to type selection. Otherwise the session and location are saved to
 * preferences and the global user, an event is posted, and the stack returns to MainActivity.
 */
package com.lannovia.recordinterest.ui.other;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.global.ActivityStackManager;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.SendCodePresenter;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.ui.login.UserTypeListActivity;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.SendCodeView;

/**
 * 绑定手机号
 */
public class BindingPhoneActivity extends BaseActivity
        implements View.OnClickListener, SendCodeView, ReqView {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeButton;
    private TextView submitButton;
    private ImageView resetPhoneButton;
    /**
     * Sends the verification code; it is detached in onDestroy.
     */
    private SendCodePresenter phoneCodePresenter;
    private CodeRequestPresenter userPresenter;
    /**
     * Comes from the "userInfo" serializable extra. Submit, reqSuccess and onBackPressed all read
     * it, so callers must pass it.
     */
    private UserInfo userInfo;
    /**
     * Captured when submit is pressed, and written into userInfo and storage only after the bind
     * request succeeds.
     */
    private String phone;
    /**
     * Created on the first successful code send and reused on later sends.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    public int initLayout() {
        return R.layout.activity_bing_phone;
    }

    @Override
    public void initPresenter() {
        phoneCodePresenter = new SendCodePresenter(this);
        userPresenter = new CodeRequestPresenter(this);
    }

    @Override
    public void initView() {
        showTitle("绑定手机号");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        codeButton = findViewById(R.id.tv_getcode);
        submitButton = findViewById(R.id.btn_submit);
        resetPhoneButton = findViewById(R.id.reset_phone);
        resetPhoneButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                String getCodePhone = phoneEdit.getText().toString().trim();
                showLoadingDialog();
                // The phone is sent without a local check. The dialog is dismissed by
                // sendCodeSuccess or sendCodeError.
                phoneCodePresenter.sendCode(getCodePhone, "3");
                break;
            
            case R.id.btn_submit:
                //绑定手机号
                phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();

                // Only an empty code is caught here; the phone is passed to bindPhone as typed.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show("请输入验证码");
                    break;
                }
                showLoadingDialog();
                userPresenter.bindPhone(userInfo.getUtoken(), phone, code);
                break;

            case R.id.reset_phone:
                phoneEdit.setText("");
                break;
        }
    }

    @Override
    public void sendCodeSuccess() {
        dismissDialog();
        if (countDownTimer == null) {
            // Counts down 60 seconds, ticking once a second.
            countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        }
        // Calling start on the existing timer restarts the full 60 seconds.
        countDownTimer.start();
    }

    @Override
    public void sendCodeError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String content) {
        dismissDialog();

        // Copies the bound phone into userInfo before it is passed on or saved.
        userInfo.setUphone(phone);
        // A user without a type goes to type selection carrying the updated userInfo; this screen
        // is not finished in this branch.
        if (TextUtils.isEmpty(userInfo.getUtype())) {
            //跳转到选择用户类型页面
            startActivity(new Intent(context, UserTypeListActivity.class)
                    .putExtra("userInfo", userInfo));
        } else {
            //已绑定手机号并已选择用户类型
            SpUtil.putString("user", "user_token", userInfo.getUtoken());
            SpUtil.putString("user", "user_nickname", userInfo.getUnickname());
            SpUtil.putString("user", "user_header", userInfo.getUheader());
            SpUtil.putString("user", "user_info", userInfo.getUinfo());
            SpUtil.putString("user", "user_rtoken", userInfo.getRtoken());
            SpUtil.putString("user", "user_uid", userInfo.getUid());
            SpUtil.putString("user", "user_uphone", phone);

            //地区
            SpUtil.putString("user", "user_uprov", userInfo.getUprov());
            SpUtil.putString("user", "user_ucity", userInfo.getUcity());
            // Location keys are written only when non-empty, so a blank value never overwrites a
            // saved location.
            if (!Logger.isEmpty(userInfo.getUprov())) {
                SpUtil.putString("Location_province", userInfo.getUprov());
            }
            if (!Logger.isEmpty(userInfo.getUcity())) {
                SpUtil.putString("Location_city", userInfo.getUcity());
            }
            MyApplication.getInstance().setUserInfo(userInfo);
            EventBus.getInstance().post("foundfragment_location");
            // Closes every activity above MainActivity, this one included.
            ActivityStackManager.getInstance().finishActivitiesAbove(MainActivity.class);
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void onBackPressed() {
        // Back never simply pops this screen. It follows the same two paths as reqSuccess without
        // the phone, so leaving without binding still stores the session; the type-selection
        // branch here also finishes this activity.
        if (TextUtils.isEmpty(userInfo.getUtype())) {
            //跳转到选择用户类型页面
            startActivity(new Intent(context, UserTypeListActivity.class)
                    .putExtra("userInfo", userInfo));
            finish();
        } else {
            //已绑定手机号并已选择用户类型
            SpUtil.putString("user", "user_token", userInfo.getUtoken());
            SpUtil.putString("user", "user_nickname", userInfo.getUnickname());
            SpUtil.putString("user", "user_header", userInfo.getUheader());
            SpUtil.putString("user", "user_info", userInfo.getUinfo());
            SpUtil.putString("user", "user_rtoken", userInfo.getRtoken());
            SpUtil.putString("user", "user_uid", userInfo.getUid());

            //地区
            SpUtil.putString("user", "user_uprov", userInfo.getUprov());
            SpUtil.putString("user", "user_ucity", userInfo.getUcity());
            if (!Logger.isEmpty(userInfo.getUprov())) {
                SpUtil.putString("Location_province", userInfo.getUprov());
            }
            if (!Logger.isEmpty(userInfo.getUcity())) {
                SpUtil.putString("Location_city", userInfo.getUcity());
            }
            MyApplication.getInstance().setUserInfo(userInfo);
            EventBus.getInstance().post("foundfragment_location");
            ActivityStackManager.getInstance().finishActivitiesAbove(MainActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        phoneCodePresenter.detachView(this);
        if (countDownTimer != null) {
            // cancel does not invoke onFinish, so it is called by hand to reset the button text
            // and re-enable the button.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick, so no new code can be requested until
            // onFinish.
            codeButton.setEnabled(false);
            codeButton.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            long temp;
            // Rounds to the nearest second because ticks arrive slightly before each whole second.
            // For example, 59985 ms left leaves 985, which is above 500, so it shows 60; 59400
            // leaves 400 and shows 59.
            if (millisUntilFinished % 1000 > 500) {
                temp = (millisUntilFinished / 1000) + 1;
            } else {
                temp = millisUntilFinished / 1000;
            }
            codeButton.setText(String.valueOf(temp) + "s后重发");
        }

        @Override
        public void onFinish() {
            codeButton.setText("获取验证码");
            codeButton.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            codeButton.setEnabled(true);
        }
    }
}
