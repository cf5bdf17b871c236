/*
 * Fetches call records for a teacher from the chat API and passes the list to a CallInfosView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuickchatCallInfo;
import com.lannovia.recordinterest.view.CallInfosView;

import java.util.List;

import okhttp3.RequestBody;

public class QuickchatCallInfoPresenter extends BasePresenter<CallInfosView<QuickchatCallInfo>> {

    public QuickchatCallInfoPresenter(CallInfosView<QuickchatCallInfo> view) {
        attachView(view);
    }

    public void loadCallInfos(String tid, String token) {
        // Both values are quoted into a hand-built body, and the token goes under the key token
        // rather than the utoken used by the JSONObject-based chat requests. For example, tid "7"
        // and token "ab" give {"tid":"7","token":"ab"}.
        String json = "{\"tid\":\"" + tid + "\",\"token\":\"" + token + "\"}";
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribe(ApiClient.createChatApi().getCallInfo(body),
                new BaseObserver<List<QuickchatCallInfo>>() {
                    @Override
                    protected void onSuccess(List<QuickchatCallInfo> callInfos) {
                        view.getCallInfosDataSuccess(callInfos);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // Failure reaches the view through getCalllInfosDataError, with no code or
                        // message.
                        view.getCalllInfosDataError();
                    }
                });
    }
}
