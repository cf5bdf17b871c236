package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

//简单请求
class SimpleRequestPresenter extends BasePresenter<ReqView> {

    public SimpleRequestPresenter(ReqView view) {
        attachView(view);
    }

    /**
     * Sends the star rating for an order and passes the raw response string to the view unparsed.
     * The class is package-private, so only this package can create it.
     */
    public void submitRequest(String uToken,String orderId,String star) {
        subscribeString(ApiClient.createQuestionOrderApi().rateQuestionOrder(uToken,orderId,star), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.reqSuccess(s);
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.reqError();
            }
        });
    }
}
