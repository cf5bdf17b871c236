/*
 * Fetches payment parameters for an item from the pay API and passes the parsed PayParams to a
 * PayParamsView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.PayParams;
import com.lannovia.recordinterest.view.PayParamsView;

public class PayParamsPresenter extends BasePresenter<PayParamsView> {

    public PayParamsPresenter(PayParamsView view) {
        attachView(view);
    }

    public void loadPayParams(String token, String cate, String id) {
        // token, cate and id go straight to getPayParams. BaseObserver<PayParams> receives an
        // already typed result, so no parsing happens in this class.
        subscribe(ApiClient.createPayApi().getPayParams(token, cate, id),
                new BaseObserver<PayParams>() {
                    @Override
                    protected void onSuccess(PayParams payParams) {
                        view.getPayParamsSuccess(payParams);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // The error code and message go only to the base handler, and the view
                        // learns of the failure without details.
                        view.getPayParamsError();
                    }
                });
    }
}
