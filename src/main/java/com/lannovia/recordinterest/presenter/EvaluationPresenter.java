/*
 * Submits a rating for an answer through the home API and tells an EvaluateView whether it went
 * through.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.EvaluateView;

public class EvaluationPresenter extends BasePresenter<EvaluateView> {

    public EvaluationPresenter(EvaluateView view) {
        attachView(view);
    }

    /**
     * stars is not part of the request. It is final so the anonymous observer can capture it and
     * hand it back to PingjiaSuccess, while the server's result string is dropped.
     */
    public void submitEvaluation(String utoken, String oid, String content, final int stars) {
        subscribeString(ApiClient.createHomeApi().rateAnswer(utoken, oid, content),
                new StringObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        view.PingjiaSuccess(stars);
                    }

                    @Override
                    protected void showError(String code, String msg) {
                        super.showError(code, msg);
                        // PingjiaError gets no details; code and msg reach only the base handler.
                        view.PingjiaError();
                    }
                });
    }
}
