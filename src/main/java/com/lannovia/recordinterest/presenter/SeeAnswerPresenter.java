/*
 * Asks the question API to reveal the answer for one item and tells SeeAnswerView whether it
 * worked.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.SeeAnswerView;

public class SeeAnswerPresenter extends BasePresenter<SeeAnswerView> {

    public SeeAnswerPresenter(SeeAnswerView seeAnswerView) {
        attachView(seeAnswerView);
    }

    /**
     * The list position is not sent to the server. It is captured for the callback so the view
     * learns which row succeeded, and the response body itself is dropped.
     */
    public void seeAnswer(String token, String id, final int position) {
        subscribeString(ApiClient.createQuestionApi().viewAnswer(token, id), new StringObserver() {

            @Override
            protected void onSuccess(String o) {
                view.reqSeeAnswerSuccess(position);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.reqSeeAnswerError();
            }
        });
    }
}
