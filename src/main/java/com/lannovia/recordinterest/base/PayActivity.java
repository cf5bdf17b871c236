/*
 * Runs an in-app payment flow for subclass screens: it gets an order id, loads that order's pay
 * info, shows a bottom payment dialog, and sends the chosen method to Xiaolu pay, Alipay or
 * WeChat. Several entry methods feed one chain: getOrderIdSuccess loads pay info,
 * getPayInfoSuccess opens the dialog, and its submit button either pays by Xiaolu at once or loads
 * pay params and hands them to Alipay or WeChat. The fields payType, orderId, payDialog and the
 * group and item indexes carry state between these asynchronous callbacks, so each step reads what
 * an earlier one wrote. Results reach the optional listeners from the Xiaolu callbacks, from a
 * Handler for Alipay, and from onResume for WeChat. A quick-chat path checks a teacher's state,
 * creates a call order and reuses the same pay-params step.
 */
package com.lannovia.recordinterest.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.event2.MessageNotifier;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.PayInfo;
import com.lannovia.recordinterest.model.bean.PayParams;
import com.lannovia.recordinterest.model.bean.PayResultInfo;
import com.lannovia.recordinterest.model.bean.PublicPersonInfo;
import com.lannovia.recordinterest.model.bean.QuichchatGoodsInfo;
import com.lannovia.recordinterest.model.bean.QuichchatOrderInfo;
import com.lannovia.recordinterest.model.bean.QuichchatTeacherInfo;
import com.lannovia.recordinterest.model.bean.QuickchatCallInfo;
import com.lannovia.recordinterest.model.bean.TeacherStatus;
import com.lannovia.recordinterest.presenter.CallOrderPresenter;
import com.lannovia.recordinterest.presenter.OrderIdPresenter;
import com.lannovia.recordinterest.presenter.PayInfoPresenter;
import com.lannovia.recordinterest.presenter.PayParamsPresenter;
import com.lannovia.recordinterest.presenter.TeacherStatusPresenter;
import com.lannovia.recordinterest.presenter.XiaoluPayPresenter;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.MakeCallOrderView;
import com.lannovia.recordinterest.view.OrderIdView;
import com.lannovia.recordinterest.view.PayInfoView;
import com.lannovia.recordinterest.view.PayParamsView;
import com.lannovia.recordinterest.view.TeacherStatusView;
import com.lannovia.recordinterest.view.XiaoluPayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

/**
 * The class is abstract, so a screen that needs payment extends it and calls one of the entry
 * methods. It is the view for all six interfaces it implements, so every presenter callback lands
 * on a method below.
 */
public abstract class PayActivity extends VideoActivity implements OrderIdView,
        PayInfoView, PayParamsView, XiaoluPayView, TeacherStatusView, MakeCallOrderView {

    private OrderIdPresenter orderIdPresenter;
    private PayInfoPresenter payInfoPresenter;
    private XiaoluPayPresenter xiaoluRequest;
    private PayParamsPresenter payParamsPresenter;
    private CallOrderPresenter callOrderPresenter;

    /**
     * Message.what value for the Alipay result map that the payment thread posts to
     * PayResultHandler.
     */
    private static final int MSG_PAY_RESULT = 1;

    //支付方式
    private String payType = "0";//0.小路; 1.支付宝; 2.微信
    /**
     * Holds the id that the submit button sends to loadPayParams. It is set by requestOrderId, by
     * requestOrderIdByNumber or by getOrderIdSuccess, and it stays empty until one of them runs.
     */
    private String orderId = "";
    /**
     * Set only in getPayInfoSuccess and public so subclasses can read the order that was last
     * shown.
     */
    public PayInfo mCurrentModel;
    /**
     * Stays null until the first showPayDialog; each later call replaces it with a newly inflated
     * dialog.
     */
    private StyledDialog payDialog;

    //隐藏小路支付
    private boolean xiaoluHidden = false;
    //是否显示描述
    private boolean descVisible = true;

    private IWXAPI wxApi;
    /**
     * True only from WeChat sendReq until the next onResume, which lets onResume tell a return
     * from WeChat apart from any other resume.
     */
    private boolean wxPayPending = false;

    /**
     * Replaced on every Alipay payment, so onDestroy releases only the latest handler.
     */
    private PayResultHandler payHandler;
    private PayStatusListener payStatusListener;
    private PayResultListener payResultListener;
    /**
     * Defaults of group 1 and item 0 hold until payWithIndex runs; both values are passed to
     * PayResultListener.paySuccess.
     */
    private int groupIndex = 1;
    private int itemIndex = 0;

    private TextView submitButton;
    private ImageView closeButton2;
    private TextView orderNumberText;
    private TextView priceText;

    private AutoRelativeLayout weixinLayout;
    private ImageView weixinRadio;
    private AutoRelativeLayout alipayLayout;
    private ImageView alipayRadio;
    private AutoRelativeLayout xiaoluLayout;
    private ImageView xiaoluRadio;

    /**
     * Set by showCallDialog and read later by getTeacherStatusSuccess and the dialog's onPay.
     */
    private QuichchatTeacherInfo teacherInfo;


    public PayActivity() {
        // The WeChat API object is built with the application context, because the activity itself
        // is not yet attached while its constructor runs.
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 请求支付信息
     *
     * @param orderId 订单号
     */
    protected void requestOrderId(String orderId) {
        // Storing the id here makes the later pay-params request use the same order. Unlike
        // payAnswer, no loading dialog is shown.
        this.orderId = orderId;
        if (payInfoPresenter == null) {
            payInfoPresenter = new PayInfoPresenter(this);
        }
        payInfoPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
    }


    /**
     * 请求订单号
     *
     * @param ordernumber 订单号
     */
    public void payAnswer(String ordernumber) {
        if (orderIdPresenter == null) {
            orderIdPresenter = new OrderIdPresenter(this);
        }
        // getPayInfoSuccess, getPayInfoError or getOrderIdError dismisses this dialog later.
        showLoadingDialog();
        orderIdPresenter.queryOrderId(MyApplication.getInstance().getToken(), ordernumber);
    }

    /**
     * 请求订单号，并记录列表位置
     *
     * @param ordernumber 订单号
     */
    protected void payWithIndex(String ordernumber, int index) {
        //分组的index，第几个列表
        groupIndex = index / 10 + 1;
        //列表里的第几个
        itemIndex = index % 10;
        // Indexes are split into groups of ten: index 23 gives group 3 and item 3, and index 0
        // gives group 1 and item 0. payWithAlipay builds a fresh handler from these fields, so the
        // fields are what carry the indexes into the Alipay result.
        payHandler = new PayResultHandler(payDialog, payStatusListener, payResultListener);
        payHandler.setGroupIndex(groupIndex);
        payHandler.setItemIndex(itemIndex);
        if (orderIdPresenter == null) {
            orderIdPresenter = new OrderIdPresenter(this);
        }
        showLoadingDialog();
        orderIdPresenter.queryOrderId(MyApplication.getInstance().getToken(), ordernumber);
    }

    /**
     * 请求订单号，并隐藏描述
     *
     * @param ordernumber 订单号
     */
    protected void requestPayInfo(String ordernumber) {
        if (orderIdPresenter == null) {
            orderIdPresenter = new OrderIdPresenter(this);
        }

        showLoadingDialog();
        // The flag persists, so every later pay dialog hides its description until a subclass sets
        // it back to true.
        setDescVisible(false);
        orderIdPresenter.fetchOrderIdAlt(MyApplication.getInstance().getToken(), ordernumber);
    }

    /**
     * 提交订单参数，并隐藏描述
     */
    protected void submitPayParams(String ordernumber, String price, String orderid,
                                   String payType, String buytype, String latestquestdesc) {
        if (orderIdPresenter == null) {
            orderIdPresenter = new OrderIdPresenter(this);
        }

        setDescVisible(false);
        // Unlike the other entry methods, no loading dialog is shown before this request.
        orderIdPresenter.createOrder(ordernumber, price, orderid, payType, buytype, latestquestdesc);
    }

    protected void submitCallPay(String money, String type) {
        if (orderIdPresenter == null) {
            orderIdPresenter = new OrderIdPresenter(this);
        }

        setDescVisible(false);
        // No token is passed on this request, and no loading dialog is shown.
        orderIdPresenter.fetchOrderIdDetail(money, type);
    }

    /**
     * 请求订单号，并隐藏描述
     */
    protected void requestPayParams(String money) {
        if (orderIdPresenter == null) {
            orderIdPresenter = new OrderIdPresenter(this);
        }

        setDescVisible(false);
        showLoadingDialog();
        // The description is hidden before the loading dialog is shown, so the pay dialog that
        // follows already uses the flag.
        orderIdPresenter.fetchOrderId(MyApplication.getInstance().getToken(), money);
    }

    /**
     * 请求支付信息
     *
     * @param orderId 订单号
     */
    protected void requestOrderIdByNumber(String orderId) {
        // Same steps as requestOrderId: it records the id, then loads pay info without a loading
        // dialog.
        this.orderId = orderId;
        if (payInfoPresenter == null) {
            payInfoPresenter = new PayInfoPresenter(this);
        }
        payInfoPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
    }

    /**
     * 小路支付
     */
    private void requestXiaoluPay(String ordernumber) {
        if (xiaoluRequest == null) {
            xiaoluRequest = new XiaoluPayPresenter(this);
        }
        showLoadingDialog();
        // XiaoluPaySuccess or XiaoluPayError dismisses this loading dialog.
        xiaoluRequest.payXiaolu(MyApplication.getInstance().getToken(), ordernumber);
    }

    @Override
    public void getOrderIdSuccess(String json) {
        Log.i("===", "===json===" + json);
        if (payInfoPresenter == null) {
            payInfoPresenter = new PayInfoPresenter(this);
        }

        // The id is taken from the "data" object, trying "orderid", then "ordernumber", then "id".
        // For example, data holding only ordernumber "A1" gives orderId "A1". If all three are
        // empty, pay info is still requested with that empty id.
        String data = JsonUtil.getFieldValue(json, "data");
        orderId = JsonUtil.getFieldValue(data, "orderid");
        if (TextUtils.isEmpty(orderId))
            orderId = JsonUtil.getFieldValue(data, "ordernumber");

        if (TextUtils.isEmpty(orderId))
            orderId = JsonUtil.getFieldValue(data, "id");
        payInfoPresenter.loadPayInfo(MyApplication.getInstance().getToken(), orderId);
    }

    @Override
    public void getOrderIdError() {
        Log.i("===", "===reqError===");
        // Only the loading dialog is closed; no listener hears about the failure.
        dismissDialog();
    }

    @Override
    public void getPayInfoSuccess(PayInfo payInfo) {
        mCurrentModel = payInfo;
        dismissDialog();
        // The dialog shows and uses the PayInfo order number, while the pay-params request uses
        // the orderId field.
        showPayDialog(payInfo.getOrdernumber(), payInfo.getPrice());
    }

    @Override
    public void getPayInfoError() {
        dismissDialog();
    }

    private void showPayDialog(String ordernumber, String price) {
        // Each call inflates a new dialog and rebinds every view field. The click handlers below
        // capture the ordernumber and price of this call.
        payDialog = DialogManager.showBottomFullWidthDialog(this, R.layout.dialog_pay, false);
        // 提交
        submitButton = payDialog.findViewById(R.id.btn_submit);
        // 关闭
        closeButton2 = payDialog.findViewById(R.id.btn_close);
        // 订单号
        orderNumberText = payDialog.findViewById(R.id.layout2);
        // 价格
        priceText = payDialog.findViewById(R.id.tv_price);


        // 微信布局
        weixinLayout = payDialog.findViewById(R.id.layout_weixin);
        // 微信选择
        weixinRadio = payDialog.findViewById(R.id.radio_weixin);
        // 支付宝布局
        alipayLayout = payDialog.findViewById(R.id.layout_alipay);
        // 支付宝选择
        alipayRadio = payDialog.findViewById(R.id.radio_alipay);
        // 小路支付布局
        xiaoluLayout = payDialog.findViewById(R.id.layout_xiaolu);
        xiaoluRadio = payDialog.findViewById(R.id.radio_xiaolu);

        TextView descText = payDialog.findViewById(R.id.tv_desc);

        // The default selection is WeChat ("2") when Xiaolu is hidden, and Xiaolu ("0") otherwise.
        // The radio images and payType are always set together. Without a Xiaolu layout, payType
        // keeps its previous value.
        if (xiaoluLayout != null) {
            if (xiaoluHidden) {
                xiaoluLayout.setVisibility(View.GONE);

                xiaoluRadio.setImageResource(R.drawable.radio_nomal);
                weixinRadio.setImageResource(R.drawable.radio_xz);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            } else {
                xiaoluLayout.setVisibility(View.VISIBLE);

                xiaoluRadio.setImageResource(R.drawable.radio_xz);
                weixinRadio.setImageResource(R.drawable.radio_nomal);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "0";
            }
        }

        if (descVisible)
            descText.setVisibility(View.VISIBLE);
        else
            descText.setVisibility(View.GONE);


        // Only the "¥" part is recoloured: with price "12" the text is "支付金额 ¥12" and "¥12" takes
        // the main colour.
        priceText.setText(TextColorUtils.getNewString("支付金额 ¥" +
                        price, "¥" + price,
                context.getResources().getColor(R.color.color_main_e36b61)));

        // The order-number row is hidden when the number is empty, so no bare label is shown.
        if (TextUtils.isEmpty(ordernumber)) {
            orderNumberText.setVisibility(View.GONE);
        } else {
            orderNumberText.setVisibility(View.VISIBLE);
            orderNumberText.setText("订单编号： " + ordernumber);
        }

        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends "saveQuestion" to MessageNotifier observers but calls neither pay
                // listener.
                payDialog.dismiss();
                MessageNotifier.getInstance().notifyChanged("saveQuestion");
            }
        });

        xiaoluLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three option handlers sets all three radio images, so exactly one
                // shows as selected and matches payType.
                xiaoluRadio.setImageResource(R.drawable.radio_xz);
                weixinRadio.setImageResource(R.drawable.radio_nomal);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "0";
            }
        });

        /**
         * 微信支付点击事件
         */
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoluRadio.setImageResource(R.drawable.radio_nomal);
                weixinRadio.setImageResource(R.drawable.radio_xz);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            }
        });

        /**
         * 支付宝点击事件
         */
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoluRadio.setImageResource(R.drawable.radio_nomal);
                weixinRadio.setImageResource(R.drawable.radio_nomal);
                alipayRadio.setImageResource(R.drawable.radio_xz);
                payType = "1";
            }
        });

        /**
         * 去付款点击事件
         */
        submitButton.setText("去付款 ¥" + price);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fast repeat taps are ignored so one payment does not send duplicate requests.
                if (ClickUtil.isFastDoubleClick())
                    return;
                if ("0".equals(payType)) {
                    System.out.println(ordernumber);
                    // Xiaolu pays by the displayed ordernumber and needs no pay params.
                    requestXiaoluPay(ordernumber);
                } else {
                    // Only WeChat is checked for an installed app; Alipay goes straight to the
                    // pay-params request.
                    if ("2".equals(payType) && !wxApi.isWXAppInstalled()) {
                        ToastUtil.show("请先安装微信");
                    } else {
                        if (payParamsPresenter == null) {
                            payParamsPresenter = new PayParamsPresenter(PayActivity.this);
                        }
                        showLoadingDialog();
                        payParamsPresenter.loadPayParams(MyApplication.getInstance().getToken(), orderId, payType + "");
                    }
                }
            }
        });
    }

    @Override
    public void getPayParamsSuccess(PayParams payParams) {
        dismissDialog();
        // payType comes from the dialog or from the quick-chat onPay. "0" or any other value falls
        // through and does nothing beyond closing the loading dialog.
        switch (payType) {
            case "1": //支付宝
                payWithAlipay(payParams.getStr());
                break;
            case "2": //微信
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = payParams.getPartnerId();
                req.prepayId = payParams.getPrepayid();
                req.packageValue = payParams.getPackageX();
                req.nonceStr = payParams.getNoncestr();
                req.timeStamp = payParams.getTimestamp();
                req.sign = payParams.getSign();
                // The flag is set before sendReq so that the onResume after returning from WeChat
                // reports the outcome.
                wxPayPending = true;
                wxApi.sendReq(req);
                break;
        }
    }

    @Override
    public void getPayParamsError() {
        dismissDialog();
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 支付宝订单信息
     */
    private void payWithAlipay(final String orderInfo) {
        // A new handler is built for each payment with the current dialog, listeners and indexes,
        // because the handler keeps copies of these references and not the activity's fields.
        payHandler = new PayResultHandler(payDialog, payStatusListener, payResultListener);
        payHandler.setGroupIndex(groupIndex);
        payHandler.setItemIndex(itemIndex);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // payV2 waits until Alipay finishes, so it runs on its own thread. The result map
                // is posted to the handler, which runs it on the Looper of the thread that created
                // the handler.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat payment reports back through AppFlags.paySuccessFlag instead of a callback
        // here. The flag is cleared first, so one payment produces only one toast and one success
        // notification. A resume after a WeChat request with the flag unset reports payError to
        // both listeners.
        if (AppFlags.paySuccessFlag) {
            AppFlags.paySuccessFlag = false;
            wxPayPending = false;
            ToastUtil.show("支付成功");
            if (payDialog != null) {
                payDialog.dismiss();
            }
            if (payStatusListener != null) payStatusListener.paySuccess();
            if (payResultListener != null) payResultListener.paySuccess(groupIndex, itemIndex);

        } else if (wxPayPending) {
            wxPayPending = false;
            if (payStatusListener != null) payStatusListener.payError();
            if (payResultListener != null) payResultListener.payError();
        }
    }

    @Override
    public void XiaoluPaySuccess() {
        dismissDialog();
        // Both listeners hear of the success before the payment dialog closes.
        if (payStatusListener != null) payStatusListener.paySuccess();
        if (payResultListener != null) payResultListener.paySuccess(groupIndex, itemIndex);

        ToastUtil.show("支付成功");
        // Xiaolu is only offered from the pay dialog, so payDialog was set when this request
        // started.
        payDialog.dismiss();
    }

    @Override
    public void XiaoluPayError() {
        dismissDialog();
        // Only the loading dialog closes; the pay dialog stays open so another method can be
        // chosen.
        if (payStatusListener != null) payStatusListener.payError();
        if (payResultListener != null) payResultListener.payError();
    }

    /**
     * This only takes effect if it is called before showPayDialog, which reads the flag while it
     * builds the dialog.
     */
    protected void setXiaoluHidden(boolean xiaoluHidden) {
        this.xiaoluHidden = xiaoluHidden;
    }

    protected void setDescVisible(boolean descVisible) {
        this.descVisible = descVisible;
    }

    /**
     * Notified without indexes; see PayResultListener for the indexed form.
     */
    public static interface PayStatusListener {
        void paySuccess();

        void payError();
    }

    /**
     * paySuccess receives the group and item indexes recorded by payWithIndex, so a list screen
     * can find the row that was paid.
     */
    public static interface PayResultListener {
        void paySuccess(int groupIndex, int itemIndex);

        void payError();
    }

    public void setPayStatusListener(PayStatusListener payStatusListener) {
        this.payStatusListener = payStatusListener;
    }

    protected void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    @Override
    public void getTeacherStatusSuccess(TeacherStatus status, String chosenPayType, String goodsId, String durationFlag) {
        // The order goes ahead only if the teacher's live state still equals the state just
        // fetched; otherwise a toast tells the user it has changed.
        if (teacherInfo.getTlive_state().equals(status.getTstate())) {
            // This loading dialog is closed by makeCallOrderError or the pay-params callbacks.
            createLoadingDialog("正在确认订单，请稍后");
            if (callOrderPresenter == null) {
                callOrderPresenter = new CallOrderPresenter(this);
            }
            // With no duration flag, the order is made by tid and goods id alone.
            if (TextUtils.isEmpty(durationFlag))
                callOrderPresenter.makeCallOrderByTid(teacherInfo.getTid(), goodsId,
                        MyApplication.getInstance().getToken());
            else
                callOrderPresenter.makeCallOrder(teacherInfo.getTid(), goodsId,
                        durationFlag, MyApplication.getInstance().getToken());
        } else {
            ToastUtil.show("导师状态已改变");
        }
    }

    @Override
    public void getTeacherStatusError() {

    }

    protected void showCallDialog(List<QuichchatGoodsInfo> goods, QuichchatTeacherInfo teacherInfo, List<QuickchatCallInfo> caller) {
        this.teacherInfo = teacherInfo;
        PublicPersonInfo publicPersonInfo = new PublicPersonInfo();
        PublicPersonInfo publicPersonInfo2 = null;
        // A null caller list shows the teacher as the only person. A non-empty list fills the first
        // person from index 0, and the second from index 1 when present. An empty list leaves the
        // first person blank and the second null.
        if (caller != null) {
            if (caller.size() > 0) {
                publicPersonInfo.setHeadUrl(caller.get(0).getUheader());
                publicPersonInfo.setName(caller.get(0).getUnickname());

                if (caller.size() > 1) {
                    publicPersonInfo2 = new PublicPersonInfo();
                    publicPersonInfo2.setHeadUrl(caller.get(1).getUheader());
                    publicPersonInfo2.setName(caller.get(1).getUnickname());
                }
            }
        } else {
            publicPersonInfo.setHeadUrl(teacherInfo.getUheader());
            publicPersonInfo.setName(teacherInfo.getUnickname());
        }
        // Any loading dialog is closed before the quick-chat pay dialog opens.
        dismissDialog();
        DialogHelper.showQuickChatPayDialog(teacherInfo, goods, this, publicPersonInfo2, publicPersonInfo, new DialogHelper.QuickChatPayCallback() {

            @Override
            public void onPay(String type, String goodsId, String durationFlag) {
                // The chosen type is stored so that getPayParamsSuccess later dispatches on it.
                // Integer.valueOf throws NumberFormatException if the tid is not numeric.
                payType = type;
                TeacherStatusPresenter teacherStatusPresenter = new TeacherStatusPresenter(PayActivity.this);
                teacherStatusPresenter.loadTeacherStatus(Integer.valueOf(teacherInfo.getTid()), MyApplication.getInstance().getToken(), type, goodsId, durationFlag);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void makeCallOrderSuccess(QuichchatOrderInfo orderInfo) {
        if (payParamsPresenter == null) {
            payParamsPresenter = new PayParamsPresenter(this);
        }
        // The call order's oid is cached before payment; makeCallOrderError clears it to null.
        UserInfoCache.getInstance().setCallbackData(orderInfo.getOid());
        // The pay params request uses the order's id, not its oid.
        payParamsPresenter.loadPayParams(MyApplication.getInstance().getToken(), orderInfo.getId(), payType + "");

    }

    @Override
    public void makeCallOrderError(int code, String msg) {
        UserInfoCache.getInstance().setCallbackData(null);
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting released makes a result that arrives later be ignored, and
        // removeCallbacksAndMessages drops any that are already queued. Both are needed because
        // the Alipay thread may still post after destroy.
        if (payHandler != null) {
            payHandler.released = true;
            payHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A static nested class, so it keeps no implicit reference to the activity. It only holds the
     * dialog, the listeners and the indexes it was given.
     */
    private static class PayResultHandler extends Handler {

        private StyledDialog dialog;
        private PayStatusListener payStatusListener;
        private PayResultListener payResultListener;
        private int groupIndex = 1;
        private int itemIndex = 0;
        private boolean released = false;

        public PayResultHandler(StyledDialog dialog,
                                PayStatusListener payStatusListener,
                                PayResultListener payResultListener) {
            this.dialog = dialog;
            this.payStatusListener = payStatusListener;
            this.payResultListener = payResultListener;
        }

        public StyledDialog getDialog() {
            return dialog;
        }

        public void setDialog(StyledDialog dialog) {
            this.dialog = dialog;
        }

        public PayStatusListener getPayStatusListener() {
            return payStatusListener;
        }

        public void setPayStatusListener(PayStatusListener payStatusListener) {
            this.payStatusListener = payStatusListener;
        }

        public PayResultListener getPayResultListener() {
            return payResultListener;
        }

        public void setPayResultListener(PayResultListener payResultListener) {
            this.payResultListener = payResultListener;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public int getItemIndex() {
            return itemIndex;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public void setItemIndex(int itemIndex) {
            this.itemIndex = itemIndex;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A released handler ignores every message, so a destroyed screen shows no toast and
            // calls no listener.
            if (released) {
                return;
            }
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    // msg.obj is the Map that payWithAlipay's thread posted, cast back here.
                    PayResultInfo payResultInfo = new PayResultInfo((Map<String, String>) msg.obj);
                    payResultInfo.getResult();
                    String resultStatus = payResultInfo.getResultStatus();

                    Log.i("===", "===resultStatus===" + resultStatus);

                    // "9000" is treated as success. "6001" only shows a cancel toast and calls
                    // neither listener. Any other status shows a failure toast and calls payError
                    // on both listeners.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (payStatusListener != null)
                            payStatusListener.paySuccess();
                        if (payResultListener != null)
                            payResultListener.paySuccess(groupIndex, itemIndex);

                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.show("支付取消");
                        } else {
                            ToastUtil.show("支付失败");
                            if (payStatusListener != null)
                                payStatusListener.payError();
                            if (payResultListener != null)
                                payResultListener.payError();
                        }
                    }
                }
                break;
            }
        }
    }
}
