/*
 * Saves or clears a like on item qid and tells a LikeView which of the two succeeded. On success,
 * the outcome is taken from the islike argument that was sent, and the response body is ignored.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.LikeView;

public class LikePresenter extends BasePresenter<LikeView> {

    public LikePresenter(LikeView attachedView) {
        attachView(attachedView);
    }

    public void saveLike(String utoken, String qid, String islike) {
        addApiSubscribeForJson(ServiceFactory.getOtherService().saveLike(utoken, qid, islike), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String json) {
                // "0" calls cancleLikeSuccess and "1" calls saveLikeSuccess. Any other string gets
                // no view callback even though the request succeeded. islike must be non-null,
                // because a switch on a null String throws.
                switch (islike) {
                    case "0":
                        attachedView.cancleLikeSuccess();
                        break;
                    case "1":
                        attachedView.saveLikeSuccess();
                        break;
                }

            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.likeError();
            }
        });
    }
}
