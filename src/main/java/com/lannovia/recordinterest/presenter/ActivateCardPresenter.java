/*
 * Sends a card activation request with the two given strings and reports the returned text or the
 * failure message to the attached view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.CardActivationView;

public class ActivateCardPresenter extends BasePresenter<CardActivationView> {

    public ActivateCardPresenter(CardActivationView cardView) {
        attachView(cardView);
    }

    public void activateCard(String sheng, String cardNum) {
        // subscribeString hands back the raw response string; here the error code arrives as a
        // String, unlike the int code in the list presenters.
        subscribeString(ApiClient.createWalletApi().activateCard(sheng, cardNum), new StringObserver() {
            @Override
            protected void onSuccess(String data) {
                view.activateCardSuccess(data);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.activateCarcFailed(msg);
            }
        });
    }
}
