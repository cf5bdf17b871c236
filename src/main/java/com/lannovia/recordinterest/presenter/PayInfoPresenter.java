/*
 * Fetches payment details for an order from the pay API and gives the parsed PayInfo to a
 * PayInfoView. On failure, getPayInfoError is called once the base observer's error handling has
 * run.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.PayInfo;
import com.lannovia.recordinterest.view.PayInfoView;

/**
 * 获取支付信息
 */

public class PayInfoPresenter extends BasePresenter<PayInfoView> {

    public PayInfoPresenter(PayInfoView view) {
        attachView(view);
    }

    public void loadPayInfo(String utoken,String data){
        // utoken and data are forwarded to getPayOrderInfo unchanged, in that order.
        subscribeData(ApiClient.createPayApi().getPayOrderInfo(utoken,data), new BaseObserver<PayInfo>() {
            @Override
            protected void onSuccess(PayInfo payInfo) {
                view.getPayInfoSuccess(payInfo);
            }

            @Override
            protected void showError(int errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getPayInfoError();
            }
        });
    }
}
