/*
 * Posts an order's interface_clear and teacher_professional ratings, plus a text review, to the
 * chat API's addEvaluation and reports the outcome to a ReqView. It builds the same keys as
 * CallControlPresenter.submitSxbForm, differing only in the type of oid.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class SxbEvaluationPresenter extends BasePresenter<ReqView> {

    public SxbEvaluationPresenter(ReqView view) {
        attachView(view);
    }

    public void submitSxbEvaluation(int oid, String token,
                                    int interface_clear, int teacher_professional, String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            // oid is an int here, so 42 is sent as the JSON number 42, whereas submitSxbForm sends
            // its String oid "42" as a JSON string.
            jsonObject.put("oid", oid);
            // The ratings map to lq_sxb_clear and lq_sxb_major and the text maps to
            // lq_sxb_evaluation; no range or length check is made on any of them.
            jsonObject.put("lq_sxb_clear", interface_clear);
            jsonObject.put("lq_sxb_major", teacher_professional);
            jsonObject.put("lq_sxb_evaluation", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribeString(ApiClient.createChatApi().addEvaluation(body),
                new StringObserver() {
                    @Override
                    protected void onSuccess(String data) {
                        view.reqSuccess(data);
                    }

                    @Override
                    protected void showError(String code, String data) {
                        super.showError(code, data);
                        // reqError gets nothing, so code and data stay with the base handler.
                        view.reqError();
                    }
                });
    }
}
