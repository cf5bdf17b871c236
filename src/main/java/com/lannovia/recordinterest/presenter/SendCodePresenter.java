/*
 * Requests an SMS code for a phone number and type through the home API. The view only learns
 * success or failure: the response string is not passed on, and errors reach sendCodeError after
 * the base handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.SendCodeView;

public class SendCodePresenter extends BasePresenter<SendCodeView> {

    public SendCodePresenter(SendCodeView sendCodeView) {
        attachView(sendCodeView);
    }

    public void sendCode(String phone, String type) {
        subscribeString(ApiClient.createHomeApi().sendSmsCode(phone, type), new StringObserver() {

            @Override
            protected void onSuccess(String o) {
                view.sendCodeSuccess();
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.sendCodeError();
            }
        });
    }
}
