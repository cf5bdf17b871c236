/*
 * Posts a consulting comment action and reports either the raw string reply or the failure to a
 * request view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

public class QuadRequestPresenter extends BasePresenter<ReqView> {

    public QuadRequestPresenter(ReqView view) {
        attachView(view);
    }

    /**
     * All four values are forwarded unchanged. On success the reply string reaches reqSuccess
     * unparsed; on error the base handling runs before reqError.
     */
    public void submit(String utoken, String lq_consulting_cid, String action, String othertoken) {
        subscribeString(ApiClient.createConsultingApi().sendConsultingComment(utoken, lq_consulting_cid, action, othertoken), new StringObserver() {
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
