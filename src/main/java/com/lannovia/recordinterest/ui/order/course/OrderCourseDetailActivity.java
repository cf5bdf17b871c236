/*
 * Shows the details of one course order whose id arrives as the "oid" intent extra. Each onResume
 * shows a loading dialog and asks CourseDetailPresenter for the detail. On success
 * getDetailSuccess fills the header, the action buttons and the question list; on failure
 * getDetailError closes the screen. Cancel goes through a confirmation dialog to
 * CancelOrderPresenter and closes the screen on success, while pay registers this activity as the
 * pay status listener and hands the order id to the payment flow inherited from PayActivity. Taps
 * are ignored until a detail has loaded, because the cached detail field gates onClick.
 */
package com.lannovia.recordinterest.ui.order.course;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.CancelOrderPresenter;
import com.lannovia.recordinterest.presenter.CourseDetailPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.CancelOrderView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.model.bean.MyCourseDetail;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, pay status listener, cancel view and detail view, so both
 * presenters call straight back into the methods below.
 */
public class OrderCourseDetailActivity extends PayActivity implements View.OnClickListener,
        PayActivity.PayStatusListener, CancelOrderView, DetailView<MyCourseDetail> {

    private TextView  statusText;//状态
    private AutoRelativeLayout bottomLayout;
    private TextView           payButton;//立即支付
    private TextView           cancelButton;//取消订单
    private TextView           liveButton;//查看直播
    private TextView           watchVideoButton;//查看视频
    private TextView           timeText;//支付时间
    //订单详情
    private ImageView          orderImage;//课程图片
    private TextView           courseName;//课程名称
    private TextView           orderCount;//报课人数
    private TextView           orderNumber;//订单编号
    private TextView           priceText;//金额
    private TextView           createdText;//下单时间
    private TextView           startTimeText;//开营时间
    private ImageView          adImage;//广告图片
    //问题列表
    private XRecyclerView      recyclerView;
    private QuestionAdapter questionAdapter;
    /**
     * Backs the question adapter. Each detail load clears and refills this list object instead of
     * replacing it.
     */
    private List<QuestionInfoNew> questionList = new ArrayList<>();

    /**
     * Read from the intent in initView and null if the extra is missing. It is used for the detail
     * request, the cancel request and the pay request.
     */
    private String oid;//订单id
    private CourseDetailPresenter detailPresenter;
    private CancelOrderPresenter cancelPresenter;
    /**
     * Stays null until the first successful load, and onClick returns early while it is null.
     */
    private MyCourseDetail        detail;

    @Override
    public void initPresenter() {
        detailPresenter = new CourseDetailPresenter(this);
        cancelPresenter = new CancelOrderPresenter(this);
    }

    @Override
    public void initView() {
        showTitle("问题详情");

        oid = getIntent().getStringExtra("oid");

        statusText = findViewById(R.id.nopay_type);
        bottomLayout = findViewById(R.id.layout_bottom);
        payButton = findViewById(R.id.nopay_topay);
        cancelButton = findViewById(R.id.nopay_tocancle);
        liveButton = findViewById(R.id.nopay_towatchlive);
        watchVideoButton = findViewById(R.id.nopay_towatckvideo);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        watchVideoButton.setOnClickListener(this);
        timeText = findViewById(R.id.nopay_time);
        orderImage = findViewById(R.id.order_img);
        courseName = findViewById(R.id.course_name);
        orderCount = findViewById(R.id.order_count);
        orderNumber = findViewById(R.id.tv_order_num);
        priceText = findViewById(R.id.tv_price);
        createdText = findViewById(R.id.tv_created);
        startTimeText = findViewById(R.id.tv_starttime);
        adImage = findViewById(R.id.iv_ad);
        
        recyclerView = findViewById(R.id.xrecycler_nopay);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);//停用下拉刷新
        recyclerView.setLoadingMoreEnabled(true);
        questionAdapter = new QuestionAdapter(questionList);
        recyclerView.setAdapter(questionAdapter);
        questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew item) {
                // Opens the question's detail screen, passing the item's id as the "qid" extra.
                context.startActivity(new Intent(context, QuestionDetailActivity.class).putExtra("qid",item.getId()));
            }
        });
    }

    @Override
    public void getDetailSuccess(MyCourseDetail data) {
        dismissDialog();
        detail = data;
        // Clears and refills the existing list, then notifies the adapter. addAll throws
        // NullPointerException if the detail's question list is null.
        questionList.clear();
        questionList.addAll(detail.getQuestionList());
        questionAdapter.notifyDataSetChanged();

        // The checks run in this order: unpaid status "0" wins, then isend "1", then isopen "1",
        // and anything else counts as not started. All action buttons are hidden first, then only
        // the ones matching the current state are made visible.
        payButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        liveButton.setVisibility(View.GONE);
        watchVideoButton.setVisibility(View.GONE);
        if ("0".equals(detail.getStatus())) {
            statusText.setText("等待支付");
            payButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }else if ("1".equals(detail.getIsend())) {
            statusText.setText("已结束");
            watchVideoButton.setVisibility(View.VISIBLE);
        }else if ("1".equals(detail.getIsopen())) {
            statusText.setText("正在直播");
            liveButton.setVisibility(View.VISIBLE);
        }else {
            statusText.setText("直播未开始");
        }

        timeText.setText(detail.getTimes());
        ImageManager.loadUrlImage(orderImage, detail.getPic());
        courseName.setText(detail.getName());
        // The count is concatenated as is, so a count of 12 shows "12人报名".
        orderCount.setText(detail.getCount() + "人报名");
        orderNumber.setText(detail.getOrdernumber());
        // The price string is shown unchanged after the currency sign, so "99" shows "¥ 99".
        priceText.setText("¥ " + detail.getPrice());
        createdText.setText(detail.getCreated());
        startTimeText.setText(detail.getStart());
        ImageManager.loadUrlImage(adImage, detail.getAdpic());
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // A failed load leaves nothing to show, so the screen closes after the dialog is hidden.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (detail == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.nopay_tocancle://取消订单

                // The order is cancelled only after the user confirms; the dialog's cancel choice
                // does nothing.
                DialogHelper.showFailDialog(context,
                        R.drawable.wenhao_dialog,
                        "订单一旦取消，就无法恢复，需要重新输入问题",
                        "", "取消", "确定", new DialogHelper.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                showLoadingDialog();
                                // Cancels by the order id from the intent and the current user's
                                // token. The result arrives in cancleSuccess or cancleError.
                                cancelPresenter.cancelOrder(MyApplication.getInstance().getToken(), oid);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.nopay_topay://立即支付
                // The listener is set before the request so the pay flow can report back;
                // paySuccess and payError take no action here.
                setPayStatusListener(this);

                // Passes oid, the order id taken from the intent.
                requestOrderIdByNumber(oid);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        // Reloads on every resume, so returning to this screen shows the order's current status
        // and buttons.
        detailPresenter.loadCourseDetail(MyApplication.getInstance().getToken(), oid);
    }

    @Override
    public void paySuccess() {

    }

    @Override
    public void payError() {

    }

    @Override
    public void cancleSuccess() {
        dismissDialog();
        // After a successful cancel, the dialog is hidden and the screen closes.
        onBackPressed();
    }

    @Override
    public void cancleError() {
        // On failure only the dialog is hidden, and the screen keeps the order as it was.
        dismissDialog();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_detail_mycourse;
    }

}
