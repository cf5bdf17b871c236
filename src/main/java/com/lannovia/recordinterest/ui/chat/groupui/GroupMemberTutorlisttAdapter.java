/*
 * Binds group tutors to rows with a round avatar, a nickname, and a colored dot to the right of
 * the name taken from the isgroup field. GroupMemberListActivityV2 creates it with the tutor list
 * from each load. onBindItem reads the profile at the given position from dataList, the list held
 * by the base adapter.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GroupMemberTutorlisttAdapter extends BaseRecyclerAdapter<ChatProfileInfo> {
    public GroupMemberTutorlisttAdapter(List<ChatProfileInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        GroupMemberTutorViewHolder viewHolder = (GroupMemberTutorViewHolder) holder;
        ChatProfileInfo profile = dataList.get(position);
        ImageManager.loadCircleImage(viewHolder.avatar, profile.getUheader());
        viewHolder.nameText.setText(profile.getUnickname());


        // Both dot drawables are fetched from the application resources on every bind, whichever
        // one ends up used.
        Drawable green = MyApplication.getContext().getResources().getDrawable(R
                .drawable.circle_00de1a);
        Drawable gray = MyApplication.getContext().getResources().getDrawable(R
                .drawable.circle_bfbfbf);

        // "1" shows the gray dot and "2" the green one. An empty value or any other value shows
        // no dot.
        viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The empty check comes first because a switch on a null string would throw.
        if(!TextUtils.isEmpty(profile.getIsgroup())) {
            switch (profile.getIsgroup()) {
                case "1":
                    viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, gray, null);
                    break;
                case "2":
                    viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, green, null);
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, so the parent's layout parameters are not applied to
        // the row root.
        View view = View.inflate(parent.getContext(), R.layout.adapter_chatgroup_profile_tutor, null);
        return new GroupMemberTutorViewHolder(view);
    }
    /**
     * Holds the avatar and name views of one tutor row; the autolayout call runs once per holder,
     * before the view lookups.
     */
    class GroupMemberTutorViewHolder extends RecyclerView.ViewHolder{
        private ImageView avatar ;
        private TextView nameText;
        GroupMemberTutorViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            avatar= itemView.findViewById(R.id.img_header);
            nameText= itemView.findViewById(R.id.tv_name);
        }

    }
}
