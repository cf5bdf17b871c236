/*
 * Cancels a question order by id with a reason, then tells an OrderCancelIntView which list
 * position was cancelled.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.OrderCancelIntView;

public class CancelOrderStatusPresenter extends BasePresenter<OrderCancelIntView> {

    public CancelOrderStatusPresenter(OrderCancelIntView view) {
        attachView(view);
    }

    /**
     * postition is never sent; it is only echoed back on success, e.g. position 4 gives
     * cancleOrder(4). The error path passes no position, so handleError cannot tell which row
     * failed.
     */
    public void cancelOrderById(String uToken, String orderId,String reason,final int postition) {
        subscribeString(ApiClient.createQuestionOrderApi().cancelQuestionOrder(uToken,orderId,reason), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.cancleOrder(postition);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.handleError();
            }
        });
    }
}
