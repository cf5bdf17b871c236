/*
 * Marks messages as read or deletes them. Both calls take the token from MyApplication's singleton
 * instead of a parameter, and pass mids through as given. Only delMsg reports its outcome to the
 * view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class MessageTypePresenter extends BasePresenter<ISimpleView> {

    public MessageTypePresenter(ISimpleView attachedView) {
        attachView(attachedView);
    }

    public void readMsg(String mids) {
        // Both handlers for this call are empty, so the view never learns the outcome. The error
        // override also skips super.onHandleError, so the base handling does not run here.
        addApiSubscribeForJson(ServiceFactory.getOtherService().readMsg(MyApplication.getInstance().getToken(), mids),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String json) {
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                    }
                });
    }

    public void delMsg(String mids) {
        addApiSubscribeForJson(ServiceFactory.getOtherService().delMsg(MyApplication.getInstance().getToken(), mids), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String json) {
                // On success the delete result reaches the view as raw JSON; on failure reqError
                // is called after the base handling.
                attachedView.reqSuccess(json);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }
}
