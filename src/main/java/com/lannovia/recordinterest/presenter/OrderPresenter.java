/*
 * Requests orders of three kinds (course, circle and answer) from the pay service, each as one
 * JSON call whose raw reply goes to a shared simple view. All three methods report through the
 * same reqSuccess and reqError callbacks. A view that starts more than one must therefore track
 * for itself which request a reply belongs to.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

/**
 * 获取各类订单的订单号
 */

public class OrderPresenter extends BasePresenter<ISimpleView> {

    public OrderPresenter(ISimpleView view) {
        attachView(view);
    }

    public void getCourseOrderId(String utoken, String id) {
        // The course id goes to getCourseOrderId unchanged, and the order number stays inside
        // jsonResult for the view to extract.
        addApiSubscribeForJson(ServiceFactory.getPayService().getCourseOrderId(utoken, id),
                new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String jsonResult) {
                attachedView.reqSuccess(jsonResult);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }


    public void getCircleOrderId(String utoken, String gid) {
        // Same flow as the course order, keyed by the circle id gid instead.
        addApiSubscribeForJson(ServiceFactory.getPayService().getCircleOrderId(utoken, gid),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonResult) {
                        attachedView.reqSuccess(jsonResult);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        attachedView.reqError();
                    }
                });
    }

    public void getAnswerOrderId(String utoken, String answerid) {
        // Same flow again, keyed by answerid; an error here calls the same reqError as the other
        // two methods.
        addApiSubscribeForJson(ServiceFactory.getPayService().getAnswerOrderId(utoken, answerid),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonResult) {
                        attachedView.reqSuccess(jsonResult);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        attachedView.reqError();
                    }
                });
    }
}
