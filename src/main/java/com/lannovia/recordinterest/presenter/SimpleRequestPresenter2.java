/*
 * Calls the wallet API's recharge endpoint with a token and parent value and reports to a ReqView.
 * The raw response string goes to reqSuccess, and failures go to reqError once the base handling
 * has run.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

public class SimpleRequestPresenter2 extends BasePresenter<ReqView> {

    public SimpleRequestPresenter2(ReqView reqView) {
        attachView(reqView);
    }

    public void request(String token, String parent) {
        subscribeString(ApiClient.createWalletApi().rechargeWallet(token, parent), new StringObserver() {

            @Override
            protected void onSuccess(String s) {
                view.reqSuccess(s);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.reqError();
            }
        });
    }
}
