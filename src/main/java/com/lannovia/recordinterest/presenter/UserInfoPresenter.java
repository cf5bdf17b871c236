/*
 * Sends login, registration, password reset and profile requests. Each maps its arguments straight
 * onto one UserApi call, and every call is expected to return a UserInfo. Each call gets a fresh
 * observer of the same type, so two requests in flight report to the view in whatever order the
 * responses arrive. Nothing marks which request a result belongs to.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.view.UserInfoView;

/**
 * 登录、注册、找回密码、获取用户信息（UserApi）
 * 每个请求都通过 getUserInfoSuccess / getUserInfoError 回调。
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    public UserInfoPresenter(UserInfoView view) {
        attachView(view);
    }

    //密码登录
    public void passwordLogin(String phone, String pwd, String isteacher) {
        subscribe(ApiClient.createUserApi().login(phone, pwd, isteacher), new UserInfoObserver());
    }

    //验证码登录
    public void codeLogin(String phone, String code, String isteacher) {
        subscribe(ApiClient.createUserApi().loginQuick(phone, code, isteacher), new UserInfoObserver());
    }

    //注册
    public void register(String phone, String code, String pwd, String isteacher) {
        subscribe(ApiClient.createUserApi().register(phone, code, pwd, isteacher), new UserInfoObserver());
    }

    //微信登录
    public void wxLogin(String unionid, String openid, String nickname, String headpic, String isteacher) {
        // isteacher is forwarded as given on every request here, including the WeChat and reset
        // calls, so the caller decides it each time.
        subscribe(ApiClient.createUserApi().loginWechat(unionid, openid, nickname, headpic, isteacher), new UserInfoObserver());
    }

    //找回密码
    public void resetPassword(String phone, String code, String pwd, String isteacher) {
        subscribe(ApiClient.createUserApi().resetPassword(phone, code, pwd, isteacher), new UserInfoObserver());
    }

    //获取用户信息
    public void getUserInfo(String utoken, String isteacher) {
        subscribe(ApiClient.createUserApi().getUserInfo(utoken, isteacher), new UserInfoObserver());
    }

    /**
     * The base error handling runs before getUserInfoError, so shared error display still happens;
     * onSuccess passes the UserInfo on untouched.
     */
    private class UserInfoObserver extends BaseObserver<UserInfo> {
        @Override
        protected void onSuccess(UserInfo userInfo) {
            view.getUserInfoSuccess(userInfo);
        }

        @Override
        protected void showError(int code, String msg) {
            super.showError(code, msg);
            view.getUserInfoError();
        }
    }
}
