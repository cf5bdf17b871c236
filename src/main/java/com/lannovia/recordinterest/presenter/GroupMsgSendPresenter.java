/*
 * Sends one chat message to a consulting group as a JSON body and reports the outcome to the view.
 * The message text is Base64-encoded before it goes into the body. On success type and inserttype
 * are passed back to the view so it can tell which send completed.
 */
package com.lannovia.recordinterest.presenter;

import android.util.Base64;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.GroupMsgSendTripleView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMsgSendPresenter extends BasePresenter<GroupMsgSendTripleView> {

    public GroupMsgSendPresenter(GroupMsgSendTripleView view) {
        attachView(view);
    }

    public void sendGroupMsg(String utoken, String lq_consulting_id, String groupid, final String content, final String type, final String inserttype, int duration) {
        // NO_WRAP keeps the encoded text on one line with no line breaks. getBytes uses the
        // platform default charset.
        String encodeToStr = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
        JSONObject jsObj = null;
        try {
            // The keys put here are the field names the request body carries; duration goes in as
            // a number and the rest as strings.
            jsObj = new JSONObject();
            jsObj.put("utoken", utoken);
            jsObj.put("lq_consulting_id", lq_consulting_id);
            jsObj.put("groupid", groupid);
            jsObj.put("content", encodeToStr);
            jsObj.put("type", type);
            jsObj.put("inserttype", inserttype);
            jsObj.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent with the presenter's JSON_TYPE media type, and the server reply is read
        // as a raw string.
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(JSON_TYPE, jsObj.toString());
        subscribeString(ApiClient.createConsultingApi().sendConsultingChat(requestBody), new StringObserver() {
            @Override
            protected void onSuccess(String object) {
                // The raw reply string is passed to the view unparsed.
                view.onGroupMsgSendSuccess(object, type, inserttype);
            }

            @Override
            protected void showError(String errMsg, String status) {
                super.showError(errMsg, status);
                view.onGroupMsgSendFailed();
            }
        });
    }
}
