/*
 * Sends two per-message requests using the token stored in the application object at call time:
 * one marks messages read and ignores the outcome, the other deletes a message and reports the
 * outcome to the view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

public class TokenRequestPresenter extends BasePresenter<ReqView> {

    public TokenRequestPresenter(ReqView me) {
        attachView(me);
    }

    public void sendQuietly(String id) {
        // Both callbacks are empty and super.showError is not called, so base error handling is
        // skipped and the view never hears back.
        subscribeString(ApiClient.createHomeApi().markMessagesRead(MyApplication.getInstance().getToken(), id), new StringObserver() {

            @Override
            protected void onSuccess(String data) {

            }

            @Override
            protected void showError(String code, String msg) {
            }
        });
    }

    public void submitRequest(String id) {
        subscribeString(ApiClient.createHomeApi().deleteMessage(MyApplication.getInstance().getToken(), id), new StringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.reqSuccess(data);
            }

            @Override
            protected void showError(String code, String msg) {
                // Base handling first, then the view is told the delete failed.
                super.showError(code, msg);
                view.reqError();
            }
        });
    }
}
