/*
 * Cancels a question order and tells the view which list row to update. The position used for this
 * stays on the client and is never sent to the service.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.OrderQuestionHandleView;

public class OrderQuestionHandlePresenter extends BasePresenter<OrderQuestionHandleView> {

    public OrderQuestionHandlePresenter(OrderQuestionHandleView handleView) {
        attachView(handleView);
    }

    public void cancleOrderQuestion(String utoken, String id, int position) {
        addApiSubscribeForJson(ServiceFactory.getOrderService().cancleOrder_Question(utoken, id),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String jsonResult) {
                        // position is captured from the method call, so the view receives the row
                        // index that was current when the cancel started, even if the list changed
                        // while waiting.
                        attachedView.cancleOrder(position);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        attachedView.handleError();
                    }
                });
    }
}
