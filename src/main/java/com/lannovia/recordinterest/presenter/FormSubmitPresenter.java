/*
 * Submits a consultation question through the question API and reports the outcome to a ReqView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

public class FormSubmitPresenter extends BasePresenter<ReqView> {

    public FormSubmitPresenter(ReqView view) {
        attachView(view);
    }

    public void submitForm(String token, String cove_id, String aimgs, String consult_type,
                           String mobile_tel, String content, String ip, String browser) {
        // All eight strings pass in order straight to saveQuestion with no checks or conversion,
        // so the caller is responsible for their format, including ip and browser.
        subscribeString(ApiClient.createQuestionApi().saveQuestion(token, cove_id, aimgs, consult_type,
                mobile_tel, content, ip, browser),
                new StringObserver() {
                    @Override
                    protected void onSuccess(String result) {
                        view.reqSuccess(result);
                    }

                    @Override
                    protected void showError(String msg, String data) {
                        super.showError(msg, data);
                        // reqError carries nothing; both error strings stop at the base handler.
                        view.reqError();
                    }
                });
    }
}
