/*
 * Loads one PersonalPageInfo for a user id through the other service and reports it to an attached
 * IDetailView. The view is attached in the constructor, and getPersonalPageInfo pairs the request
 * with an observer whose success and error callbacks map to getDetailSuccess and getDetailError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IDetailView;

public class PersonalPagePresenter extends BasePresenter<IDetailView<PersonalPageInfo>> {

    public PersonalPagePresenter(IDetailView<PersonalPageInfo> pageInfoIDetailView) {
        attachView(pageInfoIDetailView);
    }

    public void getPersonalPageInfo(String utoken, String uid) {
        addApiSubscribe(ServiceFactory.getOtherService().getPersonalPageInfo(utoken, uid), new BaseObserver<PersonalPageInfo>() {
            @Override
            protected void onHandleSuccess(PersonalPageInfo personalPageInfo) {
                attachedView.getDetailSuccess(personalPageInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                // Base handling runs before the view's error callback, which receives neither the
                // code nor the message.
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }
}
