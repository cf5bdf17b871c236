/*
 * Sends an enter-live-room request with the token and two ids and tells the attached view whether
 * it succeeded, passing on the raw response text on success.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

public class FormPresenter extends BasePresenter<ReqView> {

    public FormPresenter(ReqView view) {
        attachView(view);
    }

    public void submitForm(String token, String laiveId, String groupId) {
        subscribeString(ApiClient.createLargeLiveApi().enterLiveRoom(token,laiveId,groupId), new StringObserver() {
            @Override
            protected void onSuccess(String data) {
                // Skips the view callback when no view is attached once the reply arrives.
                if (view==null)
                    return;
                view.reqSuccess(data);
            }

            @Override
            protected void showError(String code, String msg) {
                // Base handling runs before the null check, so it runs even with no view.
                super.showError(code, msg);
                if (view==null)
                    return;
                view.reqError();
            }
        });
    }
}
