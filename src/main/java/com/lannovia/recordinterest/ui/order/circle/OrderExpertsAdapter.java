/*
 * Binds paid expert-circle orders to list rows, each showing order number, avatar, name,
 * description, an expiry label and a renew button. Each row takes one of two states from
 * is_disable, and renew clicks are handed to the listener set through setOnPayBtnClickListener as
 * the row's position. The hosting fragment owns the data list and decides what a renew click does.
 */
package com.lannovia.recordinterest.ui.order.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.OrderForCircle;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CircleImageView;

import java.util.List;

public class OrderExpertsAdapter extends BaseRecyclerAdapter<OrderForCircle> {

    private OnPayBtnClickListener payListener;

    public OrderExpertsAdapter(List<OrderForCircle> dataList) {
        super(dataList);
    }

    public interface OnPayBtnClickListener {
        void onPayBtnClick(int position);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ExpertViewHolder expertViewHolder = (ExpertViewHolder) holder;

        OrderForCircle orderForCircle = dataList.get(position);

        expertViewHolder.orderNumView.setText("订单编号: " + orderForCircle.getOrdernum());
        ImageManager.loadUrlHead(expertViewHolder.avatarView, orderForCircle.getUheader());
        expertViewHolder.nameView.setText(orderForCircle.getName());
        expertViewHolder.descView.setText(orderForCircle.getInfo());

        // Rows whose is_disable is "0" get a fixed status label and grey styling, and their click
        // listener is removed, so renew does nothing for them.
        if ("0".equals(orderForCircle.getIs_disable())) {
            expertViewHolder.orderTimeView.setText("已禁用");
            expertViewHolder.renewButton.setOnClickListener(null);
            expertViewHolder.renewButton.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_666666));
            expertViewHolder.renewButton.setBackground(MyApplication.getInstance().getResources().getDrawable(R.drawable.circle5_f5f5f5));
        } else {
            expertViewHolder.renewButton.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));
            expertViewHolder.renewButton.setBackground(MyApplication.getInstance().getResources().getDrawable(R.drawable.circle5_e36b61));
            // An empty end time shows a fixed label instead of a date.
            if (Logger.isEmpty(orderForCircle.getEndtime())) {
                expertViewHolder.orderTimeView.setText("已到期");
            } else {
                String endDate = orderForCircle.getEndtime();
                // Keeps only the first 16 characters, so a 19-character "yyyy-MM-dd HH:mm:ss"
                // value loses its seconds. An end time shorter than 16 characters makes substring
                // throw StringIndexOutOfBoundsException.
                String endTime = endDate.substring(0, 16);
                expertViewHolder.orderTimeView.setText(endTime + "到期");
            }

            // A listener is attached only if one was set before this row was bound; rows bound
            // earlier get it at their next rebind.
            if (payListener != null) {
                expertViewHolder.renewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rapid repeat taps are dropped, so one press cannot start payment twice.
                        if (ClickUtil.isFastDoubleClick())
                            return;
                        // Passes the position captured at bind time, which is correct only while
                        // the list has not changed since that bind.
                        payListener.onPayBtnClick(position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_order_experts, null);
        return new ExpertViewHolder(view);
    }

    class ExpertViewHolder extends RecyclerView.ViewHolder {
        private TextView orderNumView;
        private TextView orderTimeView;
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView descView;
        private TextView renewButton;

        ExpertViewHolder(View itemView) {
            super(itemView);
            orderNumView = itemView.findViewById(R.id.order_num);
            orderTimeView = itemView.findViewById(R.id.order_time);
            avatarView = itemView.findViewById(R.id.iv_header);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            renewButton = itemView.findViewById(R.id.btn_renew);
        }
    }

    /**
     * The new listener applies only to rows bound after this call.
     */
    public void setOnPayBtnClickListener(OnPayBtnClickListener listener) {
        payListener = listener;
    }
}
