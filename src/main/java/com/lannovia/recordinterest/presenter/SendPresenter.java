/*
 * Registers a regid for the token, together with an isteacher flag, through the other service and
 * reports the outcome to a SendView. The raw reply string reaches sendSuccess unchanged, and
 * failures reach sendError only after the base error handling has run.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.SendView;

public class SendPresenter extends BasePresenter<SendView> {

    public SendPresenter(SendView sendView) {
        attachView(sendView);
    }

    public void saveRegId(String utoken, String regid, String isteacher) {
        addApiSubscribeForJson(ServiceFactory.getOtherService().saveRegId(utoken, regid, isteacher), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String s) {
                attachedView.sendSuccess(s);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.sendError();
            }
        });
    }
}
