/*
 * Sends a request about a group to the server through the pushGroupMsg endpoint. The JSON body
 * holds the user token and group id, and the raw string reply or a failure goes to the attached
 * view. Nothing is parsed or checked here before it is passed on.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRequestPresenter extends BasePresenter<ReqView> {
    public GroupRequestPresenter(ReqView view) {
        attachView(view);
    }

    public void submitGroupRequest(String token, String groupId) {
        JSONObject jsonObject = null;

        try {
            // Body is {"utoken": token, "gid": groupId}, the same shape the delete request uses.
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            jsonObject.put("gid", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON_TYPE, jsonStr);

        // The reply is passed on as a raw string; in the error callback the code is a String.
        subscribeString(ApiClient.createChatApi().pushGroupMsg(body), new StringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.reqSuccess(result);
                }

            @Override
            protected void showError(String errorCode, String msg) {
                super.showError(errorCode, msg);
                view.reqError();
            }
        });
    }
}
