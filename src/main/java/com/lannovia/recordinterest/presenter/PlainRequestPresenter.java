/*
 * Sends one request to the emoji API with a token and passes the raw response string to
 * ReqView.reqSuccess. There is no showError override, so this class never tells the view about a
 * failure.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

public class PlainRequestPresenter extends BasePresenter<ReqView> {

    public PlainRequestPresenter(ReqView reqView) {
        attachView(reqView);
    }

    public void request(String token) {
        subscribeString(ApiClient.createEmojiApi().uploadEmoji(token), new StringObserver() {

            @Override
            protected void onSuccess(String s) {
                view.reqSuccess(s);
            }
        });
    }
}
