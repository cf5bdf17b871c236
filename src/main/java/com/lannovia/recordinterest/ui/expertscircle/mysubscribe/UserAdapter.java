/*
 * Binds each subscription's avatar URL and nickname into a row inflated from
 * adapter_subscribe_user, with the holder keeping the two views so binding needs no lookups.
 */
package com.lannovia.recordinterest.ui.expertscircle.mysubscribe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

/**
 * 我的订阅顶部：已订阅专家圈圈主的头像和名字
 */
public class UserAdapter extends BaseRecyclerAdapter<SubScribeInfo> {

    public UserAdapter(List<SubScribeInfo> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's XML layout params are dropped and
        // RecyclerView gives it default ones.
        View view = View.inflate(parent.getContext(), R.layout.adapter_subscribe_user, null);
        return new UserViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        // dataList is the base adapter's list from the constructor; position must be inside it.
        SubScribeInfo info = dataList.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, info.getUheader());
        viewHolder.nameText.setText(info.getUnickname());
    }

    /**
     * Inner class that finds the avatar and name views once per row.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView nameText;

        UserViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.iv_user_header);
            nameText = itemView.findViewById(R.id.tv_user_name);
        }
    }
}
