/*
 * Renders the services of one order in the nested list: a circular icon, the name, the price, and
 * either a status label or an arrow. The order status given to the constructor takes precedence.
 * For "3" every row hides the label and shows the arrow. Otherwise the service's own status code,
 * "0" to "5", picks the label text and a grey or accent colour, and the arrow is hidden. Click
 * handling is attached by OrderProgramCenterAdapter through the base adapter's listener.
 */
package com.lannovia.recordinterest.ui.order.programcenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.ProgramCenterOrderItemInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class OrderProgramCenterServiceAdapter extends BaseRecyclerAdapter<ProgramCenterOrderItemInfo.ServiceBean> {

    /**
     * This is the order-level status, so it applies to every row of this adapter.
     */
    private String status;

    public OrderProgramCenterServiceAdapter(List<ProgramCenterOrderItemInfo.ServiceBean> dataList, String status) {
        super(dataList);
        this.status = status;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ProgramCenterServiceViewHolder viewHolder = (ProgramCenterServiceViewHolder) holder;
        ProgramCenterOrderItemInfo.ServiceBean item = dataList.get(position);

        // Calling equals on the literal keeps a null order status from throwing.
        if ("3".equals(status)) {
            //全部完成
            viewHolder.statusView.setVisibility(View.GONE);
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            // Here the service status must be non-null, since a switch on a null String throws. A
            // code outside "0" to "5" leaves the label and arrow as the recycled holder last had
            // them.
            switch (item.getStatus()) {
                case "0":
                    //未支付
                    viewHolder.statusView.setText("未支付");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.arrowIcon.setVisibility(View.GONE);
                    // Codes "0" and "1" use grey. Codes "2" to "5" use the main accent colour.
                    viewHolder.statusView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_ff8e8e8e));
                    break;
                case "1":
                    //未开始
                    viewHolder.statusView.setText("未开始");
                    viewHolder.statusView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_ff8e8e8e));
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.arrowIcon.setVisibility(View.GONE);
                    break;
                case "2":
                    //资料采集中
                    viewHolder.statusView.setText("资料采集中");
                    viewHolder.statusView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.arrowIcon.setVisibility(View.GONE);
                    break;
                case "3":
                    //方案沟通中
                    viewHolder.statusView.setText("方案沟通中");
                    viewHolder.statusView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.arrowIcon.setVisibility(View.GONE);
                    break;
                case "4":
                    viewHolder.statusView.setText("方案确认");
                    viewHolder.statusView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.arrowIcon.setVisibility(View.GONE);
                    break;
                case "5":
                    viewHolder.statusView.setText("服务完成");
                    viewHolder.statusView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.arrowIcon.setVisibility(View.GONE);
                    break;
            }
        }

        //服务类型图片
        ImageManager.loadCircleImage(viewHolder.typeIcon, item.getService_pic());
        viewHolder.serviceNameView.setText(item.getService_name());
        viewHolder.priceView.setText(item.getPrice());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_order_program_center_service, null);
        return new ProgramCenterServiceViewHolder(view);
    }


    /**
     * The holder is static because, unlike the order holder, it needs nothing from the adapter.
     */
    public static class ProgramCenterServiceViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView typeIcon;
        public TextView serviceNameView;
        public TextView priceView;
        public TextView statusView;
        public ImageView arrowIcon;
        public View lineView;
        public AutoLinearLayout llLayout;

        public ProgramCenterServiceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);

            typeIcon = itemView.findViewById(R.id.iv_service_type);
            serviceNameView = itemView.findViewById(R.id.tv_service_name);
            priceView = itemView.findViewById(R.id.tv_service_price);
            statusView = itemView.findViewById(R.id.tv_service_status);
            arrowIcon = itemView.findViewById(R.id.iv_service_jinru);
            lineView = itemView.findViewById(R.id.service_line);
            llLayout = itemView.findViewById(R.id.ll_1);
        }
    }
}
