/*
 * Handles two separate chat login steps. loginAndSaveToken posts a JSON body built from the user
 * id to the chat API and stores the returned token in preferences. loginILive stores the given
 * signature and passes the id and signature to ILiveLoginManager. Neither method calls the other,
 * so the caller decides their order.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.Usersiginfo;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.view.LoginView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that fetches a chat token and logs the user into ILiveLoginManager.
 */
public class LiveLoginPresenter extends BasePresenter<LoginView> {
    private static final String TAG = "bv";

    public LiveLoginPresenter(LoginView loginView) {
        attachView(loginView);
    }

    /**
     * The request is queued asynchronously, so the token is saved later in the callback, and only
     * when a view is still attached and both the body and its data are present.
     */
    public void loginAndSaveToken(String userId) {
        String md = "{\"id\":\"" + userId + "\",\"pwd\":\"YOUR_PASSWORD\",\"appid\":\"YOUR_APP_ID\"}";
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON_TYPE, md);
        Call<Usersiginfo> call = ApiClient.createChatApi().login(body);
        call.enqueue(new Callback<Usersiginfo>() {
            @Override
            public void onResponse(Call<Usersiginfo> call, Response<Usersiginfo> response) {
                if (view != null && response.body() != null && response.body().getData() != null) {
                    SpUtil.putString("user", "user_txtoken", response.body().getData().getToken());
                }
            }

            @Override
            public void onFailure(Call<Usersiginfo> call, Throwable t) {
            }
        });
    }

    public void loginILive(String userId, String sig) {

        // The signature is saved before the login attempt, so it stays in preferences whatever the
        // login outcome.
        SpUtil.putString("user", "user_sig", sig);

        ILiveLoginManager.getInstance().iLiveLogin(userId, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

            }
            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });

    }
}
