/*
 * Binds WechatItemInfo rows into the adapter_wechat layout for a RecyclerView, using the data list
 * held by BaseRecyclerAdapter. onCreateViewHolder inflates the layout, and WechatListViewHolder
 * looks up every child view once. onBind then fills those views from the item at the position. The
 * teacher tag, rating stars, status tip and price button are each picked from string codes on the
 * item. The type and keys fields are set by the owning fragment before its first load, but onBind
 * reads the item's own getType() rather than the adapter's type field.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.WechatItemInfo;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class WechatListAdapter extends BaseRecyclerAdapter<WechatItemInfo> {
    /**
     * Set by the fragment through setType before each first load and readable through getType;
     * onBind does not read it.
     */
    private String type;

    /**
     * Set by the fragment only when it was created with a non-empty keys argument, so it can stay
     * null.
     */
    private String keys;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WechatListAdapter(List<WechatItemInfo> list) {
        super(list);
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        WechatListViewHolder viewHolder = (WechatListViewHolder) holder;
        // Only the first row hides the background spacer. The else branch is needed because
        // holders are recycled, and a holder first bound at position 0 would otherwise keep the
        // spacer hidden at later positions.
        if (position == 0) {
            viewHolder.bgView.setVisibility(View.GONE);
        } else {
            viewHolder.bgView.setVisibility(View.VISIBLE);
        }
        final WechatItemInfo item = data.get(position);

        ImageManager.loadCircleImage(viewHolder.headerImage, item.getUheader());
        viewHolder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.teacherName.setText(item.getUnickname());
        // Putting the constant first means a null tcontract falls into the else branch and gets
        // the blue tag instead of throwing.
        if ("1".equals(item.getTcontract())) {
            viewHolder.teacherTag.setText("签约");
            viewHolder.teacherTag.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            viewHolder.teacherTag.setText("认证");
            viewHolder.teacherTag.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        // Integer division maps the grade to a star count, so "87" gives 4 stars and "100" gives
        // 5. A non-numeric grade makes Integer.valueOf throw NumberFormatException. A missing
        // grade hides the bar, and the VISIBLE call restores it on recycled holders.
        if (!Logger.isEmpty(item.getComment_grade())) {
            Integer pingjia = Integer.valueOf(item.getComment_grade()) / 20;
            viewHolder.ratingBar.setCountSelected(pingjia);
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ratingBar.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(item.getConsulting_title());
        viewHolder.infoText.setText(item.getConsulting_content());
        // A switch on a String throws NullPointerException if consulting_status is null. Statuses
        // other than "1", "2" and "3" clear tipText.
        switch (item.getConsulting_status()) {
            case "1":
                viewHolder.tipText.setText("咨询中");
                viewHolder.tipText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
                break;
            case "2":
            case "3":
                viewHolder.tipText.setText("已结束");
                viewHolder.tipText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));
                break;
            default:
                viewHolder.tipText.setText("");
                break;
        }
        // When status is "1", the button text comes from type "14" or "15". Any other type clears
        // it, and a null type throws NullPointerException. Every other status shows the onlooker
        // price.
        if ("1".equals(item.getStatus())) {
            switch (item.getType()) {
                case "14":
                    viewHolder.priceText.setText("进入咨询");
                    break;
                case "15":
                    viewHolder.priceText.setText("进入围观");
                    break;
                default:
                    viewHolder.priceText.setText("");
                    break;
            }
        } else {
            // The price string is concatenated as is, so a price of "9.9" shows as "¥9.9围观".
            viewHolder.priceText.setText("¥" + item.getOnlookers_price() + "围观");
        }
        viewHolder.rateNumText.setText(item.getOnlookers_number());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(parent.getContext(), R.layout.adapter_wechat, null);
        RecyclerView.ViewHolder viewHolder = new WechatListAdapter.WechatListViewHolder(rootView);
        return viewHolder;
    }

    /**
     * Holds lookups of every child of one row, so onBind does no findViewById. AutoUtils.autoSize
     * runs before the lookups and rescales the inflated item's dimensions.
     */
    public static class WechatListViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public AutoRelativeLayout teacherLayout, teacherTopLayout, gotoChatLayout;
        public View bgView, divider;
        public ImageView headerImage;
        public TextView teacherName, teacherTag, tipText, titleText, infoText, shapeText, rateTipText, rateNumText, priceText;
        public XLHRatingBar ratingBar;

        public WechatListViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            AutoUtils.autoSize(itemView);
            bgView = itemView.findViewById(R.id.view_bg);
            headerImage = itemView.findViewById(R.id.header_teacher);
            teacherName = itemView.findViewById(R.id.tv_teacher_name);
            teacherTag = itemView.findViewById(R.id.tv_teacher_tag);
            ratingBar = itemView.findViewById(R.id.ratingbar_pingjia);
            teacherTopLayout = itemView.findViewById(R.id.layout_teacher_top);
            titleText = itemView.findViewById(R.id.tv_wechat_title);
            infoText = itemView.findViewById(R.id.tv_wechat_info);
            divider = itemView.findViewById(R.id.line);
            tipText = itemView.findViewById(R.id.tv_wechat_tip);
            shapeText = itemView.findViewById(R.id.shape_cirle_999999);
            rateTipText = itemView.findViewById(R.id.tv_favorable_rate_tip);
            rateNumText = itemView.findViewById(R.id.tv_favorable_rate_num);
            priceText = itemView.findViewById(R.id.tv_wechat_price);
            gotoChatLayout = itemView.findViewById(R.id.layout_gotoChat);
            teacherLayout = itemView.findViewById(R.id.layout_teacher);
        }
    }
}
