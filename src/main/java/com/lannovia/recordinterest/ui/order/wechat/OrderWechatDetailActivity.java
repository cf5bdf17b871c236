/*
 * Displays one consultation order and lets the user pay for it, cancel it, open its chat, or view
 * and evaluate it. The consulting id comes from the launching intent, or from a passed
 * WechatOrderItemInfo when one is present. initPresenter shows a loading dialog and requests the
 * detail. getDetailSuccess stores the result in orderDetail and fills every section according to
 * the status string "0" to "3". Clicks are routed by view id and read that stored detail.
 * Cancelling runs in steps: reasons are fetched, a dialog picks one, then the order is cancelled
 * and cancleOrder posts events and leaves. The EventBus registration made in initView lets an
 * evaluation event reload the page, and onDestroy removes it.
 */
package com.lannovia.recordinterest.ui.order.wechat;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.dialog.CancelOrderDialog;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.event.Subscribe;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.OrderCancle;
import com.lannovia.recordinterest.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest.model.bean.WechatOrderItemInfo;
import com.lannovia.recordinterest.presenter.CancelInfoPresenter;
import com.lannovia.recordinterest.presenter.CancelOrderStatusPresenter;
import com.lannovia.recordinterest.presenter.OrderDetailPresenter;
import com.lannovia.recordinterest.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatDetailMasterSummaryActivity;
import com.lannovia.recordinterest.utils.CountDownUtilV2;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.CancelInfoView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.OrderCancelIntView;
import com.tencent.TIMConversationType;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * Serves as its own click handler, payment listener, and the view for three presenters. Each
 * presenter reports back through one of the implemented callback methods below.
 */
public class OrderWechatDetailActivity extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener,
        CancelInfoView, OrderCancelIntView, DetailView<WechatOrderDetail> {

    private TextView orderTypeText;
    private TextView noPayTimeText;
    private AutoRelativeLayout orderFlowLayout;
    private ImageView teacherHeaderImage;
    private TextView teacherNameText;
    private TextView teacherTagText;
    private TextView teacherInfoText;
    private View dividerLine;
    private TextView teacherPriceText;
    private TextView teacherPriceTagText;
    private ImageView teacherMoreIcon;
    private TextView subscribeTypeText;
    private TextView fastTypeText;
    private ImageView wechatIcon;
    private TextView wechatTipText;
    private ImageView wechatMoreIcon;
    private AutoRelativeLayout wechatInfoTopLayout;
    private TextView wechatTitleText;
    private TextView wechatInfoText;
    private AutoRelativeLayout wechatInfoLayout;
    private ImageView masterSummaryIcon;
    private TextView masterSummaryTipText;
    private ImageView masterSummaryMoreIcon;
    private TextView masterSummaryTipLabel;
    private AutoRelativeLayout masterSummaryLayoutRl;
    private TextView masterSummaryTitleText;
    private TextView masterSummaryInfoText;
    private AutoRelativeLayout masterSummaryLayout;
    private ImageView recordingIcon;
    private TextView recordingTipText;
    private TextView grayCircleView;
    private ImageView recordingMoreIcon;
    private AutoRelativeLayout recordingLayout;
    private ImageView evaluationIcon;
    private TextView evaluationTipText;
    private ImageView evaluationMoreIcon;
    private XLHRatingBar evaluationRatingBar;
    private TextView noEvaluationText;
    private AutoRelativeLayout evaluationLayout;
    private TextView orderNumText;
    private TextView orderTeacherText;
    private TextView priceText;
    private TextView timeText;
    private TextView cancelButton;
    private TextView payButton;
    private AutoRelativeLayout bottomPayLayout;
    private AutoRelativeLayout payTimeLayout;
    /**
     * Holds the id sent with every detail request. initView first reads it from the
     * "lq_consulting_id" extra and replaces it with the item info's id when a WechatOrderItemInfo
     * extra was passed.
     */
    private String consultingId;
    private WechatOrderItemInfo orderItemInfo;
    private OrderDetailPresenter detailPresenter;
    private CancelInfoPresenter cancelInfoPresenter;
    private CancelOrderStatusPresenter cancelOrderPresenter;
    /**
     * Stays null until the first detail load succeeds. Each later reload replaces it, so click
     * handling always reads the data that was rendered last.
     */
    private WechatOrderDetail orderDetail;

    @Override
    public void initPresenter() {
        // All three presenters must exist before refreshDetail runs. getCancleInfoSuccess and the
        // cancel dialog also rely on them later.
        cancelInfoPresenter = new CancelInfoPresenter(this);
        cancelOrderPresenter = new CancelOrderStatusPresenter(this);
        detailPresenter = new OrderDetailPresenter(this);
        // The loading dialog stays up until getDetailSuccess or getDetailError dismisses it.
        showLoadingDialog();
        refreshDetail();
    }

    // Also reloads the detail after an evaluation has been submitted
    @Subscribe(tags = "OrderWechatjudgeActivity_EVALUATION_SUCCESS")
    private void refreshDetail() {
        // The request uses consultingId, which is only assigned in initView. A reload through the
        // subscription runs getDetailSuccess again, which re-renders every section from the new
        // data.
        detailPresenter.loadOrderDetail(MyApplication.getInstance().getToken(),consultingId);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_order_detail_wechat;
    }

    @Override
    public void initView() {
        // Registration is needed for the @Subscribe reload on refreshDetail to be delivered.
        // onDestroy unregisters it.
        EventBus.getInstance().register(this);
        showTitle("微咨询详情");
        orderItemInfo = ((WechatOrderItemInfo) getIntent().getSerializableExtra("WechatOrderItemInfo"));
        consultingId = getIntent().getStringExtra("lq_consulting_id");
        // A passed item info takes precedence over the plain id extra.
        if (orderItemInfo != null){
            consultingId = orderItemInfo.getLq_consulting_id();
        }
        orderTypeText = findViewById(R.id.order_type);
        orderTypeText.setOnClickListener(this);
        noPayTimeText = findViewById(R.id.nopay_time);
        noPayTimeText.setOnClickListener(this);
        orderFlowLayout = findViewById(R.id.layout_orderliushui);
        orderFlowLayout.setOnClickListener(this);
        teacherHeaderImage = findViewById(R.id.header_teacher);
        teacherHeaderImage.setOnClickListener(this);
        teacherNameText = findViewById(R.id.tv_teacher_name);
        teacherNameText.setOnClickListener(this);
        teacherTagText = findViewById(R.id.tv_teacher_tag);
        teacherTagText.setOnClickListener(this);
        teacherInfoText = findViewById(R.id.tv_teacher_info);
        teacherInfoText.setOnClickListener(this);
        dividerLine = findViewById(R.id.line);
        // The divider is hidden up front, and nothing in this class shows it again.
        dividerLine.setVisibility(View.GONE);
        dividerLine.setOnClickListener(this);
        teacherPriceText = findViewById(R.id.tv_teacher_price);
        teacherPriceText.setOnClickListener(this);
        teacherPriceTagText = findViewById(R.id.tv_teacher_price_tag);
        teacherPriceTagText.setOnClickListener(this);
        teacherMoreIcon = findViewById(R.id.iv_teacher_more);
        teacherMoreIcon.setOnClickListener(this);
        subscribeTypeText = findViewById(R.id.tv_type_subscribe);
        subscribeTypeText.setOnClickListener(this);
        fastTypeText = findViewById(R.id.tv_type_fast);
        fastTypeText.setOnClickListener(this);
        wechatIcon = findViewById(R.id.iv_wechat);
        wechatIcon.setOnClickListener(this);
        wechatTipText = findViewById(R.id.tv_wechat_tip);
        wechatTipText.setOnClickListener(this);
        wechatMoreIcon = findViewById(R.id.iv_wechat_more);
        wechatMoreIcon.setOnClickListener(this);
        wechatInfoTopLayout = findViewById(R.id.layout_wechat_info_top);
        wechatInfoTopLayout.setOnClickListener(this);
        wechatTitleText = findViewById(R.id.tv_wechat_title);
        wechatTitleText.setOnClickListener(this);
        wechatInfoText = findViewById(R.id.tv_wechat_info);
        wechatInfoText.setOnClickListener(this);
        wechatInfoLayout = findViewById(R.id.layout_wechat_info);
        wechatInfoLayout.setOnClickListener(this);
        masterSummaryIcon = findViewById(R.id.iv_wechat_master_summary);
        masterSummaryIcon.setOnClickListener(this);
        masterSummaryTipText = findViewById(R.id.tv_wechat_tip_master_summary);
        masterSummaryTipText.setOnClickListener(this);
        masterSummaryMoreIcon = findViewById(R.id.iv_wechat_master_summary_more);
        masterSummaryMoreIcon.setOnClickListener(this);
        masterSummaryTipLabel = findViewById(R.id.iv_wechat_master_summary_tip);
        masterSummaryTipLabel.setOnClickListener(this);
        masterSummaryLayoutRl = findViewById(R.id.rl_wechat_master_summary);
        masterSummaryLayoutRl.setOnClickListener(this);
        masterSummaryTitleText = findViewById(R.id.tv_wechat_title_master_summary);
        masterSummaryTitleText.setOnClickListener(this);
        masterSummaryInfoText = findViewById(R.id.tv_wechat_info_master_summary);
        masterSummaryInfoText.setOnClickListener(this);
        masterSummaryLayout = findViewById(R.id.layout_wechat_master_summary);
        masterSummaryLayout.setOnClickListener(this);
        recordingIcon = findViewById(R.id.iv_wechat_recording);
        recordingIcon.setOnClickListener(this);
        recordingTipText = findViewById(R.id.tv_wechat_tip_recording);
        recordingTipText.setOnClickListener(this);
        grayCircleView = findViewById(R.id.shape_cirle_999999);
        grayCircleView.setOnClickListener(this);
        recordingMoreIcon = findViewById(R.id.iv_wechat__recording_more);
        recordingMoreIcon.setOnClickListener(this);
        recordingLayout = findViewById(R.id.layout_wechat_recording);
        recordingLayout.setOnClickListener(this);
        evaluationIcon = findViewById(R.id.iv_wechat_evaluation);
        evaluationIcon.setOnClickListener(this);
        evaluationTipText = findViewById(R.id.tv_wechat_tip_evaluation);
        evaluationTipText.setOnClickListener(this);
        evaluationMoreIcon = findViewById(R.id.iv_wechat_evaluation_more);
        evaluationMoreIcon.setOnClickListener(this);
        evaluationRatingBar = findViewById(R.id.ratingbar_pingjia);
        evaluationRatingBar.setOnClickListener(this);
        noEvaluationText = findViewById(R.id.tv_wechat_tip_no_evaluation);
        noEvaluationText.setOnClickListener(this);
        evaluationLayout = findViewById(R.id.layout_wechat_evaluation);
        evaluationLayout.setOnClickListener(this);
        orderNumText = findViewById(R.id.tv_order_num);
        orderNumText.setOnClickListener(this);
        orderTeacherText = findViewById(R.id.tv_order_teacher);
        orderTeacherText.setOnClickListener(this);
        priceText = findViewById(R.id.tv_price);
        priceText.setOnClickListener(this);
        timeText = findViewById(R.id.tv_time);
        timeText.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        bottomPayLayout = findViewById(R.id.layout_bottom_pay);
        // payTimeLayout gets no click listener, unlike the views around it.
        payTimeLayout = findViewById(R.id.layout_pay_time);
        bottomPayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every row needs the loaded detail; until a load succeeds a tap does nothing.
        if (orderDetail == null) {
            return;
        }
        switch (v.getId()){
            case R.id.iv_wechat__recording_more:
            case R.id.layout_wechat_recording:
                // Status "0" is the unpaid state, labelled 待支付 in getDetailSuccess. Entering the
                // group chat is blocked until the order has been paid.
                if ("0".equals(orderDetail.getConsulting().getConsulting_status())){
                    ToastUtil.showAtCenter("请您完成支付后，再进入");
                }else {
                    // The chat is opened as a group conversation using the consultation's own id
                    // and group id.
                    WechatActivity.navToChat(this, orderDetail.getConsulting().getLq_consulting_id(),
                            orderDetail.getConsulting().getGroupid(), TIMConversationType.Group);
                }
                break;
            case R.id.btn_pay:
                // The listener is registered before the order lookup starts, so paySuccess and
                // cancleOrder in this class receive the results of this attempt.
                setPayStatusListener(this);
                setDescVisible(false);
                // The payment starts from the order id stored on the consultation, not from
                // consultingId.
                requestOrderIdByNumber(orderDetail.getConsulting().getOrders_id());
                break;
            case R.id.btn_cancle:
                // The -1 is the cancel type for this screen. getCancleInfoSuccess forwards the
                // cancelType it receives unchanged to cancelOrderById.
                cancelInfoPresenter.loadCancelInfo(-1);
                break;
            case R.id.iv_wechat_evaluation_more:
            case R.id.layout_wechat_evaluation:
                // Only type "14" consultations can be evaluated
                boolean judgeable = false;
                // Type "15" and any type not listed leave judgeable false, so the evaluation row
                // does nothing for them.
                switch (orderDetail.getConsulting().getType()){
                    case "14":
                        judgeable = true;
                        break;
                    case "15":
                        break;
                }
                if (!judgeable) {
                    break;
                }
                // Only statuses "2" (待评价) and "3" (已结束) open the evaluation page. getDetailSuccess
                // shows the evaluation arrow for the same two statuses, so the arrow matches what
                // a tap does.
                switch (orderDetail.getConsulting().getConsulting_status()){
                    case "2":
                    case "3":
                        intent = new Intent(this, OrderWechatjudgeActivity.class);
                        // The evaluation page receives only the consultation id. After it posts
                        // its success event, refreshDetail reloads this screen.
                        intent.putExtra("lq_consulting_id",orderDetail.getConsulting().getLq_consulting_id());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

                break;
            case R.id.iv_wechat_more:
            case R.id.layout_wechat_info_top:
            case R.id.layout_wechat_info:
            case R.id.tv_wechat_title:
            case R.id.tv_wechat_info:
                // Copies the user's own question (time, pictures, title, content) into a
                // SummaryBean. This lets the summary screen show the question in the same form as
                // a summary; mode 1 here versus 3 below tells the two uses apart.
                WechatOrderDetail.SummaryBean questionBean = new WechatOrderDetail.SummaryBean();
                questionBean.setCreate_time(orderDetail.getConsulting().getCreate_time());
                questionBean.setPics(orderDetail.getConsulting().getPics());
                questionBean.setSummary_title(orderDetail.getConsulting().getConsulting_title());
                questionBean.setSummary_content(orderDetail.getConsulting().getConsulting_content());
                WechatDetailMasterSummaryActivity.navToChat(this, questionBean,1);
                break;
            case R.id.iv_wechat_master_summary_more:
            case R.id.layout_wechat_master_summary:
            case R.id.rl_wechat_master_summary:
            case R.id.tv_wechat_title_master_summary:
            case R.id.tv_wechat_info_master_summary:
                // Only a consultation whose is_summary is "1" has summary content. Otherwise the
                // tap is ignored, matching the tip label shown in its place.
                if ("1".equals(orderDetail.getConsulting().getIs_summary())){
                    WechatDetailMasterSummaryActivity.navToChat(this, orderDetail.getSummary(),3);
                }
                break;
        }
    }


    @Override
    public void getCancleInfoSuccess(final List<OrderCancle> cancelReasons, final int cancelType) {
        // The dialog started by the cancel button is closed before the reason picker appears.
        dismissDialog();

        new CancelOrderDialog(this, cancelReasons, new CancelOrderDialog.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(int index) {
                showLoadingDialog();
                // The selected index is a position in cancelReasons, and the id of that reason is
                // sent. A loading dialog stays up until cancleOrder dismisses it.
                cancelOrderPresenter.cancelOrderById(MyApplication.getInstance().getToken(),
                        orderDetail.getConsulting().getOrders_id(),
                        cancelReasons.get(index).getId(),
                        cancelType);
            }
        });

    }

    @Override
    public void getCancleInfoError() {
        dismissDialog();
    }

    @Override
    public void getDetailSuccess(WechatOrderDetail bean) {
        // The detail is stored before any rendering so that clicks work as soon as views show
        // data.
        orderDetail = bean;
        dismissDialog();
        // Each status sets the label text and colour, the timer line, the recording arrow, and
        // whether the bottom pay bar is shown.
        switch (bean.getConsulting().getConsulting_status()) {
            case "0":
                orderTypeText.setText("待支付");
                orderTypeText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));

                // Returns the milliseconds left in a five-minute payment window that starts at
                // create_time, which is given in seconds. Example: created at 1,000,000 s, the
                // deadline is 1,000,300,000 ms; at 1,000,120,000 ms the result is 180,000, so
                // three minutes remain.
                long createTime = Long.valueOf(bean.getConsulting().getCreate_time())*1000 + 5 *60* 1000 - System.currentTimeMillis();
                if(createTime > 0) {
                    // The countdown ticks once per second and rewrites the timer text with the
                    // remaining time followed by 取消订单.
                    new CountDownUtilV2(createTime, 1000, 0, new CountDownUtilV2.OnTimeStartListener() {
                        //时钟计时中
                        @Override
                        public void onTimeTick(long millisUntilFinished) {
                            noPayTimeText.setText(CountDownUtilV2.getCountTimeByLong(millisUntilFinished) + "  取消订单");
                        }

                        //时钟计时结束
                        @Override
                        public void onTimeFinish(int time) {
                            // Expiry posts the same two events as a successful cancel, then closes
                            // the page.
                            EventBus.getInstance().post("OrderWechatjudgeActivity_EVALUATION_TOPREADNUM", new Object[0]);
                            EventBus.getInstance().post("CancleWechatOrderSuccess", new Object[0]);
                            finish();
                        }
                    }).start();
                }else {
                    // A deadline that has already passed is handled like an expiry that just
                    // happened: the same events are posted and the page closes at once.
                    EventBus.getInstance().post("OrderWechatjudgeActivity_EVALUATION_TOPREADNUM", new Object[0]);
                    EventBus.getInstance().post("CancleWechatOrderSuccess", new Object[0]);
                    finish();
                }

                grayCircleView.setVisibility(View.GONE);
                recordingMoreIcon.setVisibility(View.GONE);
                // The pay and cancel buttons are shown only for unpaid orders; every other status
                // hides the bar.
                bottomPayLayout.setVisibility(View.VISIBLE);
                break;
            case "1":
                orderTypeText.setText("咨询中");
                orderTypeText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                // For a consultation in progress, the timer line shows the end time followed by
                // 结束.
                noPayTimeText.setText(DateUtil.timestamp2Date(bean.getConsulting().getEnd_time(), "MM月dd日 HH:mm") + " 结束");
                grayCircleView.setVisibility(View.GONE);
                recordingMoreIcon.setVisibility(View.VISIBLE);
                bottomPayLayout.setVisibility(View.GONE);
                break;
            case "2":
                orderTypeText.setText("待评价");
                orderTypeText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));
                noPayTimeText.setVisibility(View.GONE);
                recordingMoreIcon.setVisibility(View.VISIBLE);
                bottomPayLayout.setVisibility(View.GONE);
                break;
            case "3":
                orderTypeText.setText("已结束");
                orderTypeText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));
                noPayTimeText.setVisibility(View.GONE);
                recordingMoreIcon.setVisibility(View.VISIBLE);
                bottomPayLayout.setVisibility(View.GONE);
                break;
        }

        ImageManager.loadCircleImage(teacherHeaderImage,bean.getConsulting().getUheader());
        teacherNameText.setText(bean.getConsulting().getUnickname());
        // Price fields stay hidden on this screen whatever the data holds.
        teacherPriceText.setVisibility(View.GONE);
        teacherPriceTagText.setVisibility(View.GONE);
        // A tcontract of "1" gives a red 签约 tag. Any other value, null included, gives a blue 认证
        // tag.
        if ("1".equals(bean.getConsulting().getTcontract())){
            teacherTagText.setText("签约");
            teacherTagText.setBackgroundResource(R.drawable.bg_tag_red);
        }else {
            teacherTagText.setText("认证");
            teacherTagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        teacherInfoText.setText(bean.getConsulting().getTposition());

        wechatTitleText.setText(bean.getConsulting().getConsulting_title());
        wechatInfoText.setText(bean.getConsulting().getConsulting_content());

        // With a summary, its title and content are shown and the tip label is hidden. Without
        // one, the reverse applies. The arrow stays invisible in both cases but keeps its space in
        // the layout.
        if ("1".equals(bean.getConsulting().getIs_summary())){
            masterSummaryTitleText.setText(bean.getSummary().getSummary_title());
            masterSummaryInfoText.setText(bean.getSummary().getSummary_content());
            masterSummaryTitleText.setVisibility(View.VISIBLE);
            masterSummaryInfoText.setVisibility(View.VISIBLE);
            masterSummaryTipLabel.setVisibility(View.GONE);
            masterSummaryMoreIcon.setVisibility(View.INVISIBLE);
        }else {
            masterSummaryTitleText.setVisibility(View.GONE);
            masterSummaryInfoText.setVisibility(View.GONE);
            masterSummaryTipLabel.setVisibility(View.VISIBLE);
            masterSummaryMoreIcon.setVisibility(View.INVISIBLE);
        }

        if ("1".equals(bean.getConsulting().getIs_comment())){
            int rating = 0;
            try {
                // The grade is mapped to stars by integer division by 20: 100 gives 5, 99 gives 4,
                // 80 gives 4, and 19 gives 0.
                rating = Integer.valueOf(bean.getComment().getComment_grade()) / 20;
                evaluationRatingBar.setCountSelected(rating);
                evaluationRatingBar.setVisibility(View.VISIBLE);
                noEvaluationText.setVisibility(View.GONE);
            } catch (NumberFormatException e) {
                // A grade that is not a number hides the rating bar and leaves noEvaluationText as
                // it was.
                evaluationRatingBar.setVisibility(View.GONE);
            }

        }else {
            // An order with no comment yet shows the placeholder text instead of stars.
            noEvaluationText.setVisibility(View.VISIBLE);
            evaluationRatingBar.setVisibility(View.GONE);
        }
        // The evaluation arrow is shown for the same two statuses onClick accepts. INVISIBLE keeps
        // the row layout steady for the others.
        switch (orderDetail.getConsulting().getConsulting_status()){
            case "2":
            case "3":
                evaluationMoreIcon.setVisibility(View.VISIBLE);
                break;
            default:
                evaluationMoreIcon.setVisibility(View.INVISIBLE);
                break;
        }


        orderNumText.setText(bean.getOrder().getOrdernumber());
        orderTeacherText.setText(bean.getConsulting().getUnickname());
        priceText.setText("¥" + bean.getConsulting().getPrice());
        // A paytime of "0" means the order is unpaid, so the time field is blanked instead of
        // formatted.
        if ("0".equals(bean.getOrder().getPaytime())){
            timeText.setText("");
        }else {
            timeText.setText(DateUtil.timestamp2Date(bean.getOrder().getPaytime(), "yyyy-MM-dd HH:mm"));
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }


    @Override
    protected void onDestroy() {
        // Only detailPresenter is detached and cleared here before the EventBus registration from
        // initView is removed.
        if (detailPresenter != null){
            detailPresenter.detachView(this);
            detailPresenter = null;
        }
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }


    /************************************************ 支付 ************************************************/

    @Override
    public void handleError() {

    }

    @Override
    public void payError() {

    }

    @Override
    public void paySuccess() {
        dismissDialog();
        // mCurrentModel comes from PayActivity. Its pid opens the group chat, with no group id
        // passed.
        WechatActivity.navToChat(this, mCurrentModel.getPid(), null, TIMConversationType.Group);

        // After the chat is launched, the detail page closes itself.
        onBackPressed();
    }

    @Override
    public void cancleOrder(int cancelType) {
        // The cancelType argument is not read here; the same handling runs for every cancel.
        ToastUtil.show("取消成功");
        dismissDialog();
        // These are the same two events sent when the payment window expires, so listeners get one
        // signal whether the order was cancelled by the user or by the timeout.
        EventBus.getInstance().post("OrderWechatjudgeActivity_EVALUATION_TOPREADNUM", new Object[0]);
        EventBus.getInstance().post("CancleWechatOrderSuccess", new Object[0]);
        onBackPressed();
    }
}
