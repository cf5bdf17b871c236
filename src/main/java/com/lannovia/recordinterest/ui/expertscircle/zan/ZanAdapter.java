/*
 * Shows a list of users as rows with avatar, nickname, intro text and a status tag.
 * onCreateViewHolder inflates one row layout and wraps it in ZanViewHolder, which looks up the
 * row's four child views once. bindItem then takes the UserInfo at the given position from the
 * list held by the base adapter and fills those cached views, so a recycled row is fully
 * overwritten on each bind.
 */
package com.lannovia.recordinterest.ui.expertscircle.zan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

public class ZanAdapter extends BaseRecyclerAdapter<UserInfo> {

    public ZanAdapter(List<UserInfo> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        ZanViewHolder zanViewHolder = (ZanViewHolder) holder;
        UserInfo userInfo = list.get(position);
        ImageManager.loadUrlHead(zanViewHolder.avatar, userInfo.getUheader());
        zanViewHolder.nameText.setText(userInfo.getUnickname());
        zanViewHolder.infoText.setText(userInfo.getUinfo());

        // Status "0" hides the tag, while "1" and "2" show it with their own label and background
        // drawable. Any other value falls through without touching the tag's visibility, text or
        // background.
        switch (userInfo.getStatus()) {
            case "0":
                zanViewHolder.tagText.setVisibility(View.GONE);
                break;
            case "1":
                zanViewHolder.tagText.setVisibility(View.VISIBLE);
                zanViewHolder.tagText.setText("签约");
                zanViewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
                break;
            case "2":
                zanViewHolder.tagText.setVisibility(View.VISIBLE);
                zanViewHolder.tagText.setText("认证");
                zanViewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_zan, null);
        return new ZanViewHolder(view);
    }

    /**
     * 点赞列表ViewHolder
     */
    class ZanViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;//头像
        private TextView nameText;//名字
        private TextView tagText;//标签
        private TextView infoText;//简介

        /**
         * Each findViewById runs once per holder rather than on every bind.
         */
        ZanViewHolder(View view) {
            super(view);

            avatar = view.findViewById(R.id.img_header);
            nameText = view.findViewById(R.id.tv_name);
            tagText = view.findViewById(R.id.tv_tag);
            infoText = view.findViewById(R.id.tv_info);
        }
    }
}
