/*
 * Sends a user type update through the user API and passes the raw reply, or the failure, to a
 * request view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

public class SimpleRequestPresenter3 extends BasePresenter<ReqView> {

    public SimpleRequestPresenter3(ReqView view) {
        attachView(view);
    }

    /**
     * Unlike the other presenters here, no utoken is sent; only org_id and is_init are forwarded.
     * The reply string reaches reqSuccess unparsed.
     */
    public void submit(String org_id, String is_init) {
        subscribeString(ApiClient.createUserApi().updateUserType(org_id, is_init), new StringObserver() {
            @Override
            protected void onSuccess(String object) {
                view.reqSuccess(object);
            }

            @Override
            protected void showError(String errMsg, String status) {
                super.showError(errMsg, status);
                view.reqError();
            }
        });
    }
}
