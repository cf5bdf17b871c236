/*
 * Asks the server to delete a group's message records. The request is a JSON body holding the user
 * token and group id, and the raw string reply or a failure goes back to the attached view. The
 * reply is not parsed here.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.DelGroupMsgRecordView;

import org.json.JSONException;
import org.json.JSONObject;

public class DelGroupMsgPresenter extends BasePresenter<DelGroupMsgRecordView> {



    public DelGroupMsgPresenter(DelGroupMsgRecordView view) {
        attachView(view);
    }

    public void deleteGroupMsgRecord(String token, String groupId) {
        JSONObject jsonObject = null;

        try {
            // Builds the body {"utoken": token, "gid": groupId}; both keys are the field names the
            // request sends.
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            jsonObject.put("gid", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // Sent with the base presenter's JSON_TYPE media type.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON_TYPE, jsonStr);



        // subscribeString with a StringObserver hands back the raw reply; in this observer the
        // error code is a String, not an int.
        subscribeString(ApiClient.createChatApi().deleteGroupMsg(body), new StringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.delGroupMsgRecordSuccess(result);
            }

            @Override
            protected void showError(String errorCode, String msg) {
                super.showError(errorCode, msg);
                view.delGroupMsgRecordError();
            }
        });
    }
}
