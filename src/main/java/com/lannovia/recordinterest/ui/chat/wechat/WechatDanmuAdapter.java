/*
 * Adapter that shows only the first three message items of its list, each row showing the sender's
 * avatar and message text. The count cap in getItemCount is what limits binding, since
 * onBindHolder reads dataList at the given position.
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
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

public class WechatDanmuAdapter extends BaseRecyclerAdapter<WechatMsgItemInfo> {
    public WechatDanmuAdapter(List<WechatMsgItemInfo> list) {
        super(list);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: a list of 5 shows 3 rows, a list of 2 shows 2, an empty list
        // shows none.
        return dataList.size() < 3 ? dataList.size() : 3;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        WechatDanmuViewHolder viewHolder = (WechatDanmuViewHolder) holder;
        WechatMsgItemInfo info = dataList.get(position);
        // The avatar comes from uheader and the text from sxb_ccontent.
        ImageManager.loadUrlHead(viewHolder.headerImage, info.getUheader());
        viewHolder.messageText.setText(info.getSxb_ccontent());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row view is created with no parent layout params.
        View item = View.inflate(parent.getContext(), R.layout.adapter_wechat_danmu, null);
        return new WechatDanmuViewHolder(item);
    }

    public static class WechatDanmuViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView headerImage;
        public TextView messageText;

        public WechatDanmuViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Rescales the inflated row with the autolayout library before its child views are
            // looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            headerImage = itemView.findViewById(R.id.iv_header);
            messageText = itemView.findViewById(R.id.tv_message);
        }
    }
}
