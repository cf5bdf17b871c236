/*
 * Shows the log history of one quick-chat order received under the Intent key detail. initView
 * reads the order and fills in the number and state label. initPresenter uses the order's oid to
 * request the logs and shows a loading dialog until the presenter answers. On success a new
 * OrderQuickchatTrackingAdapter is built from the returned list; on error the dialog is dismissed
 * and the screen goes back.
 */
package com.lannovia.recordinterest.ui.order.quickchat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.OrderLogPresenter2;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DataListView;
import com.lannovia.recordinterest.model.bean.OrderForMyQuickchat;
import com.lannovia.recordinterest.model.bean.QuickchatOrderLogInfo;

import java.util.List;

public class OrderQuickchatTrackingActivity extends BaseActivity implements DataListView<QuickchatOrderLogInfo> {

    private RecyclerView trackingRecycler;
    private OrderQuickchatTrackingAdapter adapter;
    private OrderLogPresenter2 presenter;
    private OrderForMyQuickchat order;


    /**
     * Reads order, so it relies on initView having already set the field; otherwise order is null
     * here.
     */
    @Override
    public void initPresenter() {
        presenter = new OrderLogPresenter2(this);
        // The dialog is shown before the request, and both getDataSuccess and getDataError dismiss
        // it.
        showLoadingDialog();
        presenter.loadOrderLogs(MyApplication.getInstance().getToken(), order.getLq_sxb_oid());
    }

    @Override
    public void initView() {
        showTitle("订单跟踪");
        order = (OrderForMyQuickchat) getIntent().getSerializableExtra("detail");
        TextView tvOrderNum = findViewById(R.id.tv_order_num);
        TextView tvOrderType = findViewById(R.id.tv_order_type);

        switch (order.getLq_sxb_ostate()) {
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

        /**
         * 0-未付款，1-已付款，2-已完成，3-待评价，4-已退款
         */
        switch (order.getLq_sxb_ostate()) {
            // State 0 sets nothing, so the label keeps whatever the layout defines.
            case "0":

                break;
            case "1":
                tvOrderType.setText("已支付");
                tvOrderType.setVisibility(View.VISIBLE);
                break;
            case "2":
                tvOrderType.setText("已完成");
                tvOrderType.setVisibility(View.VISIBLE);
                break;
            case "3":
                tvOrderType.setText("待评价");
                tvOrderType.setVisibility(View.VISIBLE);
                break;
            case "4":
                tvOrderType.setText("已退款");
                tvOrderType.setVisibility(View.VISIBLE);
                break;
        }

        trackingRecycler = findViewById(R.id.recycler_tracking);
        trackingRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The number is prefixed with the order-number label and a space.
        tvOrderNum.setText("订单编号 " + order.getOrdernumber());
    }

    @Override
    public void getDataSuccess(List<QuickchatOrderLogInfo> logInfo) {
        dismissDialog();
        // Each successful load builds a new adapter and replaces any earlier one.
        adapter = new OrderQuickchatTrackingAdapter(logInfo);
        trackingRecycler.setAdapter(adapter);
    }

    @Override
    public void getDataError() {
        dismissDialog();
        // On failure the screen closes itself through back navigation, returning to the detail
        // screen.
        onBackPressed();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_order_quickchat_tracking;
    }
}
