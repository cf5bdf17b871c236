/*
 * Sends a laud action for one consulting message and tells the view which list row it applied to.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ZanView;

public class ZanPresenter extends BasePresenter<ZanView> {

    public ZanPresenter(ZanView view) {
        attachView(view);
    }

    /**
     * zan and position are not sent to the server. They are final so the observer can hand them
     * back and the view can update the row at position. The error callback carries no position.
     */
    public void zan(String utoken, String lq_consulting_cid, String action, final boolean zan, final int position) {
        subscribeString(ApiClient.createLaudApi().laud(utoken, lq_consulting_cid, action), new StringObserver() {
            @Override
            protected void onSuccess(String object) {
                view.zanSuccess(zan, position);
            }

            @Override
            protected void showError(String errMsg, String status) {
                super.showError(errMsg, status);
                view.zanError();
            }
        });
    }
}
