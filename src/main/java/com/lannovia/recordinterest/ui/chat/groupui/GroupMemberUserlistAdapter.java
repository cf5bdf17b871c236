/*
 * Binds paged group members to grid rows showing an avatar, nickname and ban marker, as
 * GroupMemberAdapter does, but for a RecyclerView. GroupMemberListActivityV2 builds it on its
 * shared members list and notifies it after each page arrives.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GroupMemberUserlistAdapter extends BaseRecyclerAdapter<ChatProfileInfo> {


    public GroupMemberUserlistAdapter(List<ChatProfileInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        GroupMemberUserViewHolder viewHolder = (GroupMemberUserViewHolder) holder;
        // dataList is held by the base adapter, and position indexes it directly.
        ChatProfileInfo profile = dataList.get(position);
        ImageManager.loadUrlImage(viewHolder.avatar, profile.getUheader());
        viewHolder.nameText.setText(profile.getUnickname());
        // Only "2" shows the marker; any other state hides it, so a reused view never keeps the
        // visibility it already had.
        if(!"2".equals(profile.getSxb_banned_state()))//是否禁聊 1-否 2-是
            viewHolder.bannedIcon.setVisibility(View.GONE);
        if("2".equals(profile.getSxb_banned_state()))//是否禁聊 1-否 2-是
            viewHolder.bannedIcon.setVisibility(View.VISIBLE);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as GroupMemberAdapter, so both adapters look up the same view
        // ids.
        View view = View.inflate(parent.getContext(), R.layout.adapter_chatgroup_profile_member, null);
        return new GroupMemberUserViewHolder(view);
    }

    /**
     * Keeps one row's avatar, ban marker and name views so each bind only sets values.
     */
    class GroupMemberUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private ImageView bannedIcon;
        private TextView nameText;

         GroupMemberUserViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            avatar = itemView.findViewById(R.id.img_header);
            bannedIcon = itemView.findViewById(R.id.img_banned);
            nameText = itemView.findViewById(R.id.tv_name);
        }

    }
}
