/*
 * Submits a star rating for an item id and reports back to a PingjiaView. The reply arrives as raw
 * JSON through the JSON variant of the subscribe call and is not read on success.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.PingjiaView;

public class PingjiaPresenter extends BasePresenter<PingjiaView> {

    public PingjiaPresenter(PingjiaView pingjiaView) {
        attachView(pingjiaView);
    }

    /**
     * position is final so the anonymous observer can read it; it is echoed back on success so the
     * view can match the reply to the rated row, while the error path omits it.
     */
    public void savePingjia(String utoken, String id, String star, final int position) {
        addApiSubscribeForJson(ServiceFactory.getOtherService().savePingjia(utoken, id, star), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String json) {
                attachedView.PingjiaSuccess(position);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                // In the JSON observer the error code is a String, unlike the int code in
                // BaseObserver.
                super.onHandleError(code, msg);
                attachedView.PingjiaError();
            }
        });
    }
}
