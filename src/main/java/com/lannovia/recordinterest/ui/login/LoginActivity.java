/*
 * A phone-number login, registration and WeChat sign-in screen. Clicks switch the form between
 * password login, code login and registration, tracked by loginMode and passwordLoginMode. They
 * also send requests through presenters, whose results come back through the view-interface
 * methods below. A fetched account is stored in userInfo, and IM login runs first if no IM user is
 * logged in. routeAfterLogin then chooses one step: bind a phone, offer WeChat binding, pick a
 * user type, or save the session and close with RESULT_OK. WeChat login and WeChat binding share
 * one auth listener, and wxBindMode chooses between them.
 */
package com.lannovia.recordinterest.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.MessageSendPresenter;
import com.lannovia.recordinterest.presenter.SendCodePresenter;
import com.lannovia.recordinterest.presenter.UserInfoPresenter;
import com.lannovia.recordinterest.ui.other.BindingPhoneActivity;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.SxbLog;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.UmengUtils;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.SendCodeView;
import com.lannovia.recordinterest.view.SendMessageView;
import com.lannovia.recordinterest.view.UserInfoView;
import com.tencent.TIMManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request paths open the loading dialog before calling a presenter, and the matching callbacks
 * below close it, so every new request path needs a callback that dismisses it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, SendMessageView, UserInfoView, SendCodeView,
        LoginView, ReqView {

    private static final String TAG = "LoginActivity";
    private TextView loginTabText, registerTabText, agreementText, getCodeText, loginTypeText, forgetPwdText;
    private ImageView loginTabIcon, registerTabIcon, resetPhoneIcon, pwdToggleIcon;
    private EditText phoneEdit, passwordEdit, codeEdit;
    private AutoLinearLayout pwdLayout, codeLayout;
    private AutoRelativeLayout loginLayout, loginButton, registerButton, weixinButton;
    /**
     * Sent unchanged with every login, register, WeChat and registration-id request; nothing in
     * this class reassigns it.
     */
    private String channel = "0";
    /**
     * loginMode is true while a login form is shown and false on the register form.
     * passwordLoginMode picks password or code login within login mode. isOffline comes from the
     * "offline" intent extra.
     */
    private boolean loginMode = true, passwordLoginMode = true, isOffline;
    private boolean passwordVisible = false;
    /**
     * Tells the shared authListener whether a WeChat result binds to the current account (true) or
     * signs in (false).
     */
    private boolean wxBindMode = false;
    private UMShareAPI shareApi;
    private UserInfoPresenter loginPresenter;
    private SendCodePresenter codePresenter;
    private CodeRequestPresenter weixinBindPresenter;
    private MessageSendPresenter registrationIdPresenter;
    private ImLoginHelper imLoginPresenter;
    /**
     * Set in getUserInfoSuccess before any IM login, so the later IM callbacks, the bind flow and
     * reqSuccess all read the same account.
     */
    private UserInfo userInfo;
    /**
     * Created on the first successful code send and then reused; each later send calls start
     * again, which restarts the countdown from the full 60 seconds.
     */
    private CodeCountDownTimer codeTimer;

    /**
     * Builds the presenters once for the activity's lifetime; onDestroy detaches three of them.
     */
    @Override
    public void initPresenter() {
        imLoginPresenter = new ImLoginHelper(this, this);
        loginPresenter = new UserInfoPresenter(this);
        codePresenter = new SendCodePresenter(this);
        weixinBindPresenter = new CodeRequestPresenter(this);
        registrationIdPresenter = new MessageSendPresenter(this);
    }

    @Override
    public void initView() {
        shareApi = UMShareAPI.get(this);
        // When the "offline" extra is true, a one-button notice is shown below; its confirm
        // callback is empty, so dismissing it just leaves the form.
        isOffline = getIntent().getBooleanExtra("offline", false);
        AutoLinearLayout loginTitleLayout = findViewById(R.id.btn_login);
        AutoLinearLayout registerTitleLayout = findViewById(R.id.btn_register);
        ImageView closeImage = findViewById(R.id.img_close);
        loginTitleLayout.setOnClickListener(this);
        registerTitleLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        loginTabText = findViewById(R.id.tv_login);
        loginTabIcon = findViewById(R.id.iv_login);
        registerTabText = findViewById(R.id.tv_register);
        registerTabIcon = findViewById(R.id.iv_register);
        pwdLayout = findViewById(R.id.pwd_layout);
        codeLayout = findViewById(R.id.code_layout);
        loginLayout = findViewById(R.id.login_layout);
        loginButton = findViewById(R.id.view_login);
        loginButton.setOnClickListener(this);
        registerButton = findViewById(R.id.view_register);
        registerButton.setOnClickListener(this);
        weixinButton = findViewById(R.id.view_weixin);
        weixinButton.setOnClickListener(this);
        getCodeText = findViewById(R.id.tv_getcode);
        getCodeText.setOnClickListener(this);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        codeEdit = findViewById(R.id.et_code);
        loginTypeText = findViewById(R.id.login_type);
        loginTypeText.setOnClickListener(this);
        resetPhoneIcon = findViewById(R.id.reset_phone);
        resetPhoneIcon.setOnClickListener(this);
        pwdToggleIcon = findViewById(R.id.pwd_show);
        pwdToggleIcon.setOnClickListener(this);
        forgetPwdText = findViewById(R.id.forget_pwd);
        forgetPwdText.setOnClickListener(this);
        agreementText = findViewById(R.id.btn_intent);
        agreementText.setOnClickListener(this);

        if (isOffline) {
            DialogHelper.showConfirmDialog(this, 0, "提示", "您的账号在其他设备登录，您被迫下线", "知道了",
                    Color.parseColor("#e36b61"), false, new DialogHelper.OkCallback() {
                        @Override
                        public void onConfirm() {
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only views given this listener in initView can reach it.
        switch (v.getId()) {
            case R.id.img_close:
                onBackPressed();
                break;

            case R.id.btn_intent:
                startActivity(new Intent(this, AgreementActivity.class));
                break;

            case R.id.btn_login:
                // Tapping the tab that is already active does nothing; the login tab always
                // reopens the password variant, not code login.
                if (!loginMode) {
                    showPasswordLogin();
                }
                break;

            case R.id.btn_register:
                if (loginMode) {
                    showRegister();
                }
                break;

            case R.id.login_type:
                // Toggles between the two login variants without leaving login mode.
                if (passwordLoginMode) {
                    showCodeLogin();
                } else {
                    showPasswordLogin();
                }
                break;

            case R.id.reset_phone:
                phoneEdit.setText("");
                break;

            case R.id.tv_getcode:
                String phone = phoneEdit.getText().toString().trim();
                // Focus moves to the code field ahead of the request; the second argument is "5"
                // in login mode and "1" in register mode, and the phone is sent trimmed with no
                // local check.
                codeEdit.requestFocus();
                showLoadingDialog();
                if (loginMode) {
                    codePresenter.sendCode(phone, "5");
                } else {
                    codePresenter.sendCode(phone, "1");
                }
                break;

            case R.id.view_login:
                // Only the field of the active variant is checked; an empty value shows a toast
                // and returns before any dialog opens or request is sent.
                String phone1 = phoneEdit.getText().toString().trim();
                if (passwordLoginMode) {
                    String password = passwordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.show("请输入密码");
                        return;
                    }
                    showLoadingDialog();
                    loginPresenter.passwordLogin(phone1, password, channel);
                } else {
                    final String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show("请输入验证码");
                        return;
                    }
                    showLoadingDialog();
                    loginPresenter.codeLogin(phone1, code, channel);
                }
                break;

            case R.id.view_register:
                // Code and password must both be non-empty, checked in that order, so a missing
                // code is reported before a missing password.
                String phone2 = phoneEdit.getText().toString().trim();
                String codeText = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(codeText)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                String passwordText = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(passwordText)) {
                    ToastUtil.show("请设置密码");
                    return;
                }
                showLoadingDialog();
                loginPresenter.register(phone2, codeText, passwordText, channel);
                break;

            case R.id.view_weixin:
                // Reset to sign-in so authListener calls wxLogin rather than bindWechat, even if
                // an earlier bind offer left the flag true.
                wxBindMode = false;
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    // Any stored WeChat authorization is removed first, and platform info is
                    // requested only when the removal completes; on removal error or cancel
                    // nothing further happens.
                    shareApi.deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                        }
                    });
                } else {
                    ToastUtil.show("您还未安装微信");
                }
                break;

            case R.id.forget_pwd:
                context.startActivity(new Intent(context, ForgetPwdActivity.class));
                break;

            case R.id.pwd_show:
                // After the transformation method is swapped, the cursor is moved back to the end
                // of the text; the flag flips only after the icon and mode have changed.
                if (passwordVisible) {
                    pwdToggleIcon.setImageResource(R.drawable.yanjing_hui);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    pwdToggleIcon.setImageResource(R.drawable.yanjing);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                passwordVisible = !passwordVisible;
                break;
        }
    }

    /**
     * Each of the three show methods sets every toggled view explicitly, so the form looks the
     * same whichever state it came from.
     */
    private void showPasswordLogin() {
        loginTabText.setTextColor(context.getResources().getColor(R.color.color_333333));
        registerTabText.setTextColor(context.getResources().getColor(R.color.color_696969));
        loginTabIcon.setVisibility(View.VISIBLE);
        registerTabIcon.setVisibility(View.INVISIBLE);
        codeLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        registerButton.setVisibility(View.GONE);
        weixinButton.setVisibility(View.VISIBLE);
        passwordEdit.setHint("请输入密码");
        loginTypeText.setText("快捷登录");
        loginMode = true;
        passwordLoginMode = true;
    }

    private void showCodeLogin() {
        loginTabText.setTextColor(context.getResources().getColor(R.color.color_333333));
        registerTabText.setTextColor(context.getResources().getColor(R.color.color_696969));
        loginTabIcon.setVisibility(View.VISIBLE);
        registerTabIcon.setVisibility(View.INVISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        registerButton.setVisibility(View.GONE);
        weixinButton.setVisibility(View.VISIBLE);
        loginTypeText.setText("账号登录");
        loginMode = true;
        passwordLoginMode = false;
    }

    /**
     * passwordLoginMode is left as it was; going back through the login tab calls
     * showPasswordLogin, which sets it true again.
     */
    private void showRegister() {
        loginTabText.setTextColor(context.getResources().getColor(R.color.color_696969));
        registerTabText.setTextColor(context.getResources().getColor(R.color.color_333333));
        loginTabIcon.setVisibility(View.INVISIBLE);
        registerTabIcon.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        registerButton.setVisibility(View.VISIBLE);
        weixinButton.setVisibility(View.GONE);
        passwordEdit.setHint("请设置密码");
        loginMode = false;
    }

    /**
     * Shared by the WeChat login button and the bind offer in routeAfterLogin; onStart opens the
     * loading dialog that the presenter callbacks later close.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int index, Map<String, String> map) {
            String id = map.get("uid");
            String name = map.get("name");
            String iconurl = map.get("iconurl");
            String openId = map.get("openid");
            // userInfo is non-null in bind mode, because wxBindMode turns true only inside
            // routeAfterLogin, which runs after userInfo is assigned.
            if (wxBindMode) {
                weixinBindPresenter.bindWechat(userInfo.getUtoken(), id, openId);
            } else {
                loginPresenter.wxLogin(id, openId, name, iconurl, channel);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissDialog();
            ToastUtil.show("登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissDialog();
            ToastUtil.show("登录取消");
        }
    };

    //跳转流程
    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The loading dialog stays open on the IM branch; loginSucc and loginFail both continue to
        // routeAfterLogin, which closes it.
        UmengUtils.onLogin(userInfo.getUid());
        this.userInfo = userInfo;
        if (isImLoggedOut()) {
            SxbLog.i(TAG, "LoginActivity onCreate");
            imLoginPresenter.login(userInfo.getUid(), "123456");
        } else {
            routeAfterLogin(userInfo);
        }
    }

    /**
     * Checks run in order: an empty phone opens phone binding, a hasWx of "0" offers WeChat
     * binding, and an empty utype opens the user-type list. The first three branches keep this
     * screen open and save nothing; only the last branch stores the session and closes.
     */
    private void routeAfterLogin(UserInfo userInfo) {
        dismissDialog();
        if (TextUtils.isEmpty(userInfo.getUphone())) {
            startActivity(new Intent(context, BindingPhoneActivity.class).putExtra("userInfo", userInfo));
        } else if ("0".equals(userInfo.getHasWx())) {
            // Confirming turns on bind mode and requests platform info directly, without removing
            // earlier authorization as the login button does.
            DialogHelper.showBindWxDialog(this, new DialogHelper.OkCallback() {
                @Override
                public void onConfirm() {
                    wxBindMode = true;
                    if (shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                        shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        ToastUtil.show("您还未安装微信");
                    }
                }
            });
        } else if (TextUtils.isEmpty(userInfo.getUtype())) {
            startActivity(new Intent(context, UserTypeListActivity.class).putExtra("userInfo", userInfo));
        } else {
            // The registration id is saved under the account's token, then each field goes into
            // the "user" preferences. Province and city are copied to the location keys only when
            // Logger.isEmpty says they have a value, so an empty one does not overwrite a stored
            // location.
            registrationIdPresenter.saveRegistrationId(userInfo.getUtoken(), JPushInterface.getRegistrationID(this), channel);
            SpUtil.putString("user", "user_token", userInfo.getUtoken());
            SpUtil.putString("user", "user_nickname", userInfo.getUnickname());
            SpUtil.putString("user", "user_header", userInfo.getUheader());
            SpUtil.putString("user", "user_info", userInfo.getUinfo());
            SpUtil.putString("user", "user_rtoken", userInfo.getRtoken());
            SpUtil.putString("user", "user_uid", userInfo.getUid());
            SpUtil.putString("user", "user_uprov", userInfo.getUprov());
            SpUtil.putString("user", "user_ucity", userInfo.getUcity());
            SpUtil.putString("user", "user_uphone", userInfo.getUphone());
            if (!Logger.isEmpty(userInfo.getUprov())) {
                SpUtil.putString("Location_province", userInfo.getUprov());
            }
            if (!Logger.isEmpty(userInfo.getUcity())) {
                SpUtil.putString("Location_city", userInfo.getUcity());
            }
            // The global user is set before the event is posted, and setResult comes before
            // onBackPressed, so the caller receives RESULT_OK as the screen closes.
            MyApplication.getInstance().setUserInfo(userInfo);

            Log.e("loginlog", "bindingPhoneOrWxOrUserType: "+MyApplication.getInstance().getUserInfo().getUphone() );
            EventBus.getInstance().post("foundfragment_location");
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }

    @Override
    public void sendCodeSuccess() {
        dismissDialog();
        if (codeTimer == null) {
            // 60 000 ms in 1 000 ms steps gives about sixty onTick calls before onFinish.
            codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        }
        codeTimer.start();
    }

    @Override
    public void sendCodeError() {
        dismissDialog();
    }


    @Override
    public void reqSuccess(String obj) {
        // Only a status of "1" continues. The new token is read from "data" and the account is
        // saved as in routeAfterLogin, minus user_uphone. Any other status, or text that is not
        // JSON, returns with the screen unchanged.
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(obj);
            if ("1".equals(jsonObject.optString("status"))) {
                userInfo.setUtoken(jsonObject.optString("data"));
                registrationIdPresenter.saveRegistrationId(userInfo.getUtoken(), JPushInterface.getRegistrationID(this), channel);
                SpUtil.putString("user", "user_token", userInfo.getUtoken());
                SpUtil.putString("user", "user_nickname", userInfo.getUnickname());
                SpUtil.putString("user", "user_header", userInfo.getUheader());
                SpUtil.putString("user", "user_info", userInfo.getUinfo());
                SpUtil.putString("user", "user_rtoken", userInfo.getRtoken());
                SpUtil.putString("user", "user_uid", userInfo.getUid());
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
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Even with the token stored, an account without a user type is sent to pick one before
        // this screen closes.
        if (TextUtils.isEmpty(userInfo.getUtype())) {
            startActivity(new Intent(context, UserTypeListActivity.class).putExtra("userInfo", userInfo));
        } else {
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void sendSuccess(String message) {
        // The message text is ignored; the reply only closes the dialog.
        dismissDialog();
    }

    @Override
    public void sendError() {
        dismissDialog();
    }

    @Override
    public void loginSucc() {
        // Runs with the userInfo stored in getUserInfoSuccess.
        routeAfterLogin(userInfo);
    }

    @Override
    public void loginFail(String message, int code, String desc) {
        // An IM failure takes the same route as success, so app login goes on without IM.
        routeAfterLogin(userInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Three presenters are detached here. The timer is cancelled so its ticks stop writing to
        // getCodeText after destruction.
        loginPresenter.detachView(this);
        registrationIdPresenter.detachView(this);
        weixinBindPresenter.detachView(this);
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    /**
     * 是否未登录IM
     *
     * @return true 未登录, false 已登录
     */
    private boolean isImLoggedOut() {
        // A null or empty IM login user counts as logged out, which triggers IM login in
        // getUserInfoSuccess.
        return TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }


    /**
     * Inner class, so it can update the activity's getCodeText directly.
     */
    class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and colour and re-enables the button once the countdown ends.
            getCodeText.setText("获取验证码");
            getCodeText.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            getCodeText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setEnabled(false);
            getCodeText.setTextColor(getResources().getColor(R.color.color_main_e36b61));
            // Rounds to the nearest second: 59 980 ms gives a remainder of 980, which is over 500,
            // so 59 + 1 = 60 shows "60s"; 59 400 ms gives a remainder of 400, so it shows 59.
            long time = millisUntilFinished % 1000 > 500 ? millisUntilFinished / 1000 + 1 : millisUntilFinished / 1000;
            getCodeText.setText(time + "s后重发");
        }
    }

    /**
     * BaseActivity inflates this layout before initView runs its findViewById calls.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }
}
