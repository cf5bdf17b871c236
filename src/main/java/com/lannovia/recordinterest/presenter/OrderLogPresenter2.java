/*
 * Fetches the log for one order and passes the list to a DataListView. A JSON object carrying the
 * token and the order id is sent as the request body to the chat API. Success delivers the parsed
 * list to getDataSuccess, and errors reach getDataError after the base handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuickchatOrderLogInfo;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderLogPresenter2 extends BasePresenter<DataListView<QuickchatOrderLogInfo>> {

    public OrderLogPresenter2(DataListView<QuickchatOrderLogInfo> dataListView) {
        attachView(dataListView);
    }

    public void loadOrderLogs(String token, String id) {
        JSONObject j = null;
        // The object maps utoken to the token and oid to the order id, both as strings; for token
        // t1 and id 42 the body carries utoken t1 and oid 42.
        try {
            j = new JSONObject();
            j.put("utoken",token);
            j.put("oid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = j.toString();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON_TYPE, json);
        subscribe(ApiClient.createChatApi().getOrderLog(body), new BaseObserver<List<QuickchatOrderLogInfo>>() {

            @Override
            protected void onSuccess(List<QuickchatOrderLogInfo> quickchatOrderLogInfos) {
                view.getDataSuccess(quickchatOrderLogInfos);
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.getDataError();
            }
        });
    }
}
