/*
 * Fetches payment information for one order id from the pay service and passes the PayInfo object,
 * or an error signal, to the payment view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.PayInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.PayInfoView;

public class OrderInfoPresenter extends BasePresenter<PayInfoView> {

    public OrderInfoPresenter(PayInfoView view) {
        attachView(view);
    }

    public void getOrderInfo(String utoken, String id) {
        // The id is forwarded as given. On failure the base observer's onHandleError runs first,
        // then getPayInfoError is called without the code or message.
        addApiSubscribe(ServiceFactory.getPayService().getPayInfo(utoken, id),
                new BaseObserver<PayInfo>() {
            @Override
            protected void onHandleSuccess(PayInfo payInfo) {
                attachedView.getPayInfoSuccess(payInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getPayInfoError();
            }
        });
    }
}
