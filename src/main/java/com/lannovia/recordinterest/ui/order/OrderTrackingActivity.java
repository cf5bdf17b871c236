/*
 * Shows one question order: a header with the order number, a status label, a banner image and a
 * log list, placed above the order's questions. The order arrives as the serializable extra
 * "detail", and the order log is loaded separately through OrderLogPresenter, whose result fills
 * the header's inner list. For each question, tapping play either plays a bought answer or starts
 * payment for it. When a play is reported, the local view count is bumped.
 */
package com.lannovia.recordinterest.ui.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.OrderLogPresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.view.DataListView;
import com.lannovia.recordinterest.model.bean.OrderDetailQuestion;
import com.lannovia.recordinterest.model.bean.OrderLogInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackingActivity extends PayActivity implements PayActivity.PayStatusListener, SeeAnswerView, DataListView<OrderLogInfo> {

    private OrderLogPresenter orderLogPresenter;
    private SeeAnswerPresenter seeAnswerPresenter;
    private View headerView;
    private RecyclerView trackingRecyclerView;
    private OrderTrackingAdapter adapter;
    private QuestionAdapter questionAdapter;
    private OrderDetailQuestion orderDetail;
    private List<QuestionInfoNew> questions = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    /**
     * Reads orderDetail, so initView must already have run; otherwise this throws a
     * NullPointerException.
     */
    @Override
    public void initPresenter() {
        orderLogPresenter = new OrderLogPresenter(this);
        // The loading dialog stays up until getDataSuccess or getDataError dismisses it.
        showLoadingDialog();
        orderLogPresenter.loadOrderLog(MyApplication.getInstance().getToken(), orderDetail.getId());
        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    @Override
    public void initView() {
        showTitle("订单跟踪");
        orderDetail = (OrderDetailQuestion) getIntent().getSerializableExtra("detail");
        // The questions are copied into a separate list for the adapter; play clicks read the
        // original list, so a position means the same question in both.
        questions.addAll(orderDetail.getQuestionList());

        headerView = View.inflate(this, R.layout.header_order_track, null);
        TextView tvOrderNum = headerView.findViewById(R.id.tv_order_num);
        TextView tvOrderType = headerView.findViewById(R.id.tv_order_type);

        ImageView bannerView = headerView.findViewById(R.id.iv_adpic);
        ImageManager.loadUrlImage(bannerView, orderDetail.getAdpic());

        // The log list sits inside the header, so it gets its own layout manager and adapter,
        // filled in getDataSuccess.
        trackingRecyclerView = headerView.findViewById(R.id.recycler_tracking);
        trackingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Making the inner list unfocusable keeps it from taking focus inside the outer list.
        trackingRecyclerView.setFocusable(false);

        XRecyclerView recyclerView = findViewById(R.id.xrecyclerview_base);
        // The outer list shows a single fixed page, so pull-to-refresh and load-more are both
        // turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addHeaderView(headerView);

        tvOrderNum.setText("订单编号 " + orderDetail.getOrdernumber());
        // Only the codes "1" to "4" set a status label; any other value leaves the text as the
        // layout defines it.
        switch (orderDetail.getOrderstatus()) {
            case "1":
                tvOrderType.setText("待支付");
                break;
            case "2":
                tvOrderType.setText("待回答");
                break;
            case "3":
                tvOrderType.setText("待评价");
                break;
            case "4":
                tvOrderType.setText("已完成");
                break;
        }

        questionAdapter = new QuestionAdapter(questions);
        recyclerView.setAdapter(questionAdapter);

        questionAdapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // A bought answer ("1") is played. Any other value starts payment for the
                // question's aid, and this activity is registered first so that the pay result
                // reaches it.
                if ("1".equals((orderDetail.getQuestionList().get(position)).getIsbuy())) {
                    // Only questions flagged mustpostsee report the play to the server; the reply
                    // then arrives in reqSeeAnswerSuccess with this same position.
                    if ("1".equals((orderDetail.getQuestionList().get(position)).getMustpostsee())) {
                        seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(), (orderDetail.getQuestionList().get(position)).getAid(), position);
                    }
                    setVideoViewMargin(8);
                    // Sets the shared duration before playSound runs, converting the question's
                    // seconds with DateUtil.secondToMinite.
                    VideoActivity.currentDuration = DateUtil.secondToMinite((orderDetail.getQuestionList().get(position)).getSecond());
                    playSound((orderDetail.getQuestionList().get(position)).getVoice(),
                            (orderDetail.getQuestionList().get(position)).getTeachername(),
                            (orderDetail.getQuestionList().get(position)).getTeacherheader());
                } else {
                    setPayStatusListener(OrderTrackingActivity.this);
                    payAnswer(orderDetail.getQuestionList().get(position).getAid());
                }
            }
        });
        questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew qin) {
                // Opens the question's detail screen, passing its id as "qid".
                context.startActivity(new Intent(context, QuestionDetailActivity.class).putExtra("qid", qin.getId()));
            }
        });
    }

    @Override
    public void getDataSuccess(List<OrderLogInfo> list) {
        dismissDialog();
        // The log list gets a fresh adapter on each success rather than an update to an existing
        // one.
        adapter = new OrderTrackingAdapter(list);
        trackingRecyclerView.setAdapter(adapter);
    }

    @Override
    public void getDataError() {
        dismissDialog();
        // If the log fails to load, the dialog is closed and the screen is left.
        this.onBackPressed();
    }

    @Override
    public void paySuccess() {
    }

    @Override
    public void payError() {
    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        QuestionInfoNew question = questions.get(position);
        // The count is kept as a string, so it is parsed, incremented and written back, e.g. "5"
        // becomes "6". A null or non-numeric value makes Integer.valueOf throw.
        question.setShowtimes(String.valueOf(Integer.valueOf(question.getShowtimes()) + 1));

        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }
}
