/*
 * Fetches the detail record of one user type by id and hands it to an IDetailView:
 * getDetailSuccess with the parsed UserTypeDetail, or getDetailError on failure.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.UserTypeDetail;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IDetailView;

/**
 * @describe 用户类型详情协调器
 */
public class UserTypeDetailPresenter extends BasePresenter<IDetailView<UserTypeDetail>> {

    public UserTypeDetailPresenter(IDetailView<UserTypeDetail> view) {
        attachView(view);
    }

    /**
     * The id goes to the service unchanged; each call builds a new service request and observer.
     */
    public void getUserTypeDetail(String id) {
        addApiSubscribe(ServiceFactory.getUserService().getUserTypeDetail(id), new BaseObserver<UserTypeDetail>() {
            @Override
            protected void onHandleSuccess(UserTypeDetail userTypeDetail) {
                attachedView.getDetailSuccess(userTypeDetail);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                // Base handling runs first, then the view gets a failure signal without the code
                // or message.
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }
}
