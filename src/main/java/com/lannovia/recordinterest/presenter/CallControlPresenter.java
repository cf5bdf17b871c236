/*
 * Sends the call lifecycle requests for an order to the chat API and reports each outcome to an
 * AttendCallView. Every request method follows one pattern. It builds a JSONObject with utoken and
 * the order id, wraps it in an OkHttp RequestBody using the inherited JSON_TYPE, and passes the
 * API call with an anonymous StringObserver to subscribeString. Each observer sends the success
 * string to a matching view method. On error it runs the base showError first and then notifies
 * the view. The presenter holds no state beyond the view it is given at construction, and it
 * enforces no order among the calls.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.AttendCallView;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

public class CallControlPresenter extends BasePresenter<AttendCallView> {


    /**
     * Attaches the view at construction, so it is in place before any request method can run and
     * before any callback reaches it.
     */
    public CallControlPresenter(AttendCallView view) {
        attachView(view);
    }

    /**
     * Starts a call for order oid in room roomNumber. oid must be decimal integer text, because
     * Integer.valueOf throws NumberFormatException, which the JSONException catch does not handle.
     * For example, "15" becomes the JSON number 15, while "15a" ends the method before any request
     * is made.
     */
    public void startCall(String oid, String token, int roomNumber) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            jsonObject.put("oid", Integer.valueOf(oid));
            jsonObject.put("roomnumber", roomNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody body = RequestBody.create(JSON_TYPE, json);
        // The result does not come back as a return value; it arrives later through the observer's
        // callbacks, which subscribeString receives together with the startCall request.
        subscribeString(ApiClient.createChatApi().startCall(body),
                new StringObserver() {
                    @Override
                    protected void onSuccess(String data) {
                        view.callStartSuccess(data);
                    }

                    @Override
                    protected void showError(String code, String msg) {
                        // The base handler sees both code and msg first, and then the view
                        // receives only msg; the code goes no further than this.
                        super.showError(code, msg);
                        view.callStartError(msg);
                    }
                });
    }

    /**
     * Builds the same body as startCall without the roomnumber key and sends it to startAttend.
     * Results go to attendStartSuccess or attendStartError.
     */
    public void startAttend(String oid, String token) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            jsonObject.put("oid", Integer.valueOf(oid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribeString(ApiClient.createChatApi().startAttend(body),
                new StringObserver() {
                    @Override
                    protected void onSuccess(String data) {
                        view.attendStartSuccess(data);
                    }

                    @Override
                    protected void showError(String code, String msg) {
                        super.showError(code, msg);
                        view.attendStartError(msg);
                    }
                });
    }

    /**
     * Ends a call. orderStates is sent under the key type, so oid "15" with orderStates 2 yields a
     * body holding "oid":15 and "type":2 next to utoken.
     */
    public void endCall(String oid, String token, int orderStates) {

        // The parse runs before the JSONObject exists, so a non-numeric oid throws
        // NumberFormatException out of endCall before any body is built.
        int orderId = Integer.valueOf(oid);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            jsonObject.put("oid", orderId);
            jsonObject.put("type", orderStates);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribeString(ApiClient.createChatApi().endCall(body),
                new StringObserver() {
                    @Override
                    protected void onSuccess(String data) {
                        view.callEndSuccess(data);
                    }

                    @Override
                    protected void showError(String code, String msg) {
                        super.showError(code, msg);
                        view.callEndError(msg);
                    }
                });
    }

    /**
     * Sends the same body as startAttend to endAttend and routes the results to attendEndSuccess
     * or attendEndError.
     */
    public void endAttend(String oid, String token) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            jsonObject.put("oid", Integer.valueOf(oid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribeString(ApiClient.createChatApi().endAttend(body),
                new StringObserver() {
                    @Override
                    protected void onSuccess(String data) {
                        view.attendEndSuccess(data);
                    }

                    @Override
                    protected void showError(String code, String msg) {
                        super.showError(code, msg);
                        view.attendEndError(msg);
                    }
                });
    }

    /**
     * 提交表单
     *
     * @param oid                 订单id
     * @param token               用户标识
     * @param interface_clear     接口流畅度
     * @param teacher_professional 老师专业度
     * @param content             评价内容
     */
    public void submitSxbForm(String oid, String token,
                              int interface_clear, int teacher_professional, String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            // Unlike the call methods, oid is put as the string itself, so "15" is sent as the
            // JSON string "15" rather than the number 15. SxbEvaluationPresenter sends the same
            // addEvaluation body with an int oid instead.
            jsonObject.put("oid", oid);
            // Both ratings are put as plain ints with no range check, under lq_sxb_clear and
            // lq_sxb_major.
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
                        // reqError takes no arguments, so code and data reach only the base
                        // handler.
                        view.reqError();
                    }
                });
    }

    /**
     * 上报通话异常
     */
    public void reportCallAbnormal(String oid, String token, String type) {
        // oid and type both go in as strings with no parsing, so, unlike startCall and endCall, no
        // NumberFormatException can arise here.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("utoken", token);
            jsonObject.put("oid", oid);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribeString(ApiClient.createChatApi().reportCallAbnormal(body),
                new StringObserver() {
                    @Override
                    protected void onSuccess(String data) {
                        view.callAbnormalSuccess(data);
                    }

                    @Override
                    protected void showError(String code, String data) {
                        super.showError(code, data);
                        // Here the second error argument, not the code, is passed on to
                        // callAbnormalEndError.
                        view.callAbnormalEndError(data);
                    }
                });
    }
}
