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
     * Sends content to the given id. On success the raw response string reaches the view; on
     * failure the view gets sendError after base handling.
     */
    public void sendMessage(String token, String id, String content) {
        subscribeString(ApiClient.createShopApi().saveRegistrationId(token, id, content), new StringObserver() {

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
