/*
 * Saves or clears a like for an item and tells the view which of the two succeeded, or that the
 * request failed.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.LikeView;

public class LikeStatePresenter extends BasePresenter<LikeView> {

    public LikeStatePresenter(LikeView likeView) {
        attachView(likeView);
    }

    public void updateLike(String token, String id, String state) {
        subscribeString(ApiClient.createHomeApi().saveLike(token, id, state), new StringObserver() {
            @Override
            protected void onSuccess(String data) {
                // The state string picks the success callback: "0" calls cancleLikeSuccess and "1"
                // calls saveLikeSuccess; any other value is still sent but reports no success to
                // the view.
                switch (state) {
                    case "0":
                        view.cancleLikeSuccess();
                        break;
                    case "1":
                        view.saveLikeSuccess();
                        break;
                }
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.likeError();
            }
        });
    }
}
