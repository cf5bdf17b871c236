/*
 * Fetches the question-order log entries for a token and data string and hands the whole list to a
 * DataListView, with no paging. On failure, the base observer's error handling runs, then
 * getDataError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.OrderLogInfo;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

/**
 * 订单历史接口
 */

public class OrderLogPresenter extends BasePresenter<DataListView<OrderLogInfo>> {

    public OrderLogPresenter(DataListView<OrderLogInfo> view) {
        attachView(view);
    }

    public void loadOrderLog(String utoken,String data) {

        // data goes unchanged as the second argument to listQuestionLogs; an empty reply list is
        // passed on like any other.
        subscribeData(ApiClient
                .createQuestionOrderApi()
                .listQuestionLogs(utoken,data), new BaseObserver<List<OrderLogInfo>>() {
            @Override
            protected void onSuccess(List<OrderLogInfo> logList) {
               view.getDataSuccess(logList);
            }

            @Override
            protected void showError(int errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getDataError();
            }
        });
    }
}
