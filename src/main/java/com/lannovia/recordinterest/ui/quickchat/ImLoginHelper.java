/*
 * Wraps ILiveSDK login and logout and keeps UserInfoCache in step with them. A successful login
 * stores the user id and signature and persists them. A successful logout nulls both fields and
 * clears the stored cache. Results go to whichever optional LoginView or LogoutView the chosen
 * constructor supplied.
 */
package com.lannovia.recordinterest.ui.quickchat;

import android.content.Context;

import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.LogoutView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * IM（ILiveSDK）登录/登出。登录成功后把 IM 账号和签名存进 UserInfoCache，各页面之后用它重新登录；
 * 登出成功后清掉。结果回调给传入的 LoginView / LogoutView。
 */
public class ImLoginHelper {

    /**
     * Each constructor sets at most one of the two views and leaves the other null. That is why
     * every view call is checked for null first.
     */
    private Context context;
    private LoginView loginView;
    private LogoutView logoutView;

    public ImLoginHelper(Context context) {
        this.context = context;
    }

    public ImLoginHelper(Context context, LoginView loginView) {
        this.context = context;
        this.loginView = loginView;
    }

    public ImLoginHelper(Context context, LogoutView logoutView) {
        this.context = context;
        this.logoutView = logoutView;
    }

    /**
     * 登录 IM，结果回调 LoginView
     */
    public void login(String userId, String userSig) {
        // Sends results to loginView, which stays null unless the LoginView constructor was used;
        // then the result is dropped.
        login(userId, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (loginView != null) {
                    loginView.loginSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (loginView != null) {
                    loginView.loginFail(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * callBack must not be null, because it is called without a check on both paths.
     */
    public void login(final String userId, final String userSig, final ILiveCallBack callBack) {
        ILiveLoginManager.getInstance().iLiveLogin(userId, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The credentials are cached and saved before callBack runs, so the caller's
                // success handler can already read them from UserInfoCache.
                UserInfoCache.getInstance().setUserId(userId);
                UserInfoCache.getInstance().setUserSig(userSig);
                UserInfoCache.getInstance().saveCache(context);
                callBack.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the cache is left untouched, so earlier credentials survive a failed
                // login.
                callBack.onError(module, errCode, errMsg);
            }
        });
    }

    /**
     * 退出 IM，结果回调 LogoutView
     */
    public void logout(String userId) {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cache is cleared only after the SDK confirms logout; on error the stored
                // credentials remain.
                UserInfoCache.getInstance().setUserId(null);
                UserInfoCache.getInstance().setUserSig(null);
                UserInfoCache.getInstance().clearCache(context);
                if (logoutView != null) {
                    logoutView.logoutSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (logoutView != null) {
                    logoutView.logoutFail();
                }
            }
        });
    }
}
