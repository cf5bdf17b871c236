/*
 * Shows onlooker messages, one WechatMsgItemInfo per row in the adapter_wechat_onlooks_message
 * layout. Each row shows an avatar, a nickname, the message content and a formatted time, and only
 * the last row hides its divider.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class WechatMsgOnlooksAdapter extends BaseRecyclerAdapter<WechatMsgItemInfo> {

    public WechatMsgOnlooksAdapter(List<WechatMsgItemInfo> list) {
        super(list);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        WechatMsgOnlooksViewHolder viewHolder = (WechatMsgOnlooksViewHolder) holder;
        // For 5 items, only position 4 hides the divider. The else branch restores it on recycled
        // holders that were last bound as the final row.
        if (data.size() - 1 == position) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        final WechatMsgItemInfo item = data.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, item.getUheader());
        viewHolder.teacherName.setText(item.getUnickname());
        viewHolder.infoText.setText(item.getSxb_ccontent());
        // The formatted time goes into the teacherTag view, rendered with the "yyyy-MM-dd HH:mm"
        // pattern through DateUtil.timestamp2Date.
        viewHolder.teacherTag.setText(DateUtil.timestamp2Date(item.getSxb_ctime(),"yyyy-MM-dd HH:mm"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(parent.getContext(), R.layout.adapter_wechat_onlooks_message, null);
        RecyclerView.ViewHolder viewHolder = new WechatMsgOnlooksAdapter.WechatMsgOnlooksViewHolder(rootView);
        return viewHolder;
    }

    public static class WechatMsgOnlooksViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView headerImage;
        public View divider;
        public AutoRelativeLayout teacherLayout, teacherTopLayout;
        public TextView teacherName, teacherTag, infoText;

        /**
         * AutoUtils.autoSize rescales the inflated item before the child lookups, the same order
         * the other list adapter uses.
         */
        public WechatMsgOnlooksViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            AutoUtils.autoSize(itemView);
            divider = itemView.findViewById(R.id.line);
            headerImage = itemView.findViewById(R.id.header_teacher);
            teacherName = itemView.findViewById(R.id.tv_teacher_name);
            teacherTag = itemView.findViewById(R.id.tv_teacher_tag);
            teacherTopLayout = itemView.findViewById(R.id.layout_teacher_top);
            infoText = itemView.findViewById(R.id.tv_wechat_info);
            teacherLayout = itemView.findViewById(R.id.layout_teacher);
        }
    }
}
