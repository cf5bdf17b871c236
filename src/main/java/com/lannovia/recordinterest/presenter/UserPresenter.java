/*
 * Runs the account requests of the user service (register, login by password, by code or by WX,
 * password reset and profile lookup) and sends every result to one UserInfoView. All six methods
 * follow the same pattern: arguments go unchanged to the service, a UserInfo reply goes to
 * getUserInfoSuccess, and any failure, after the inherited error handling, goes to
 * getUserInfoError. Because the callbacks are shared, the view cannot tell from the callback alone
 * which request produced a result.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.UserInfoView;

public class UserPresenter extends BasePresenter<UserInfoView> {

    public UserPresenter(UserInfoView view) {
        // The view is attached first so that every observer below can reach it through
        // attachedView.
        attachView(view);
    }

    /**
     * Creates an account from phone, code and password; isteacher is passed through as a string,
     * as in every method here.
     */
    public void userRegister(String phone, String code, String pwd, String isteacher){
        addApiSubscribe(ServiceFactory.getUserService().register(phone, code, pwd, isteacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onHandleSuccess(UserInfo userInfo) {
                attachedView.getUserInfoSuccess(userInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                // Base handling runs first; the int code and message are not forwarded to the
                // view.
                super.onHandleError(code, msg);
                attachedView.getUserInfoError();
            }
        });
    }

    /**
     * Logs in with phone and password; success delivers the same UserInfo callback as
     * registration.
     */
    public void userLoginByPwd(String phone, String pwd, String isteacher){
        addApiSubscribe(ServiceFactory.getUserService().loginByPwd(phone, pwd, isteacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onHandleSuccess(UserInfo userInfo) {
                attachedView.getUserInfoSuccess(userInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getUserInfoError();
            }
        });
    }

    /**
     * Logs in with phone and code instead of a password.
     */
    public void userLoginByCode(String phone, String code, String isteacher){
        addApiSubscribe(ServiceFactory.getUserService().loginByCode(phone, code, isteacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onHandleSuccess(UserInfo userInfo) {
                attachedView.getUserInfoSuccess(userInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getUserInfoError();
            }
        });
    }

    /**
     * Logs in with unionid, nickname and headpic through loginByWX; the result still arrives as a
     * UserInfo.
     */
    public void userLoginByWx(String unionid, String nickname, String headpic, String isteacher){
        addApiSubscribe(ServiceFactory.getUserService().loginByWX(unionid, nickname, headpic, isteacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onHandleSuccess(UserInfo userInfo) {
                attachedView.getUserInfoSuccess(userInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getUserInfoError();
            }
        });
    }

    /**
     * Resets the password from phone, code and new pwd, and reports the returned UserInfo like a
     * login.
     */
    public void forgetPwd(String phone, String code, String pwd, String isteacher){
        addApiSubscribe(ServiceFactory.getUserService().forgetPwd(phone, code, pwd, isteacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onHandleSuccess(UserInfo userInfo) {
                attachedView.getUserInfoSuccess(userInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getUserInfoError();
            }
        });
    }

    /**
     * Looks up the profile for an existing utoken without logging in again.
     */
    public void getUserInfo(String utoken, String isteacher){
        addApiSubscribe(ServiceFactory.getUserService().getUserInfo(utoken, isteacher), new BaseObserver<UserInfo>() {
            @Override
            protected void onHandleSuccess(UserInfo userInfo) {
                attachedView.getUserInfoSuccess(userInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getUserInfoError();
            }
        });
    }
}
