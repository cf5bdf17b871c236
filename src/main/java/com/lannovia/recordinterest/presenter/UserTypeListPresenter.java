/*
 * Loads the full list of user types from the user service and passes it to an ISimpleListView, or
 * signals getDataError if the request fails.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.UserType;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleListView;

import java.util.List;

/**
 * @describe 用户类型列表协调器
 */
public class UserTypeListPresenter extends BasePresenter<ISimpleListView<UserType>> {

    public UserTypeListPresenter(ISimpleListView<UserType> view) {
        attachView(view);
    }

    public void getUserTypeList() {
        // The whole list arrives in one reply; no page number is sent, so every call asks for the
        // same complete set.
        addApiSubscribe(ServiceFactory.getUserService().getUserTypeList(), new BaseObserver<List<UserType>>() {
            @Override
            protected void onHandleSuccess(List<UserType> userTypes) {
                attachedView.getDataSuccess(userTypes);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                // After the inherited handling the view only learns that loading failed.
                super.onHandleError(code, msg);
                attachedView.getDataError();
            }
        });
    }
}
