/*
 * Deletes one of the user's course orders through the course API and tells a CancelOrderView
 * whether it worked.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.CancelOrderView;

/**
 * 课程列表取消订单
 */

public class CancelOrderPresenter extends BasePresenter<CancelOrderView> {

    public CancelOrderPresenter(CancelOrderView view) {
        attachView(view);
    }

    public void cancelOrder(String utoken,String data){
        // The server's reply string is ignored, so any successful response counts as cancelled; on
        // failure the base StringObserver handling runs before cancleError.
        subscribeString(ApiClient.createCourseApi().deleteMyCourseOrder(utoken,data), new StringObserver() {
            @Override
            protected void onSuccess(String s) {
                view.cancleSuccess();
            }

            @Override
            protected void showError(String errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.cancleError();
            }
        });
    }
}
