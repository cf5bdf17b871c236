/*
 * Runs a payment from order to gateway for the activity it is built with. payAnswer, payCourse and
 * payCircle first have OrderPresenter create an order; reqSuccess pulls the new order id from the
 * response and fetches the order details. payAsk and getOrderInfo start from an existing id.
 * getPayInfoSuccess shows the pay dialog, whose submit stores the chosen payType and requests the
 * payment parameters, and getPayParamsSuccess hands them to Alipay or WeChat Pay. orderid and
 * payType are the state carried between these asynchronous steps, and each error callback only
 * dismisses the loading dialog.
 */
package com.lannovia.recordinterest.utils;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.NoticeDialog;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.PayInfo;
import com.lannovia.recordinterest.model.bean.PayParams;
import com.lannovia.recordinterest.presenter.OrderInfoPresenter;
import com.lannovia.recordinterest.presenter.OrderPresenter;
import com.lannovia.recordinterest.presenter.PayParamsPresenter;
import com.lannovia.recordinterest.view.PayParamsView;
import com.lannovia.recordinterest.view.ISimpleView;
import com.lannovia.recordinterest.view.PayInfoView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtil implements ISimpleView, PayInfoView, PayParamsView {

    /**
     * Set by payAsk, getOrderInfo or reqSuccess; read when the payment parameters are requested.
     */
    private String orderid;
    /**
     * "1" selects Alipay and "2" selects WeChat Pay in getPayParamsSuccess. It stays "2" until the
     * dialog reports the user's choice.
     */
    private String payType = "2";
    private BaseActivity activity;
    private IWXAPI api;
    private PayParamsPresenter payParamsPresenter;
    private OrderPresenter orderPresenter;
    private OrderInfoPresenter orderInfoPresenter;

    public PayUtil(BaseActivity baseActivity) {
        activity = baseActivity;
        // Creates the WeChat API client and registers the app id; the same id is set on each
        // PayReq.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void payAnswer(String answerId) {
        // Created on first use and shared by the three order-creating methods.
        if (orderPresenter == null)
            orderPresenter = new OrderPresenter(this);
        // Dismissed later by reqError, getPayInfoSuccess or getPayInfoError.
        activity.showLoadingDialog();
        orderPresenter.getAnswerOrderId(MyApplication.getInstance().getToken(), answerId);
    }

    public void payCourse(String id) {
        if (orderPresenter == null)
            orderPresenter = new OrderPresenter(this);
        activity.showLoadingDialog();
        orderPresenter.getCourseOrderId(MyApplication.getInstance().getToken(), id);
    }

    public void payCircle(String gid) {
        if (orderPresenter == null)
            orderPresenter = new OrderPresenter(this);
        activity.showLoadingDialog();
        orderPresenter.getCircleOrderId(MyApplication.getInstance().getToken(), gid);
    }

    /**
     * Skips order creation and fetches the details of an order that already exists.
     */
    public void payAsk(String orderId) {
        orderid = orderId;
        if (orderInfoPresenter == null) {
            orderInfoPresenter = new OrderInfoPresenter(this);
        }
        orderInfoPresenter.getOrderInfo(MyApplication.getInstance().getToken(), orderId);
    }

    public void getOrderInfo(String orderId) {
        orderid = orderId;
        if (orderInfoPresenter == null) {
            orderInfoPresenter = new OrderInfoPresenter(this);
        }
        orderInfoPresenter.getOrderInfo(MyApplication.getInstance().getToken(), orderId);
    }

    @Override
    public void reqSuccess(String info) {
        if (orderInfoPresenter == null) {
            orderInfoPresenter = new OrderInfoPresenter(this);
        }
        // Expects the id nested as data.orderid in the JSON response, and reads it in two steps.
        String data = JsonUtil.getFieldValue(info, "data");
        orderid = JsonUtil.getFieldValue(data, "orderid");
        orderInfoPresenter.getOrderInfo(MyApplication.getInstance().getToken(), orderid);
    }

    @Override
    public void reqError() {
        activity.dismissDialog();
    }

    @Override
    public void getPayInfoSuccess(PayInfo payInfo) {
        activity.dismissDialog();
        // Shows the order number and price; the close button does nothing beyond closing.
        NoticeDialog.showPayDialog(activity, "订单编号 " + payInfo.getOrdernumber(), "¥" + payInfo.getPrice(), new NoticeDialog.PayListener() {
            @Override
            public void onCloseBtnClick() {
            }

            @Override
            public void onSubmitBtnClick(String payType) {
                // The chosen type is kept so that getPayParamsSuccess can pick the gateway when the
                // parameters arrive.
                PayUtil.this.payType = payType;
                activity.showLoadingDialog();
                if (payParamsPresenter == null) {
                    payParamsPresenter = new PayParamsPresenter(PayUtil.this);
                }
                payParamsPresenter.loadPayParams(MyApplication.getInstance().getToken(), orderid, "" + payType);
            }
        });
    }

    @Override
    public void getPayInfoError() {
        activity.dismissDialog();
    }

    @Override
    public void getPayParamsSuccess(PayParams payParams) {
        activity.dismissDialog();
        // Any type other than "1" or "2" sends no payment request.
        switch (payType) {
            case "1":
                // Alipay takes the whole signed order string from getStr.
                payV2(payParams.getStr());
                break;
            case "2":
                // Every WeChat field is copied from the server's parameters and none is computed
                // locally.
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = payParams.getPartnerId();
                req.prepayId = payParams.getPrepayid();
                req.packageValue = payParams.getPackageX();
                req.nonceStr = payParams.getNoncestr();
                req.timeStamp = payParams.getTimestamp();
                req.sign = payParams.getSign();
                api.sendReq(req);
                break;
        }
    }

    @Override
    public void getPayParamsError() {
        activity.dismissDialog();
    }

    /**
     * The what code of the message that carries the Alipay result to the main handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow returns, which is why it runs on its own
                // thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Log.i("===", "===alipay===");
                // The result map goes to the application's main handler, so whatever handles the
                // result runs on the main thread.
                MyApplication.getMainHandler().sendMessage(msg);
            }
        };

        // Run the Alipay call off the main thread
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
