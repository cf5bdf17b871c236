/*
 * Feeds a grid or list view with group members, each row showing an avatar, nickname and ban
 * marker. GroupProfileActivity creates it, passes a list through setItems, then attaches it to a
 * grid. getView reuses a recycled row when one is given and binds the profile at that position
 * through the holder kept in the row's tag.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

class GroupMemberAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    public List<ChatProfileInfo> getItems() {
        return items;
    }

    public void setItems(List<ChatProfileInfo> items) {
        this.items = items;
    }

    /**
     * Must be set through setItems before the adapter is attached, because getCount reads its size
     * directly.
     */
    private List<ChatProfileInfo> items;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    public ChatProfileInfo getProfile(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getProfile(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot rather than the member when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent means the parent's layout parameters are not applied to
            // the row root. The holder is stored in the tag once, so later binds of a reused row
            // skip the view lookups.
            convertView = inflater.inflate(R.layout.adapter_chatgroup_profile_member, null);
            convertView.setTag(new MemberViewHolder(convertView));
        }
        bindView(getProfile(position), (MemberViewHolder) convertView.getTag());
        return convertView;
    }
    private void bindView(ChatProfileInfo profile, MemberViewHolder viewHolder) {
        ImageManager.loadUrlImage(viewHolder.avatar, profile.getUheader());
        viewHolder.nameText.setText(profile.getUnickname());
        // Only "2" shows the marker; any other value hides it, so a reused view never keeps it.
        if(!"2".equals( profile.getSxb_banned_state()))//是否禁聊 1-否 2-是
            viewHolder.bannedIcon.setVisibility(View.GONE);
        if("2".equals( profile.getSxb_banned_state()))//是否禁聊 1-否 2-是
            viewHolder.bannedIcon.setVisibility(View.VISIBLE);

    }
    /**
     * Caches the three child views of one row so each bind only sets values.
     */
    class MemberViewHolder {
        private ImageView avatar ;
        private ImageView bannedIcon ;
        private TextView nameText;

        MemberViewHolder(View view) {
            avatar= view.findViewById(R.id.img_header);
            nameText = view.findViewById(R.id.tv_name);
            bannedIcon= view.findViewById(R.id.img_banned);
        }

    }
}
