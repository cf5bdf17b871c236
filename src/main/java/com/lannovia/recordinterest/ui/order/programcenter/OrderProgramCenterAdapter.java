/*
 * Renders one row per program-center order: the order number, a status label derived from the
 * order's status code, the creation time, the sum, and a nested list of the order's services. The
 * status string is first mapped to an index and then to a label. For code "0" the name line shows
 * a red payment prompt instead of the order name. Every bind builds a new
 * OrderProgramCenterServiceAdapter for the nested RecyclerView. Its click listener opens
 * ProgramCenterServiceListActivity using the order id and the tapped service's type and name. The
 * context kept by the constructor feeds both the view holder's layout manager and that navigation.
 */
package com.lannovia.recordinterest.ui.order.programcenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.ProgramCenterOrderItemInfo;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.widget.NoPaddingTextView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class OrderProgramCenterAdapter extends BaseRecyclerAdapter<ProgramCenterOrderItemInfo> {

    /**
     * The context is stored for two uses: building each holder's LinearLayoutManager and starting
     * the service list activity on a service click.
     */
    public OrderProgramCenterAdapter(Context context, List<ProgramCenterOrderItemInfo> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        ProgramCenterOrderItemInfo itemInfo = dataList.get(position);
        // Holders are recycled, so both branches set the divider visibility explicitly. With 5
        // orders only position 4 hides it, and a holder reused for position 2 shows it again.
        int count = dataList.size();
        int difValue = 0;
        //最后一个分割线不显示
        if (position == count - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        viewHolder.orderNumView.setText("订单编号：" + itemInfo.getOrder_number());

        //待支付0   进行中 2  全部完成3
        String status = itemInfo.getStatus();
        // The status must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (status) {
            case "0":
                difValue = 0;
                break;
            case "2":
                difValue = 1;
                break;
            case "3":
                difValue = 2;
                break;
            // An unlisted code such as "1" maps to -1, which the next switch does not handle. The
            // type label and name line then keep whatever the recycled holder last showed.
            default:
                difValue = -1;
                break;
        }
        switch (difValue) {
            case 0:
                // Only this case replaces the order name with a payment prompt. The other two
                // cases show the name in the regular dark colour.
                viewHolder.orderTypeView.setText("待支付");
                //红色
                viewHolder.nameView.setText("请前往方案中心进行支付");
                viewHolder.nameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_main_e36b61));
                break;
            case 1:
                viewHolder.orderTypeView.setText("进行中");
                viewHolder.nameView.setText(itemInfo.getName());
                viewHolder.nameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_ff333333));
                break;
            case 2:
                viewHolder.orderTypeView.setText("已完成");
                viewHolder.nameView.setText(itemInfo.getName());
                viewHolder.nameView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_ff333333));
                break;
        }

        // DateUtil formats the creation timestamp to minute precision using the given pattern.
        viewHolder.createTimeView.setText(DateUtil.timestamp2Date(itemInfo.getGmt_create(), "yyyy-MM-dd HH:mm"));

        viewHolder.priceView.setText(itemInfo.getSum());

        //创建服务列表
        if (itemInfo.getService() != null && itemInfo.getService().size() > 0) {
            viewHolder.serviceRecycler.setVisibility(View.VISIBLE);
            // The order status goes to the nested adapter, which for "3" shows an arrow on every
            // service instead of a per-service label.
            OrderProgramCenterServiceAdapter orderProgramCenterServiceAdapter = new OrderProgramCenterServiceAdapter(itemInfo.getService(), itemInfo.getStatus());
            orderProgramCenterServiceAdapter.setOnItemClickListener(new OnItemClickListener<ProgramCenterOrderItemInfo.ServiceBean>() {
                @Override
                public void onItemClick(View view, int position, ProgramCenterOrderItemInfo.ServiceBean t) {
                    // Taps on services whose own status is "0" or "1" are ignored. Every other
                    // status opens the list for that service.
                    if ("0".equals(t.getStatus()) || "1".equals(t.getStatus())) {
                        return;
                    }
                    // itemInfo is the order captured from this bind, so the id passed is the one
                    // for the row that contains the tapped service.
                    ProgramCenterServiceListActivity.navToProgramCenterServiceListActivity(context, itemInfo.getId(), t.getService_type(), t.getService_name());
                }
            });
            viewHolder.serviceRecycler.setAdapter(orderProgramCenterServiceAdapter);
        } else {
            viewHolder.serviceRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_order_program_center, null);
        return new OrderViewHolder(view);
    }


    /**
     * The holder is an inner class so it can read the adapter's context for its layout manager.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView orderNumView;
        public TextView orderTypeView;
        public RecyclerView serviceRecycler;
        public TextView nameView;
        public TextView createTimeView;
        public NoPaddingTextView priceView;
        public NoPaddingTextView moneyFlagView;
        public NoPaddingTextView priceTagView;
        public AutoRelativeLayout bottomLayout;
        public AutoLinearLayout llLayout;
        public View lineView;


        public OrderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);

            orderNumView = itemView.findViewById(R.id.tv_order_num);
            orderTypeView = itemView.findViewById(R.id.tv_order_type);
            serviceRecycler = itemView.findViewById(R.id.recycler_service);
            // The layout manager is attached once per holder. Each bind then only swaps in a new
            // adapter.
            serviceRecycler.setLayoutManager(new LinearLayoutManager(context));
            nameView = itemView.findViewById(R.id.tv_program_center_name);
            createTimeView = itemView.findViewById(R.id.tv_program_center_create_time);
            priceView = itemView.findViewById(R.id.tv_price);
            moneyFlagView = itemView.findViewById(R.id.tv_money_flag);
            priceTagView = itemView.findViewById(R.id.tv_price_tag);
            bottomLayout = itemView.findViewById(R.id.layout_bottom);
            llLayout = itemView.findViewById(R.id.ll_1);
            lineView = itemView.findViewById(R.id.order_line);
        }
    }
}
