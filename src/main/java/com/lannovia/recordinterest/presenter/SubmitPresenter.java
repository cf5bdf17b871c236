/*
 * Posts a body string to one of three question API endpoints and reports every outcome through one
 * StringResultView. showResult3 gets the raw reply and showError2 gets failures. The three methods
 * differ only in the endpoint, so the view cannot tell from the callback which submission
 * answered.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.StringResultView;

/**
 * 提交上面三个表格
 */
public class SubmitPresenter extends BasePresenter<StringResultView> {

    /**
     * Attaches the single view that all three methods report to.
     */
    public SubmitPresenter(StringResultView view) {
        attachView(view);
    }


    public void submitFirst(String body) {
        // body is sent unchanged to getMyQuestionNumbers; no JSON or field check happens here.
        subscribeString(ApiClient
                .createQuestionApi().getMyQuestionNumbers(body), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.showResult3(s);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.showError2();
            }
        });
    }

    public void submitSecond(String body) {
        // Same as submitFirst except for the endpoint, getMyConsultingNumbers.
        subscribeString(ApiClient
                .createQuestionApi().getMyConsultingNumbers(body), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.showResult3(s);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.showError2();
            }
        });
    }

    public void submitThird(String body) {
        // Same again, with getProgramOrderNumbers as the endpoint.
        subscribeString(ApiClient
                .createQuestionApi().getProgramOrderNumbers(body), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.showResult3(s);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.showError2();
            }
        });
    }

}
