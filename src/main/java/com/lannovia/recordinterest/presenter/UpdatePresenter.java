/*
 * Asks the home API for the app message, sending the platform name "Android" and the build's
 * version name, and passes the raw string reply to the view's showResult2.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.BuildConfig;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.StringView;

/**
 * 检查更新 index/appMsg，原始数据交给 showResult2
 */
public class UpdatePresenter extends BasePresenter<StringView> {

    public UpdatePresenter(StringView view) {
        attachView(view);
    }

    public void checkUpdate() {
        // Only onSuccess is overridden, so a failure gets the StringObserver default handling and
        // the view hears nothing.
        subscribeString(ApiClient.createHomeApi().getAppMessage("Android", BuildConfig.VERSION_NAME), new StringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.showResult2(result);
            }
        });
    }
}
