/*
 * Shows one consultation's detail screen and lets the user pay its onlookers price to watch it,
 * then opens the consultation's group chat. initView works out the consultation id from the Intent
 * and binds the views. initPresenter asks OrderDetailPresenter for the detail, using the app token
 * and that id. getDetailSuccess then fills in the expert header, the question text, the image
 * grid, an optional user review and the price label on the submit button. Tapping submit registers
 * this activity as the PayStatusListener and calls submitCallPay; paySuccess then opens the group
 * conversation for mCurrentModel's pid and leaves this screen.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.presenter.OrderDetailPresenter;
import com.lannovia.recordinterest.presenter.OrderIdPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.model.bean.WechatItemInfo;
import com.lannovia.recordinterest.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest.model.bean.WechatTadeDetail;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.tencent.TIMConversationType;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;

public class WechatDetailActivity extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener,
        DetailView<WechatOrderDetail> {
    private ImageView teacherHeader;
    private TextView teacherName;
    private TextView teacherTag;
    private TextView teacherInfo;
    private TextView teacherPrice;
    private TextView teacherPriceTag;
    private ImageView teacherMore;
    private TextView subscribeType;
    private TextView fastType;
    private TextView wechatTitle;
    private TextView wechatInfo;
    private RecyclerView imageRecycler;
    //底部按钮
    private TextView submitButton;
    private ImageView userHeader;
    private TextView userName;
    private AutoRelativeLayout userTopLayout;
    private TextView evaluateTip;
    private XLHRatingBar ratingBar;
    private TextView evaluateTime;
    private AutoRelativeLayout userEvaluateInfoLayout;
    private View dividerLine;
    private TextView evaluateInfo;
    //已评价用户
    private AutoRelativeLayout evaluateContainer;

    private OrderDetailPresenter consultingPresenter;
    private OrderIdPresenter orderPresenter;

    private WechatItemInfo wechatItemInfo;
    private WechatTadeDetail.ConsultingBean consultingBean;

    /**
     * Set in initView from up to three Intent extras. It is used for the detail request, and also
     * for payment when wechatItemInfo is absent.
     */
    private String consultingId;

    @Override
    public int initLayout() {
        return R.layout.activity_wechat_detail;
    }

    @Override
    public void initPresenter() {
        consultingPresenter = new OrderDetailPresenter(this);
        orderPresenter = new OrderIdPresenter(this);
        // This reads consultingId, so it depends on initView having already set it; if it ran
        // first, the request would carry a null id.
        consultingPresenter.loadOrderDetail(MyApplication.getInstance().getToken(), consultingId);
    }

    @Override
    public void initView() {
        showTitle("咨询描述");

        // 取出传入数据
        consultingId = getIntent().getStringExtra("lq_consulting_id");
        // Each later non-null source overwrites the id, so a ConsultingBean extra beats a
        // WechatItemInfo extra, which beats the plain lq_consulting_id string. For example, with
        // all three extras present, the ConsultingBean's id is the one used.
        wechatItemInfo = (WechatItemInfo) getIntent().getSerializableExtra("WechatItemInfo");
        if (wechatItemInfo != null) {
            consultingId = wechatItemInfo.getLq_consulting_id();
        }
        consultingBean = (WechatTadeDetail.ConsultingBean) getIntent().getSerializableExtra("WechatTadeDetailConsultingBean");
        if (consultingBean != null) {
            consultingId = consultingBean.getLq_consulting_id();
        }


        // Most views register this activity as their click listener, but onClick has a case only
        // for btn_submit, so taps on the other views do nothing.
        teacherHeader = findViewById(R.id.header_teacher);
        teacherHeader.setOnClickListener(this);
        teacherName = findViewById(R.id.tv_teacher_name);
        teacherName.setOnClickListener(this);
        teacherTag = findViewById(R.id.tv_teacher_tag);
        teacherTag.setOnClickListener(this);
        teacherInfo = findViewById(R.id.tv_teacher_info);
        teacherInfo.setOnClickListener(this);
        teacherPrice = findViewById(R.id.tv_teacher_price);
        teacherPrice.setOnClickListener(this);
        teacherPriceTag = findViewById(R.id.tv_teacher_price_tag);
        teacherMore = findViewById(R.id.iv_teacher_more);
        teacherMore.setOnClickListener(this);
        subscribeType = findViewById(R.id.tv_type_subscribe);
        subscribeType.setOnClickListener(this);
        fastType = findViewById(R.id.tv_type_fast);
        fastType.setOnClickListener(this);
        wechatTitle = findViewById(R.id.tv_wechat_title);
        wechatTitle.setOnClickListener(this);
        wechatInfo = findViewById(R.id.tv_wechat_info);
        wechatInfo.setOnClickListener(this);
        imageRecycler = findViewById(R.id.recycler_img);
        // Pictures are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 10, false);
        imageRecycler.addItemDecoration(decoration);
        imageRecycler.setLayoutManager(layoutManager);

        userHeader = findViewById(R.id.header_user);
        userHeader.setOnClickListener(this);
        userName = findViewById(R.id.tv_user_name);
        userName.setOnClickListener(this);
        userTopLayout = findViewById(R.id.layout_user_top);
        userTopLayout.setOnClickListener(this);
        evaluateTip = findViewById(R.id.tv_evaluate_tip);
        evaluateTip.setOnClickListener(this);
        ratingBar = findViewById(R.id.ratingbar_pingjia);
        ratingBar.setOnClickListener(this);
        evaluateTime = findViewById(R.id.tv_evaluate_time);
        evaluateTime.setOnClickListener(this);
        userEvaluateInfoLayout = findViewById(R.id.layout_user_evaluate_info);
        userEvaluateInfoLayout.setOnClickListener(this);
        dividerLine = findViewById(R.id.line);
        dividerLine.setOnClickListener(this);
        evaluateInfo = findViewById(R.id.tv_evaluate_info);
        evaluateInfo.setOnClickListener(this);
        evaluateContainer = findViewById(R.id.rl_wechat_user_evaluate);
        evaluateContainer.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                setPayStatusListener(this);
                // Payment takes the id from wechatItemInfo first and consultingId otherwise.
                // This is the reverse of the precedence in initView.
                if (wechatItemInfo != null) {
                    submitCallPay(MyApplication.getInstance().getToken(), wechatItemInfo.getLq_consulting_id());
                } else {
                    submitCallPay(MyApplication.getInstance().getToken(), consultingId);
                }
                break;
        }
    }

    @Override
    public void getDetailSuccess(final WechatOrderDetail detail) {
        // Assumes getConsulting() is non-null; this method dereferences it repeatedly without
        // checks.
        ImageManager.loadCircleImage(teacherHeader, detail.getConsulting().getUheader());
        teacherName.setText(detail.getConsulting().getUnickname());

        // The price and its tag are hidden on this screen; the onlookers price is shown on the
        // submit button instead.
        teacherPrice.setVisibility(View.GONE);
        teacherPriceTag.setVisibility(View.GONE);
        // Only a tcontract of exactly "1" gives the red 签约 tag. Any other value, including null,
        // gives the blue 认证 tag, and the constant-first equals keeps null from throwing.
        if ("1".equals(detail.getConsulting().getTcontract())) {
            teacherTag.setText("签约");
            teacherTag.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            teacherTag.setText("认证");
            teacherTag.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        teacherInfo.setText(detail.getConsulting().getTposition());
        wechatTitle.setText(detail.getConsulting().getConsulting_title());
        wechatInfo.setText(detail.getConsulting().getConsulting_content());

        ImageAdapter adapter = new ImageAdapter(detail.getConsulting().getPics(), true);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String item) {
                Intent intent = new Intent(WechatDetailActivity.this, BigImageViewPagerActivity.class);
                // Passes the whole picture list plus the tapped index so the pager can start at
                // that image. The cast requires the list to be Serializable.
                intent.putExtra("urlList", (Serializable) detail.getConsulting().getPics());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        imageRecycler.setAdapter(adapter);

        // A review is shown only when the comment has a reviewer avatar. getComment() itself must
        // still be non-null, or this line throws.
        if (detail.getComment().getUheader() != null) {
            // 显示评价信息
            ImageManager.loadCircleImage(userHeader, detail.getComment().getUheader());
            userName.setText(detail.getComment().getUnickname());
            evaluateInfo.setText(detail.getComment().getComment_content());
            try {
                // The grade is divided by 20 using integer division to get a star count, so "100"
                // gives 5 and "90" gives 4. A non-numeric or null grade throws
                // NumberFormatException, and the catch hides the stars instead.
                Integer ratingNum = Integer.valueOf(detail.getComment().getComment_grade()) / 20;
                ratingBar.setCountSelected(ratingNum);
                ratingBar.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                ratingBar.setVisibility(View.GONE);
            }

            evaluateTime.setText(DateUtil.timestamp2Date(detail.getComment().getCreate_time(), "yyyy-MM-dd HH:mm"));
            evaluateContainer.setVisibility(View.VISIBLE);
        } else {
            // 隐藏评价信息
            evaluateContainer.setVisibility(View.GONE);
        }

        // For an onlookers price of "9.9", the button reads ¥9.9 | 围观.
        submitButton.setText("¥" + detail.getConsulting().getOnlookers_price() + " | 围观");
    }

    @Override
    public void getDetailError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the inherited model reference, so paySuccess, which reads it, must not run after
        // destruction.
        mCurrentModel = null;
        if (consultingPresenter != null) {
            consultingPresenter.detachView(this);
        }
        if (orderPresenter != null) {
            orderPresenter.detachView(this);
        }
    }

    @Override
    public void payError() {

    }

    @Override
    public void paySuccess() {
        dismissDialog();
        // mCurrentModel is inherited and must be non-null here; its pid names the group
        // conversation to open.
        WechatActivity.navToChat(this, mCurrentModel.getPid(),
                null, TIMConversationType.Group);
        // Closes this detail screen once the chat has been launched, so going back from the chat
        // skips it.
        onBackPressed();
    }
}
