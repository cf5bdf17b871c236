package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.SendMessageView;

public class MessageSendPresenter extends BasePresenter<SendMessageView> {

    public MessageSendPresenter(SendMessageView sendMessageView) {
        attachView(sendMessageView);
    }

    /**
     * Saves the push registration id with the isteacher flag. On success the raw response string
     * reaches the view; on failure the view gets sendError after base handling.
     */
    public void saveRegistrationId(String token, String registrationId, String isteacher) {
        subscribeString(ApiClient.createHomeApi().saveRegistrationId(token, registrationId, isteacher), new StringObserver() {

            @Override
            protected void onSuccess(String s) {
                view.sendSuccess(s);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.sendError();
            }
        });
    }
}
