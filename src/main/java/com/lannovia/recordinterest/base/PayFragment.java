/*
 * Runs an order payment flow: it resolves an order id, loads the order's pay info, shows a bottom
 * dialog where the user picks one of three methods, then pays through Xiaolu, WeChat or Alipay.
 * Each request method sets shared state (orderId, list position, the description flag) and starts
 * a presenter call. The presenters were built with this class as their view, so their callbacks
 * land in the overriding methods, which dismiss the loading dialog and move the flow on. payType,
 * orderId, pageIndex and itemIndex persist across these steps and across dialogs. Outcomes reach
 * subclasses through PayStateListener and PayListener: from the Xiaolu callbacks, from an Alipay
 * result handler, or from onResume for WeChat.
 */
package com.lannovia.recordinterest.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.PayInfo;
import com.lannovia.recordinterest.model.bean.PayParams;
import com.lannovia.recordinterest.model.bean.PayResultInfo;
import com.lannovia.recordinterest.presenter.OrderIdPresenter;
import com.lannovia.recordinterest.presenter.PayInfoPresenter;
import com.lannovia.recordinterest.presenter.PayParamsPresenter;
import com.lannovia.recordinterest.presenter.XiaoluPayPresenter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.OrderIdView;
import com.lannovia.recordinterest.view.PayInfoView;
import com.lannovia.recordinterest.view.PayParamsView;
import com.lannovia.recordinterest.view.XiaoluPayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Map;

/**
 * Subclasses register listeners and call one of the request methods; the four view interfaces are
 * how each presenter reports back into this class.
 */
public abstract class PayFragment extends BaseFragment implements OrderIdView, PayInfoView, PayParamsView, XiaoluPayView {

    private OrderIdPresenter orderIdPresenter;
    private PayInfoPresenter payInfoPresenter;
    private PayParamsPresenter payParamsPresenter;


    private StyledDialog payDialog;
    private TextView priceView;

    private TextView orderNumberView;
    private TextView submitButton;
    private ImageView closeButton;

    private AutoRelativeLayout xiaoluLayout;
    private ImageView xiaoluRadio;

    private AutoRelativeLayout weixinLayout;
    private ImageView weixinRadio;

    private AutoRelativeLayout alipayLayout;
    private ImageView alipayRadio;

    private PayListener payListener;

    private PayResultHandler payHandler;
    /**
     * Message code that the Alipay worker thread posts to PayResultHandler; handleMessage ignores
     * any other code.
     */
    private static final int MSG_PAY_RESULT = 1;

    private XiaoluPayPresenter xiaoluPayPresenter;

    /**
     * Read only when the dialog is built, to show or hide tv_desc; requestPayParams and
     * requestPayInfo turn it off, and only setShowDesc can turn it back on.
     */
    private boolean showDesc = true;

    /**
     * Selected method code: "0" Xiaolu, "1" Alipay, "2" WeChat, as the branches in showPayDialog
     * and getPayParamsSuccess use it. It starts at Xiaolu and keeps the last choice for later
     * dialogs.
     */
    private String payType = "0";
    private String fallbackPayType = "0";

    /**
     * Id sent to loadPayInfo and loadPayParams; set directly by some request methods or parsed
     * from the order-id response.
     */
    private String orderId = "";

    /**
     * List position handed back through onPaySuccess, derived from a flat index as page = index /
     * 10 + 1 and item = index % 10.
     */
    private int pageIndex = 1;
    private int itemIndex = 0;

    private PayStateListener stateListener;

    private IWXAPI wxApi;

    /**
     * Set just before a WeChat request is sent, so onResume can tell a return from WeChat without
     * the success flag apart from an ordinary resume.
     */
    private boolean wxPayPending = false;

    public PayFragment() {
        // Registers the WeChat API with the application context at construction, before any
        // Activity is attached; initPayment can replace it with a page context.
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    //用页面的context重新注册微信支付
    protected void initPayment(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    //根据订单编号获取支付信息并弹出支付界面
    public void requestOrderId(String ordernumber) {
        this.orderId = ordernumber;

        if (payInfoPresenter == null)
            payInfoPresenter = new PayInfoPresenter(this);
        // Skips the order-id lookup: the given number is used directly as orderId, and the result
        // comes back through the PayInfoView callbacks below.
        payInfoPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
    }

    //先获取订单id，再获取支付信息进行支付
    protected void startPayOrder(String ordernumber) {
        if (orderIdPresenter == null)
            orderIdPresenter = new OrderIdPresenter(this);
        // The loading dialog shown here is dismissed by getOrderIdError, by the already-paid
        // branch of getOrderIdSuccess, or by the pay-info callbacks after the follow-up load.
        showLoadingDialog(getActivity());
        orderIdPresenter.queryOrderId(MyApplication.getInstance().getToken(), ordernumber);
    }

    //记录列表位置，支付成功后回调
    protected void requestPayWithIndex(String orderId, int index) {
        // Example: index 23 gives page 3 and item 3; index 9 gives page 1 and item 9.
        pageIndex = index / 10 + 1;
        itemIndex = index % 10;
        // The handler is built now so that it carries this list position; payWithAlipay later
        // rebuilds it from the same fields.
        payHandler = new PayResultHandler(payDialog, stateListener,payListener);
        payHandler.setPageIndex(pageIndex);
        payHandler.setItemIndex(itemIndex);

        if (orderIdPresenter == null)
            orderIdPresenter = new OrderIdPresenter(this);
        showLoadingDialog(getActivity());
        orderIdPresenter.queryOrderId(MyApplication.getInstance().getToken(), orderId);
    }

    //支付界面不显示说明文字
    public void requestPayParams(String ordernumber) {
        if (orderIdPresenter == null)
            orderIdPresenter = new OrderIdPresenter(this);
        // Hides the description before any dialog is built, then starts the order-id query with
        // the loading dialog showing.
        setShowDesc(false);
        showLoadingDialog(getActivity());
        orderIdPresenter.fetchOrderIdAlt(MyApplication.getInstance().getToken(), ordernumber);
    }

    //支付界面不显示说明文字
    protected void requestPayInfo(String ordernumber) {
        if (orderIdPresenter == null)
            orderIdPresenter = new OrderIdPresenter(this);
        setShowDesc(false);
        showLoadingDialog(getActivity());
        orderIdPresenter.fetchOrderId(MyApplication.getInstance().getToken(), ordernumber);
    }

    //根据订单编号获取支付信息并弹出支付界面
    protected void requestOrderNumber(String ordernumber) {
        this.orderId = ordernumber;

        if (payInfoPresenter == null)
            payInfoPresenter = new PayInfoPresenter(this);
        payInfoPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
    }

    //记录列表位置，支付成功后回调
    protected void requestOrderPage(String orderId, int index) {
        // Records the list position for onPaySuccess and loads the pay info directly, without
        // showing the loading dialog first.
        pageIndex = index / 10 + 1;
        itemIndex = index % 10;
        this.orderId = orderId;

        if (payInfoPresenter == null)
            payInfoPresenter = new PayInfoPresenter(this);
        payInfoPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
    }

    //小路支付
    private void payWithXiaolu(String orderNumber) {
        if (xiaoluPayPresenter == null)
            xiaoluPayPresenter = new XiaoluPayPresenter(this);
        showLoadingDialog(getActivity());
        // Pays by the dialog's order number rather than by orderId; the outcome comes back through
        // XiaoluPaySuccess or XiaoluPayError.
        xiaoluPayPresenter.payXiaolu(MyApplication.getInstance().getToken(), orderNumber);
    }

    @Override
    public void getOrderIdSuccess(String json) {
        if (payInfoPresenter == null)
            payInfoPresenter = new PayInfoPresenter(this);
        Log.i("===", "===json===" + json);
        // Takes data.orderid, falling back to data.ordernumber when orderid is missing or empty.
        String data = JsonUtil.getFieldValue(json, "data");
        orderId = JsonUtil.getFieldValue(data, "orderid");
        if (TextUtils.isEmpty(orderId)) {
            orderId = JsonUtil.getFieldValue(data, "ordernumber");
        }
        String ispay = JsonUtil.getFieldValue(data, "ispay");
        // A non-empty ispay other than "1" is treated as already paid, so the listeners fire and
        // no dialog is shown. For example, ispay "0" leads to onPaid and onPaySuccess, while ispay
        // "1" or an empty value goes on to loadPayInfo.
        if (!TextUtils.isEmpty(ispay) && !"1".equals(ispay)) {//无需再支付，直接回调成功
            dismissDialog();
            if (null != stateListener) {
                stateListener.onPaid();
            }
            if (null != payListener) {
                payListener.onPaySuccess(pageIndex, itemIndex);
            }
        } else {
            payInfoPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
        }
    }

    @Override
    public void getOrderIdError() {
        dismissDialog();
    }

    @Override
    public void getPayInfoSuccess(PayInfo payInfo) {
        dismissDialog();

        // The dialog shows the number and price from PayInfo, but loadPayParams later sends the
        // orderId set earlier.
        showPayDialog(payInfo.getOrdernumber(), payInfo.getPrice());
    }

    @Override
    public void getPayInfoError() {
        dismissDialog();
    }

    private void showPayDialog(String orderNumber, String price) {
        Log.i("===payDialog===", "===payDialog111===" + payDialog);
        // Each call builds a new dialog and rebinds every view field to it; the radio images start
        // from the current payType, so an earlier choice stays selected.
        payDialog = DialogManager.showBottomFullWidthDialog(getActivity(), R.layout.dialog_pay, false);

        submitButton = payDialog.findViewById(R.id.btn_submit);
        closeButton = payDialog.findViewById(R.id.btn_close);

        orderNumberView = payDialog.findViewById(R.id.layout2);
        priceView = payDialog.findViewById(R.id.tv_price);

        weixinLayout = payDialog.findViewById(R.id.layout_weixin);
        weixinRadio = payDialog.findViewById(R.id.radio_weixin);

        alipayLayout = payDialog.findViewById(R.id.layout_alipay);
        alipayRadio = payDialog.findViewById(R.id.radio_alipay);

        xiaoluLayout = payDialog.findViewById(R.id.layout_xiaolu);
        xiaoluRadio = payDialog.findViewById(R.id.radio_xiaolu);
        xiaoluRadio.setImageResource("0".equals(payType) ? R.drawable.radio_xz : R.drawable.radio_nomal);
        weixinRadio.setImageResource("2".equals(payType) ? R.drawable.radio_xz : R.drawable.radio_nomal);
        alipayRadio.setImageResource("1".equals(payType) ? R.drawable.radio_xz : R.drawable.radio_nomal);

        // Only the "¥price" part of the label gets the highlight colour.
        priceView.setText(TextColorUtils.getNewString("支付金额 ¥" + price,
                "¥" + price, getActivity().getResources().getColor(R.color.color_main_e36b61)));

        // An empty order number hides the number row.
        if (TextUtils.isEmpty(orderNumber)) {
            orderNumberView.setVisibility(View.GONE);
        } else {
            orderNumberView.setVisibility(View.VISIBLE);
            orderNumberView.setText("订单编号： " + orderNumber);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });


        // Each method row selects its own radio, clears the other two and records its payType
        // code.
        xiaoluLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xiaoluRadio.setImageResource(R.drawable.radio_xz);
                weixinRadio.setImageResource(R.drawable.radio_nomal);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "0";
            }
        });

        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xiaoluRadio.setImageResource(R.drawable.radio_nomal);
                weixinRadio.setImageResource(R.drawable.radio_xz);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xiaoluRadio.setImageResource(R.drawable.radio_nomal);
                weixinRadio.setImageResource(R.drawable.radio_nomal);
                alipayRadio.setImageResource(R.drawable.radio_xz);
                payType = "1";
            }
        });

        submitButton.setText("去付款 ¥" + price);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Xiaolu goes straight to its presenter. Alipay and WeChat first need server pay
                // params for orderId, and those results arrive in getPayParamsSuccess or
                // getPayParamsError.
                if ("0".equals(payType)) {//小路支付
                    payWithXiaolu(orderNumber);
                } else {
                    // WeChat is refused before any request when the app is not installed, and the
                    // dialog stays open.
                    if ("2".equals(payType) && !wxApi.isWXAppInstalled()) {
                        ToastUtil.show("请先安装微信");
                        return;
                    }

                    if (null == payParamsPresenter) {
                        payParamsPresenter = new PayParamsPresenter(PayFragment.this);
                    }
                    showLoadingDialog(getActivity());
                    payParamsPresenter.loadPayParams(MyApplication.getInstance().getToken(), orderId, payType + "");
                }
            }
        });
        // The description row follows showDesc as it stands when this dialog is built.
        TextView tvDesc = payDialog.findViewById(R.id.tv_desc);

        if (showDesc) {
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }
    }


    @Override
    public void getPayParamsSuccess(PayParams payParams) {
        dismissDialog();

        // Only "1" and "2" reach here, because type "0" is sent to payWithXiaolu on submit.
        switch (payType) {
            case "2"://微信
                // Builds the WeChat request from the server fields; its outcome is read in
                // onResume through AppFlags.wxPaySuccess rather than here.
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = payParams.getPartnerId();
                request.prepayId = payParams.getPrepayid();
                request.packageValue = payParams.getPackageX();
                request.nonceStr = payParams.getNoncestr();
                request.timeStamp = payParams.getTimestamp();
                request.sign = payParams.getSign();
                // Set before sendReq so that onResume treats the next return without the success
                // flag as unpaid.
                wxPayPending = true;
                wxApi.sendReq(request);
                break;
            case "1"://支付宝
                payWithAlipay(payParams.getStr());
                break;
        }
    }

    @Override
    public void getPayParamsError() {
        dismissDialog();
    }

    private void payWithAlipay(final String orderInfo) {
        // A new handler is built for each Alipay call so it holds the current dialog and
        // listeners. Its page and item are copied from the recorded list position.
        payHandler = new PayResultHandler(payDialog, stateListener,payListener);
        payHandler.setPageIndex(pageIndex);
        payHandler.setItemIndex(itemIndex);
        // payV2 returns only when the Alipay flow ends, so it runs on a new thread and hands its
        // result map back through payHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                // sendMessage moves the result onto the looper of the thread that created
                // payHandler.
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppFlags.wxPaySuccess) {
            // The flag is reset before notifying so that a later resume does not repeat the
            // success.
            AppFlags.wxPaySuccess = false;
            wxPayPending = false;
            ToastUtil.show("支付成功");
            payDialog.dismiss();
            if (null != stateListener) {
                stateListener.onPaid();
            }
            if (null != payListener) {
                payListener.onPaySuccess(pageIndex, itemIndex);
            }
        } else if (wxPayPending) {
            wxPayPending = false;
            if (null != stateListener) {
                stateListener.onPayUnpaid();
            }

            if (null != payListener) {
                payListener.onPayFailed();
            }
        }
    }


    @Override
    public void XiaoluPaySuccess() {
        // Closes the loading dialog first, then the pay dialog after the toast; stateListener is
        // told before the toast and payListener after.
        dismissDialog();
        if (null != stateListener) {
            stateListener.onPaid();
        }
        ToastUtil.show("支付成功");
        payDialog.dismiss();
        if (null != payListener) {
            payListener.onPaySuccess(pageIndex, itemIndex);
        }
    }

    @Override
    public void XiaoluPayError() {
        dismissDialog();
        if (null != stateListener) {
            stateListener.onPayUnpaid();
        }
        if (null != payListener) {
            payListener.onPayFailed();
        }
    }

    protected void setStateListener(PayStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    protected void setPayListener(PayListener listener) {
        this.payListener = listener;
    }


    /**
     * Paid or unpaid outcome only; PayListener below also carries the list position on success.
     */
    public interface PayStateListener {
        void onPaid();

        void onPayUnpaid();
    }

    public interface PayListener {

        void onPaySuccess(int page, int index);

        void onPayFailed();

    }

    /**
     * Static, so it holds no reference to the fragment. It keeps the dialog and listeners passed
     * in at construction, and uses them even if the fragment's fields change later.
     */
    private static class PayResultHandler extends Handler {
        private int pageIndex = 1;
        private int itemIndex = 0;

        private StyledDialog dialog;
        private PayStateListener stateListener;
        private PayListener listener;
        /**
         * Set by onDestroy; handleMessage then drops any Alipay result that still arrives.
         */
        private boolean released = false;

        public PayResultHandler(StyledDialog dialog, PayStateListener stateListener, PayListener listener) {
            this.dialog = dialog;
            this.stateListener = stateListener;
            this.listener=listener;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setItemIndex(int index) {
            this.itemIndex = index;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (released) {
                return;
            }
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    @SuppressWarnings("unchecked")
                    PayResultInfo payResult = new PayResultInfo((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();//返回代码
                    Log.i("===", "===resultStatus===" + resultStatus);
                    // Only a resultStatus of "9000" counts as success. Any other value, null
                    // included, shows the failure toast, reports unpaid and failed, and leaves the
                    // dialog open.
                    if (TextUtils.equals(resultStatus, "9000")) {//成功
                        ToastUtil.show("支付成功");
                        dialog.dismiss();
                        if (null != stateListener) {
                            stateListener.onPaid();
                        }
                        if (null != listener) {
                            listener.onPaySuccess(pageIndex, itemIndex);
                        }
                    } else {//失败
                        ToastUtil.show("支付失败");
                        if (null != stateListener) {
                            stateListener.onPayUnpaid();
                        }
                        if (null != listener) {
                            listener.onPayFailed();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the handler released and clears its queue; a message posted after this is still
        // dropped by the released check.
        if (null != payHandler) {
            payHandler.released = true;
            payHandler.removeCallbacksAndMessages(null);
        }
    }
}
