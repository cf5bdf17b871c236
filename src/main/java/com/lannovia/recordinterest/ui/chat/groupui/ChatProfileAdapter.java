/*
 * Binds a list of ChatProfileInfo rows into recycled list-item views, each showing a round avatar,
 * a nickname and an optional status dot to the right of the name. getView inflates a row only when
 * no view is passed in for reuse, and caches its two child views in a ProfileViewHolder stored as
 * the view's tag. bindProfile then fills those cached views from the profile at that position. The
 * list is held by reference, so setProfiles must be called before the adapter is shown.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

class ChatProfileAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read directly by getCount and getProfile; a null list would fail as
     * soon as the list asks for its count.
     */
    private List<ChatProfileInfo> profiles;

    public List<ChatProfileInfo> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<ChatProfileInfo> profiles) {
        this.profiles = profiles;
    }

    public ChatProfileAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return getProfile(position);
    }

    public ChatProfileInfo getProfile(int position) {
        return profiles.get(position);
    }

    /**
     * The id is just the position, so ids shift whenever the list contents change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView already carries a holder tag from an earlier row, so binding must
        // overwrite every field it sets, including clearing the old status dot.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chatgroup_profile_tutor, null);
            ProfileViewHolder viewHolder = new ProfileViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ChatProfileInfo profile = getProfile(position);
        ProfileViewHolder tag = (ProfileViewHolder) convertView.getTag();
        bindProfile(profile,tag);
        return convertView;
    }

    private void bindProfile(ChatProfileInfo profile, ProfileViewHolder tag) {
        // Every call fetches both drawables from the application context, even when neither is
        // used.
        ImageManager.loadCircleImage(tag.headerImage,profile.getUheader());
        tag.nameView.setText(profile.getUnickname());
        // 名字右侧的状态圆点
        Drawable greenDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.circle_00de1a);
        Drawable greyDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.circle_bfbfbf);
        // Only "1" (grey) and "2" (green) set the dot; an empty or other value leaves no right
        // drawable.
        tag.nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        if (!TextUtils.isEmpty(profile.getIsgroup())){
            switch (profile.getIsgroup()){
                case "1":
                    tag.nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,greyDrawable,null);
                    break;
                case "2":
                    tag.nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,greenDrawable,null);
                    break;
            }
        }
    }

    /**
     * Holds the two child views found once per inflated row, so later binds skip findViewById.
     */
    class ProfileViewHolder {
        private ImageView headerImage;
        private TextView nameView;

        ProfileViewHolder(View view) {
            headerImage = view.findViewById(R.id.img_header);
            nameView = view.findViewById(R.id.tv_name);
        }
    }
}
