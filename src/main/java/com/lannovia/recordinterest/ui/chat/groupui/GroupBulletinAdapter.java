/*
 * Binds each group bulletin record to a row showing the poster's avatar and nickname, the posting
 * time, the title and the body. Rows are read by position from the inherited dataList, which is
 * filled from the list given to the constructor. Callers change what is shown by changing that
 * list and notifying the adapter.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.GroupBulletinInfo;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

/**
 * 群公告列表项：发布人、发布时间、标题、内容
 */
public class GroupBulletinAdapter extends BaseRecyclerAdapter<GroupBulletinInfo> {

    public GroupBulletinAdapter(List<GroupBulletinInfo> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_group_bulletin, null);
        return new BulletinViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BulletinViewHolder for this
        // adapter.
        BulletinViewHolder viewHolder = (BulletinViewHolder) holder;
        GroupBulletinInfo info = dataList.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, info.getUheader());
        viewHolder.nameText.setText(info.getUnickname());
        // sxb_ntime is converted by DateUtil.timestamp2Date with a year-month-day and 24-hour
        // hour:minute pattern, so seconds are dropped.
        viewHolder.timeText.setText(DateUtil.timestamp2Date(info.getSxb_ntime(), "yyyy-MM-dd HH:mm"));
        viewHolder.titleText.setText(info.getSxb_ntitle());
        viewHolder.contentText.setText(info.getSxb_ncontent());
    }

    /**
     * Looks up the five row views once per inflated row, so onBindHolder only sets their content.
     */
    class BulletinViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView nameText;
        private TextView timeText;
        private TextView titleText;
        private TextView contentText;

        BulletinViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.iv_bulletin_header);
            nameText = itemView.findViewById(R.id.tv_bulletin_name);
            timeText = itemView.findViewById(R.id.tv_bulletin_time);
            titleText = itemView.findViewById(R.id.tv_bulletin_title);
            contentText = itemView.findViewById(R.id.tv_bulletin_content);
        }
    }
}
