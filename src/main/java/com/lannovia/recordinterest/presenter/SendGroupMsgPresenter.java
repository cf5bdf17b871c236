/*
 * Sends a message to a group through one of two endpoints, the chat API or the large-live API, and
 * reports the result to one shared send view. Both methods Base64-encode the content, build a JSON
 * body, post it with JSON_TYPE and return the raw reply. On success the message type is passed
 * back with the reply. Both use the same view callbacks, so the view cannot tell which endpoint
 * answered.
 */
package com.lannovia.recordinterest.presenter;

import android.util.Base64;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.GroupMsgSendView;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGroupMsgPresenter extends BasePresenter<GroupMsgSendView> {


    public SendGroupMsgPresenter(GroupMsgSendView view) {
        attachView(view);
    }

    public void sendGroupMsg(String token, String groupId, String content, final String type, String kind, int source, String acid, String aid, int duration) {
        // content must not be null. Its bytes are encoded with NO_WRAP so the result has no line
        // breaks; for example "hi" becomes "aGk=".
        content = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            // Besides gid, the body carries the encoded content, the type, kind, source, acid, aid
            // and duration values as they were passed in.
            jsonObject.put("gid", groupId);
            jsonObject.put("content", content);
            jsonObject.put("type", type);
            jsonObject.put("kind", kind);
            jsonObject.put("source", source);
            jsonObject.put("acid", acid);
            jsonObject.put("aid", aid);
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON_TYPE, jsonStr);

        subscribeString(ApiClient.createChatApi().sendGroupMsg(body), new StringObserver() {
            @Override
            protected void onSuccess(String result) {
                // type is final so the callback can return it, which lets the view match the reply
                // to the kind of message it sent.
                view.onGroupMsgSendSuccess(result, type);
            }

            @Override
            protected void showError(String errorCode, String msg) {
                super.showError(errorCode, msg);
                view.onGroupMsgSendFailed();
            }
        });
    }

    //发布群讨论
    public void sendGroupMsgWithLive(String token, String groupId, String content, final String type, String kind,
                                     int source, String acid, String aid, int duration, String lq_biglive_id, String sxb_cid) {
        // Encoded the same way as in sendGroupMsg, before the body is built.
        content = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            jsonObject.put("gid", groupId);
            jsonObject.put("content", content);
            jsonObject.put("type", type);
            jsonObject.put("kind", kind);
            jsonObject.put("source", source);
            jsonObject.put("acid", acid);
            jsonObject.put("aid", aid);
            jsonObject.put("duration", duration);
            // On top of the sendGroupMsg fields, this body adds lq_biglive_id, repeats the group
            // id under "groupid", and sends the sxb_cid argument under the key "sxb_ckind".
            jsonObject.put("lq_biglive_id", lq_biglive_id);
            jsonObject.put("groupid", groupId);
            jsonObject.put("sxb_ckind", sxb_cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON_TYPE, jsonStr);

        // Posted to the large-live API, not the chat API; success and failure go to the same view
        // callbacks as sendGroupMsg.
        subscribeString(ApiClient.createLargeLiveApi().sendChatMessage(body), new StringObserver() {
            @Override
            protected void onSuccess(String result) {
                view.onGroupMsgSendSuccess(result, type);
            }

            @Override
            protected void showError(String errorCode, String msg) {
                super.showError(errorCode, msg);
                view.onGroupMsgSendFailed();
            }
        });
    }



}
