/*
 * Reports a Lucoin payment for one consulting record to the server through the pay API, then tells
 * the pay view whether the call succeeded or failed.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.XiaoluPayView;

public class XiaoluPayPresenter extends BasePresenter<XiaoluPayView> {

    public XiaoluPayPresenter(XiaoluPayView view) {
        attachView(view);
    }

    /**
     * On success the reply string is ignored, so the view only learns that the call succeeded. On
     * error the base handling runs before XiaoluPayError.
     */
    public void payXiaolu(String utoken, String lq_consulting_faid) {
        subscribeString(ApiClient.createPayApi().noticeLuCoinPayment(utoken, lq_consulting_faid), new StringObserver() {
            @Override
            protected void onSuccess(String object) {
                view.XiaoluPaySuccess();
            }

            @Override
            protected void showError(String errMsg, String status) {
                super.showError(errMsg, status);
                view.XiaoluPayError();
            }
        });
    }
}
