/*
 * Loads the list of order-cancel reasons, which needs no token or arguments, and delivers it to a
 * CancelInfoView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.OrderCancle;
import com.lannovia.recordinterest.view.CancelInfoView;

import java.util.List;

/**
 * 取消订单理由
 */
public class CancelInfoPresenter extends BasePresenter<CancelInfoView> {

    public CancelInfoPresenter (CancelInfoView view) {
        attachView(view);
    }

    /**
     * type is never sent to the server; it is final so the observer can capture it and return it
     * unchanged with the list, e.g. loadCancelInfo(2) ends in getCancleInfoSuccess(list, 2). The
     * error callback carries no type.
     */
    public void loadCancelInfo(final int type) {
        subscribeData(ApiClient.createQuestionOrderApi().listCancelReasons(), new BaseObserver<List<OrderCancle>>() {
            @Override
            protected void onSuccess(List<OrderCancle> list) {
                view.getCancleInfoSuccess(list,type);
            }

            @Override
            protected void showError(int errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getCancleInfoError();
            }
        });

    }
}
