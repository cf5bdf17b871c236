/*
 * Queries a teacher's current state from the chat API and returns it to a TeacherStatusView
 * together with call details the caller supplied. Only the token and the teacher id are sent. The
 * other three arguments ride along inside the observer and come back with the result, so the view
 * receives the status and the context it was asked for in one callback.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.TeacherStatus;
import com.lannovia.recordinterest.view.TeacherStatusView;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class TeacherStatusPresenter extends BasePresenter<TeacherStatusView> {

    public TeacherStatusPresenter(TeacherStatusView view) {
        attachView(view);
    }

    public void loadTeacherStatus(final int id, final String token,
                                  final String canle_id, final String type, final String room_number) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            // id is an int, so it goes in under tid as a JSON number, for example 7 as 7.
            jsonObject.put("tid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribe(ApiClient.createChatApi().getTeacherState(body),
                new BaseObserver<TeacherStatus>() {
                    @Override
                    protected void onSuccess(TeacherStatus teacherStatus) {
                        // canle_id, type and room_number were never sent. They are final so the
                        // observer can capture them, and they return here beside the fetched
                        // status.
                        view.getTeacherStatusSuccess(teacherStatus, canle_id, type, room_number);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // The captured values are dropped on failure, because
                        // getTeacherStatusError receives nothing.
                        view.getTeacherStatusError();
                    }
                });
    }
}
