/*
 * Loads one circle's detail for a detail screen. getCircleDetail sends the token and circle id
 * through the circle service, then hands that request and an observer to addApiSubscribe from
 * BasePresenter. A success goes to getDetailSuccess; a failure goes to getDetailError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.CircleDetail;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IDetailView;

public class CircleDetailPresenter extends BasePresenter<IDetailView<CircleDetail>> {

    public CircleDetailPresenter(IDetailView<CircleDetail> attachedView) {
        // attachView passes the view to BasePresenter; the callbacks below reach it through the
        // inherited attachedView.
        attachView(attachedView);
    }

    public void getCircleDetail(String utoken, String cid) {
        addApiSubscribe(ServiceFactory.getCircleService().getCircleDetail(utoken, cid), new BaseObserver<CircleDetail>() {
            @Override
            protected void onHandleSuccess(CircleDetail circleDetail) {
                attachedView.getDetailSuccess(circleDetail);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                // The base handler runs first, so whatever it does with code and msg happens
                // before the view reacts.
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }
}
