package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.StringCallbackView;

/**
 * Presenter that adds an item to the collection or removes it; both report through the same
 * StringCallbackView.
 */
public class CollectPresenter extends BasePresenter<StringCallbackView> {

    public CollectPresenter(StringCallbackView stringCallbackView) {
        attachView(stringCallbackView);
    }

    /**
     * On success the view gets back the id that was sent, not the response body, so it knows which
     * item changed.
     */
    public void collect(String token, final String id) {
        subscribeString(ApiClient.createOrderApi().markQuestionNumberRead(token, id), new StringObserver() {

            @Override
            protected void onSuccess(String o) {
                view.showResult(id);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.showError();
            }
        });
    }

    /**
     * Reports exactly like collect, so showResult alone does not tell the view which action
     * finished.
     */
    public void uncollect(String token, final String id) {
        subscribeString(ApiClient.createOrderApi().markConsultingNumberRead(token, id), new StringObserver() {

            @Override
            protected void onSuccess(String o) {
                view.showResult(id);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.showError();
            }
        });
    }
}
