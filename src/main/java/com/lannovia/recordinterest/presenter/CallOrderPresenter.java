/*
 * Creates call orders through the chat API and hands the resulting QuichchatOrderInfo, or an int
 * error code and message, to a MakeCallOrderView. Both methods send a JSON body tagged with the
 * inherited JSON_TYPE and subscribe a typed BaseObserver. They share the view's success and error
 * callbacks, so the view cannot tell which request produced a result.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuichchatOrderInfo;
import com.lannovia.recordinterest.view.MakeCallOrderView;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class CallOrderPresenter extends BasePresenter<MakeCallOrderView> {

    public CallOrderPresenter(MakeCallOrderView view) {
        attachView(view);
    }

    public void makeCallOrder(String tid, String gid, String attend_state, String token) {
        // The body is assembled by concatenation. tid, gid and attend_state go in unquoted, so
        // each must already be a valid JSON value such as digits, while token is wrapped in
        // quotes. For example, tid "5", gid "12", attend_state "1" and token "ab" give
        // {"tid":5,"gid":12,"attend_state":1,"utoken":"ab"}.
        String json = "{\"tid\":" + tid + ",\"gid\":" + gid + ",\"attend_state\":" + attend_state + ",\"utoken\":\"" + token + "\"}";
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribe(ApiClient.createChatApi().addCallOrder(body),
                new BaseObserver<QuichchatOrderInfo>() {
                    @Override
                    protected void onSuccess(QuichchatOrderInfo info) {
                        view.makeCallOrderSuccess(info);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        view.makeCallOrderError(code, msg);
                    }
                });
    }

    /**
     * 根据老师id生成订单
     *
     * @param tid   老师id
     * @param token 用户标识
     */
    public void makeCallOrderByTid(String tid, String lnid, String token) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // tid is put as a string value, so "5" is sent as the JSON string "5", not the number
            // 5 that makeCallOrder produces.
            jsonObject.put("tid", tid);
            jsonObject.put("utoken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        // The request goes to addAuditOrder, yet success and failure reuse makeCallOrderSuccess
        // and makeCallOrderError.
        subscribe(ApiClient.createChatApi().addAuditOrder(body),
                new BaseObserver<QuichchatOrderInfo>() {
                    @Override
                    protected void onSuccess(QuichchatOrderInfo info) {
                        view.makeCallOrderSuccess(info);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        view.makeCallOrderError(code, msg);
                    }
                });
    }
}
