/*
 * Requests the detail of one course order by oid and hands the single result object to a detail
 * view, or signals an error after the base observer has handled it.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.MyCourseDetail;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IDetailView;

public class OrderCourseDetailPresenter extends BasePresenter<IDetailView<MyCourseDetail>> {

    public OrderCourseDetailPresenter(IDetailView<MyCourseDetail> iDetailView) {
        attachView(iDetailView);
    }

    public void getMyCourseDetail(String utoken, String oid) {
        // Both utoken and oid pass straight to the course service, and nothing is cached here, so
        // each call issues a new request.
        addApiSubscribe(ServiceFactory.getCourseService().getMyCourseDetial(utoken, oid),
                new BaseObserver<MyCourseDetail>() {
            @Override
            protected void onHandleSuccess(MyCourseDetail myCourseDetail) {
                attachedView.getDetailSuccess(myCourseDetail);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }
}
