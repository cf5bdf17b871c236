/*
 * Binds order log entries into a timeline list, showing each entry's content and creation time.
 * The entry at position 0 gets the icon_xz marker and every other entry gets icon_nomal. Holders
 * are reused, so each binding sets the icon in both cases.
 */
package com.lannovia.recordinterest.ui.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.OrderLogInfo;

import java.util.List;

public class OrderTrackingAdapter extends BaseRecyclerAdapter<OrderLogInfo> {
    public OrderTrackingAdapter(List<OrderLogInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderTrackingViewHolder viewHolder = (OrderTrackingViewHolder) holder;
        OrderLogInfo info = list.get(position);
        // The else branch is needed: without it, a holder that last showed position 0 would keep
        // the marker icon when it is reused for a later entry.
        if (position == 0)
            viewHolder.iconImage.setImageResource(R.drawable.icon_xz);
        else
            viewHolder.iconImage.setImageResource(R.drawable.icon_nomal);

        viewHolder.descText.setText(info.getContent());
        viewHolder.timeText.setText(info.getCreated());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, as in the other adapters, and RecyclerView gives
        // it default layout params.
        View view = View.inflate(parent.getContext(), R.layout.adapter_tracking, null);
        return new OrderTrackingViewHolder(view);
    }

    class OrderTrackingViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView descText;
        private TextView timeText;

        OrderTrackingViewHolder(View itemView) {
            super(itemView);

            iconImage = itemView.findViewById(R.id.iv_icon);
            descText = itemView.findViewById(R.id.tv_desc);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
