/*
 * Loads the user's subscription list for a simple list view. The constructor binds the view, and
 * getMySubScribeList starts one service call whose observer hands either the list or an error
 * signal to that view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleListView;

import java.util.List;

public class MySubScribePresenter extends BasePresenter<ISimpleListView<SubScribeInfo>> {

    public MySubScribePresenter(ISimpleListView<SubScribeInfo> iSimpleListView) {
        attachView(iSimpleListView);
    }

    public void getMySubScribeList(String utoken) {
        // The token goes to the service unchanged. No paging or empty-list check happens here, and
        // on failure the base observer's handling runs before the view is told.
        addApiSubscribe(ServiceFactory.getSubScribeService().getMySubScribeList(utoken),
                new BaseObserver<List<SubScribeInfo>>() {
            @Override
            protected void onHandleSuccess(List<SubScribeInfo> list) {
                attachedView.getDataSuccess(list);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getDataError();
            }
        });
    }
}
