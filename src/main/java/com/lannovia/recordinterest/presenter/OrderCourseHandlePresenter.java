/*
 * Deletes a course order through the course service and reports only success or failure to the
 * view; the JSON body returned on success is never read.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.OrderCourseHandleView;

public class OrderCourseHandlePresenter extends BasePresenter<OrderCourseHandleView> {

    public OrderCourseHandlePresenter(OrderCourseHandleView handleView) {
        attachView(handleView);
    }

    public void delCourseOrder(String utoken, String oid) {
        // The JSON observer reports errors with a String code, unlike the int code of the list and
        // detail observers. The super call runs before cancleError, so base handling comes first.
        addApiSubscribeForJson(ServiceFactory.getCourseService().delMyCourse(utoken, oid),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonResult) {
                        attachedView.cancleSuccess();
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        attachedView.cancleError();
                    }
                });
    }
}
