/*
 * Shows one quick-chat order received in the launching Intent under the key OrderForMyQuickchat:
 * latest process entry and time, order number, counterpart name, privacy type, price and duration.
 * A single button changes its label, colour and behaviour with the order's state. State 1 shows a
 * refund notice dialog, state 3 opens OrderQuickchatJudgeActivity with the order's oid, and other
 * states do nothing on tap. Tapping the tracking row opens OrderQuickchatTrackingActivity with the
 * whole order under the key detail. All setup happens in initView, while initPresenter is empty.
 */
package com.lannovia.recordinterest.ui.order.quickchat;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.model.bean.OrderForMyQuickchat;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.widget.mshadowlayout.ShadowLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class OrderQuickchatDetailActivity extends BaseActivity {

    private ShadowLayout layoutOrderType;
    private AutoRelativeLayout layoutOrder;
    private TextView orderType;
    private ImageView ivLiushui;
    private TextView nopayTime;
    private AutoRelativeLayout layoutBottom;
    private TextView btnShare1;
    private TextView btnPinglun;
    private TextView btnCancle;
    private TextView btnPay;
    private TextView btnShareOver;
    private TextView tvOrderNum;
    private TextView tvOrderTeacher;

    private AutoRelativeLayout layoutUrgent;
    private AutoRelativeLayout layoutOrderLiushui;
    private TextView tvOrderUrgent;
    private TextView tvQuestionType;

    private TextView tvPrice;
    private TextView tvDuration;
    private TextView tvTime;

    /**
     * Everything in initView dereferences this field, so the Intent must carry the order.
     */
    private OrderForMyQuickchat order;

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        showTitle("订单详情");
        layoutOrderType = findViewById(R.id.layout_order_type);
        layoutOrder = findViewById(R.id.layout_order);
        orderType = findViewById(R.id.order_type);
        ivLiushui = findViewById(R.id.iv_liushui);
        nopayTime = findViewById(R.id.nopay_time);
        layoutBottom = findViewById(R.id.layout_bottom);
        btnShare1 = findViewById(R.id.btn_share1);
        btnPinglun = findViewById(R.id.btn_pinglun);
        btnCancle = findViewById(R.id.btn_cancle);
        btnPay = findViewById(R.id.btn_pay);
        btnShareOver = findViewById(R.id.btn_share_over);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvOrderTeacher = findViewById(R.id.tv_order_teacher);
        layoutUrgent = findViewById(R.id.layout_urgent);
        layoutOrderLiushui = findViewById(R.id.layout_orderliushui);
        tvOrderUrgent = findViewById(R.id.tv_order_urgent);
        tvQuestionType = findViewById(R.id.tv_question_type);
        tvDuration = findViewById(R.id.tv_duration);
        tvPrice = findViewById(R.id.tv_price);
        tvTime = findViewById(R.id.tv_time);

        // The extra is read only while the field is still unset, so an order already held is kept.
        if (order == null) {
            order = (OrderForMyQuickchat) getIntent().getSerializableExtra("OrderForMyQuickchat");
        }

        // process must be non-null; its content fills the header, and its ctime fills both time
        // labels.
        orderType.setText(order.getProcess().getContent());
        nopayTime.setText(DateUtil.timestamp2Date(order.getProcess().getCtime(), "yyyy-MM-dd HH:mm"));

        tvOrderNum.setText(order.getOrdernumber());
        tvOrderTeacher.setText(order.getUnickname());


        // equals is called on attend_state, so the value must be non-null; "1" shows private and
        // any other value shows public.
        if (order.getAttend_state().equals("1")) {
            tvQuestionType.setText("私密");
        } else {
            tvQuestionType.setText("公开");
        }

        tvPrice.setText("¥" + order.getRealprice());
        // Same timestamp and pattern as nopayTime above.
        tvTime.setText(DateUtil.timestamp2Date(order.getProcess().getCtime(), "yyyy-MM-dd HH:mm"));
        tvDuration.setText(order.getLq_sxb_gduration() + "分钟");

        /**
         * 0-未付款，1-已付款，2-已完成，3-待评价，4-已退款
         */
        switch (order.getLq_sxb_ostate()) {
            // Unpaid orders leave the button as the layout defines it.
            case "0":

                break;
            // Paid (1) and awaiting review (3) share the same background; completed (2) and
            // refunded (4) use another drawable and the color_333333 text colour.
            case "1":
                btnPinglun.setText("退款");
                btnPinglun.setVisibility(View.VISIBLE);
                btnPinglun.setBackgroundResource(R.drawable.circle5_e36b61);
                break;
            case "2":
                btnPinglun.setText("已完成");
                btnPinglun.setVisibility(View.VISIBLE);
                btnPinglun.setTextColor(getResources().getColor(R.color.color_333333));
                btnPinglun.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                break;
            case "3":
                btnPinglun.setText("评价");
                btnPinglun.setVisibility(View.VISIBLE);
                btnPinglun.setBackgroundResource(R.drawable.circle5_e36b61);
                break;
            case "4":
                btnPinglun.setText("已退款");
                btnPinglun.setVisibility(View.VISIBLE);
                btnPinglun.setTextColor(getResources().getColor(R.color.color_333333));
                btnPinglun.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                break;
        }

        // The branches mirror the label switch above; only states 1 and 3 act on a tap.
        btnPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (order.getLq_sxb_ostate()){
                    case "0":

                        break;
                    case "1":
                        // The confirm callback is empty, so the dialog only tells the user how to
                        // ask for a refund and no request is sent from here.
                        DialogHelper.showConfirmDialog(OrderQuickchatDetailActivity.this, R.drawable.tanhao, "请添加客服微信 demo_service 进行退款", "", "确认",
                                Color.parseColor("#e36b61"), false, new DialogHelper.OkCallback() {
                                    @Override
                                    public void onConfirm() {

                                    }
                                });
                        break;
                    case "2":

                        break;
                    case "3":
                        // Started without a result request, but the list fragment started this
                        // detail screen for a result, so it reloads when this screen returns.
                        String oid = order.getLq_sxb_oid();
                        startActivity(new Intent(OrderQuickchatDetailActivity.this, OrderQuickchatJudgeActivity.class)
                                .putExtra("oid", oid));
                        break;
                    case "4":

                        break;
                }
            }
        });

        layoutOrderLiushui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole serialized order is passed, and the tracking screen reads its oid,
                // state and number.
                startActivity(new Intent(OrderQuickchatDetailActivity.this, OrderQuickchatTrackingActivity.class)
                        .putExtra("detail", order));
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_order_detail_quickchat;
    }
}
