/*
 * Shows a list of quickchat order log entries as rows, each with a status icon, the entry's
 * content and its time string. The constructor passes the list to the base adapter.
 * onCreateViewHolder inflates one adapter_tracking row into a TrackingViewHolder, and
 * onBindItemViewHolder fills that holder from dataList at the given position. The first row gets a
 * different icon from every other row.
 */
package com.lannovia.recordinterest.ui.order.quickchat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.QuickchatOrderLogInfo;

import java.util.List;

/**
 * 类 描 述：闪聊订单物流信息列表
 */
public class OrderQuickchatTrackingAdapter extends BaseRecyclerAdapter<QuickchatOrderLogInfo> {

    public OrderQuickchatTrackingAdapter(List<QuickchatOrderLogInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackingViewHolder viewHolder = (TrackingViewHolder) holder;
        QuickchatOrderLogInfo data = dataList.get(position);
        // Both branches set the icon because RecyclerView reuses holders. A holder first bound at
        // position 0 and later rebound elsewhere would otherwise keep icon_xz.
        if (position == 0) {
            viewHolder.statusIcon.setImageResource(R.drawable.icon_xz);
        } else {
            viewHolder.statusIcon.setImageResource(R.drawable.icon_nomal);
        }
        viewHolder.contentText.setText(data.getContent());
        viewHolder.timeText.setText(data.getCtime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the row root's layout_ attributes are not
        // resolved against the parent.
        View view = View.inflate(parent.getContext(), R.layout.adapter_tracking, null);
        return new TrackingViewHolder(view);
    }

    /**
     * Looks up the three child views once when the holder is created, so each bind only sets
     * values.
     */
    class TrackingViewHolder extends RecyclerView.ViewHolder {
        private ImageView statusIcon;
        private TextView contentText, timeText;

        TrackingViewHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.iv_icon);
            contentText = itemView.findViewById(R.id.tv_desc);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
