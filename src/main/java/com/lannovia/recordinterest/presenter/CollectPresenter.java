package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.StringCallbackView;

/**
 * Presenter that marks the question or consulting numbers of a type as read; both report through
 * the same StringCallbackView.
 */
public class CollectPresenter extends BasePresenter<StringCallbackView> {

    public CollectPresenter(StringCallbackView stringCallbackView) {
        attachView(stringCallbackView);
    }

    /**
     * On success the view gets back the type that was sent, not the response body, so it knows which
     * type changed.
     */
    public void markQuestionNumberRead(String token, final String type) {
        subscribeString(ApiClient.createQuestionApi().markQuestionNumberRead(token, type), new StringObserver() {

            @Override
            protected void onSuccess(String o) {
                view.showResult(type);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.showError();
            }
        });
    }

    /**
     * Reports exactly like markQuestionNumberRead, so showResult alone does not tell the view which
     * action finished.
     */
    public void markConsultingNumberRead(String token, final String type) {
        subscribeString(ApiClient.createQuestionApi().markConsultingNumberRead(token, type), new StringObserver() {

            @Override
            protected void onSuccess(String o) {
                view.showResult(type);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.showError();
            }
        });
    }
}
