/*
 * Fetches the SubScribeInfo for a user id from the subscribe service and hands it to an
 * IDetailView. The flow matches the personal page presenter: the view is attached in the
 * constructor, each call makes one request, success goes to getDetailSuccess, and errors go to
 * getDetailError after the inherited handler.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IDetailView;

public class SubScribePresenter extends BasePresenter<IDetailView<SubScribeInfo>> {

    public SubScribePresenter(IDetailView<SubScribeInfo> subScribeInfoIDetailView) {
        attachView(subScribeInfoIDetailView);
    }

    public void getSubScribeInfo(String utoken, String uid) {
        addApiSubscribe(ServiceFactory.getSubScribeService().getSubScribeInfo(utoken, uid), new BaseObserver<SubScribeInfo>() {
            @Override
            protected void onHandleSuccess(SubScribeInfo subScribeInfo) {
                attachedView.getDetailSuccess(subScribeInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }
}
