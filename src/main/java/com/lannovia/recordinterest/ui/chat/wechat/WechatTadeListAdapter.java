/*
 * Binds consultation records into the rows of a RecyclerView. Each row shows a title, content, a
 * status label, a price or entry label and an onlooker count. Rows are read by position from the
 * dataList that BaseRecyclerAdapter holds. onCreateViewHolder inflates the row layout and wraps it
 * in the nested holder, whose cached views bindData then fills. The price label is picked in three
 * steps: first by consulting_type, then by status, then by type.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.WechatTadeDetail;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class WechatTadeListAdapter extends BaseRecyclerAdapter<WechatTadeDetail.ConsultingBean> {

    private String keyword;
    private String filterKey;

    public WechatTadeListAdapter(List<WechatTadeDetail.ConsultingBean> teachers) {
        super(teachers);
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns this holder type for every view type.
        WechatTadeListAdapterViewHolder itemHolder = (WechatTadeListAdapterViewHolder) holder;
        // Row 0 hides bgView and every later row shows it. Both branches are needed because
        // holders are recycled and would otherwise keep the visibility set for an earlier
        // position.
        if (position == 0) {
            itemHolder.bgView.setVisibility(View.GONE);
        } else {
            itemHolder.bgView.setVisibility(View.VISIBLE);
        }

        WechatTadeDetail.ConsultingBean data = dataList.get(position);
        itemHolder.titleText.setText(data.getConsulting_title());
        itemHolder.infoText.setText(data.getConsulting_content());
        // Status "1" shows the in-progress label in the main color, and "2" or "3" shows the ended
        // label in grey. Any other status clears tipText.
        if (data.getConsulting_status().equals("1")) {
            itemHolder.tipText.setText("咨询中");
            itemHolder.tipText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
        } else if (data.getConsulting_status().equals("2") || data.getConsulting_status().equals("3")) {
            itemHolder.tipText.setText("已结束");
            itemHolder.tipText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));
        } else {
            itemHolder.tipText.setText("");
        }
        // Only the exact value "1" takes the open branch. Any other consulting_type, including
        // null, since "1".equals tolerates it, shows the not-public label in grey.
        if ("1".equals(data.getConsulting_type())) {//开放
            itemHolder.priceText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
            // With status "1" the label comes from type. Otherwise it shows the onlooker price, so
            // a price of "9.9" renders as "¥9.9围观".
            if ("1".equals(data.getStatus())) {
                // -1 means no match. With -1 neither label is set and priceText is cleared.
                int getType = -1;
                // Maps type "15" to 1 (the onlooker entry label) and "14" to 0 (the consulting
                // entry label). Every other type falls through with getType still -1.
                switch (data.getType()) {
                    case "15":
                        getType = 1;
                        break;
                    case "14":
                        getType = 0;
                        break;
                    default:
                        break;
                }
                switch (getType) {
                    case 1:
                        itemHolder.priceText.setText("进入围观");
                        break;
                    case 0:
                        itemHolder.priceText.setText("进入咨询");
                        break;

                    default:
                        itemHolder.priceText.setText("");
                        break;
                }
            } else {
                itemHolder.priceText.setText("¥" + data.getOnlookers_price() + "围观");
            }
        } else {
            itemHolder.priceText.setText("咨询内容未公开");
            itemHolder.priceText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_999999));
        }


        itemHolder.favorableRateNum.setText(data.getOnlookers_number());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root is inflated without layout params taken from the
        // RecyclerView.
        View contentView = View.inflate(parent.getContext(), R.layout.adapter_wechat_ta_de, null);
        return new WechatTadeListAdapterViewHolder(contentView);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Looks up each row view once when the holder is created, so bindData can refill a recycled
     * holder without searching the view tree again.
     */
    public static class WechatTadeListAdapterViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public View bgView;
        public TextView titleText;
        public TextView infoText;
        public TextView tipText;
        public TextView circleText;
        public TextView favorableRateTip;
        public TextView favorableRateNum;
        public TextView priceText;
        public AutoRelativeLayout gotoChatLayout;
        public AutoRelativeLayout teacherLayout;

        public WechatTadeListAdapterViewHolder(View contentView) {
            super(contentView);
            itemView = contentView;
            // Applies AutoLayout's screen-size scaling to the row before its child views are
            // looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            bgView = contentView.findViewById(R.id.view_bg);
            titleText = contentView.findViewById(R.id.tv_wechat_title);
            infoText = contentView.findViewById(R.id.tv_wechat_info);
            tipText = contentView.findViewById(R.id.tv_wechat_tip);
            circleText = contentView.findViewById(R.id.shape_cirle_999999);
            favorableRateTip = contentView.findViewById(R.id.tv_favorable_rate_tip);
            favorableRateNum = contentView.findViewById(R.id.tv_favorable_rate_num);
            priceText = contentView.findViewById(R.id.tv_wechat_price);
            gotoChatLayout = contentView.findViewById(R.id.layout_gotoChat);
            teacherLayout = contentView.findViewById(R.id.layout_teacher);
        }
    }
}
