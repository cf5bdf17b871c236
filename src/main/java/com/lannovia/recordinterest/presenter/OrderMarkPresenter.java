/*
 * Submits a star rating for an order through the order service and returns the raw JSON reply to a
 * generic simple view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class OrderMarkPresenter extends BasePresenter<ISimpleView> {

    public OrderMarkPresenter(ISimpleView view) {
        attachView(view);
    }

    public void markOrder(String utoken, String id, String star) {
        // star travels as a string with no range check here. On success the whole JSON text
        // reaches reqSuccess for the view to parse; on failure only reqError is called.
        addApiSubscribeForJson(ServiceFactory.getOrderService().markOrder_Question(utoken, id, star),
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
