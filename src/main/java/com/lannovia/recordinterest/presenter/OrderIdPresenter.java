/*
 * Starts five different purchase or order-creation calls on the pay API and reports each one the
 * same way to an OrderIdView. The raw reply string goes to getOrderIdSuccess and any failure goes
 * to getOrderIdError. The view gets no sign of which call answered, so the reply alone does not
 * show which request produced it.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.OrderIdView;

/**
 * 获取订单ID
 */

public class OrderIdPresenter extends BasePresenter<OrderIdView> {

    public OrderIdPresenter(OrderIdView view) {
        attachView(view);
    }

    public void fetchOrderId(String uToken,String orderId){
        // Calls buyGroup with the token and the id passed as orderId; the reply string is not
        // parsed here.
        subscribeString(ApiClient.createPayApi().buyGroup(uToken,orderId), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.getOrderIdSuccess(s);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getOrderIdError();
            }
        });
    }

    /**
     * Same shape as fetchOrderId, but the id goes to buyNewAnswer.
     */
    public void queryOrderId(String uToken,String orderId){
        subscribeString(ApiClient.createPayApi().buyNewAnswer(uToken,orderId), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.getOrderIdSuccess(s);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getOrderIdError();
            }
        });
    }

    public void fetchOrderIdAlt(String utoken,String body) {
        // The second argument, named body, is forwarded to buyCourse as a plain string, unchanged.
        subscribeString(ApiClient.createPayApi().buyCourse(utoken,body), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.getOrderIdSuccess(s);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getOrderIdError();
            }
        });
    }

    //订单状态为3、4、5的订单详情
    public void fetchOrderIdDetail(String uToken, String orderId) {
        // Calls createOnlookers; apart from printing the error, it behaves like the other methods
        // here.
        subscribeString(ApiClient.createPayApi().createOnlookers(uToken, orderId), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.getOrderIdSuccess(s);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                // Prints the code and message joined with no separator, e.g. "500" and "fail"
                // print 500fail, before the base error handling runs.
                System.out.println(errorCode+errorMessage);
                super.showError(errorCode, errorMessage);
                view.getOrderIdError();
            }
        });
    }

    //点击预约后提交支付后创建订单
    public void createOrder(String uToken,String courseId,String userId,String data,String time,String isChange) {
        // All six strings go to createConsulting in the order received, so callers must keep that
        // order.
        subscribeString(ApiClient.createPayApi().createConsulting(uToken,courseId,userId,data,time,isChange), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.getOrderIdSuccess(s);
            }
            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getOrderIdError();
            }
        });
    }


}
