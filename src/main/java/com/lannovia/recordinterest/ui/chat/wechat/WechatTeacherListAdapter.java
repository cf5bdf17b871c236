/*
 * Binds teacher profiles into the rows of a RecyclerView. Each row shows an avatar, nickname,
 * score rate, position, a signed or certified tag, a consult count, a price, a summary of service
 * regions and up to three service labels. Rows come from BaseRecyclerAdapter's dataList by
 * position. onCreateViewHolder inflates the layout into the nested holder, and bindData fills its
 * cached views. Every visibility and tag style is set on each bind, so a recycled row never keeps
 * the look of the teacher it showed before.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.WechatTeacherInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class WechatTeacherListAdapter extends BaseRecyclerAdapter<WechatTeacherInfo> {

    private String keyword;
    private String filterKey;

    public WechatTeacherListAdapter(List<WechatTeacherInfo> teachers) {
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
        WechatTeacherListViewHolder itemHolder = (WechatTeacherListViewHolder) holder;
        // Row 0 hides bgView and every later row shows it. Both branches are set because holders
        // are reused across positions.
        if (position == 0) {
            itemHolder.bgView.setVisibility(View.GONE);
        } else {
            itemHolder.bgView.setVisibility(View.VISIBLE);
        }
        WechatTeacherInfo data = dataList.get(position);
        ImageManager.loadCircleImage(itemHolder.avatarImage, data.getUheader());
        itemHolder.nameText.setText(data.getUnickname());

        // The rate is shown with a percent sign, so "98" becomes "98%".
        itemHolder.favorableRateNum.setText(data.getConsulting_score_rate() + "%");
        itemHolder.infoText.setText(data.getTposition());

        // 根据导师认证情况（是否签约和认证）设置导师认证结果显示
        String isContract = data.getTcontract();
        // Only "1" gives the red signed tag. Any other value, including null, gives the blue
        // certified tag. Text and background are both set so a reused row's tag is fully replaced.
        if ("1".equals(isContract)) {//签约导师
            itemHolder.tagText.setText("签约");
            itemHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {//认证导师
            itemHolder.tagText.setText("认证");
            itemHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        itemHolder.numText.setText(data.getConsulting_sum());


        // The price is prefixed with the yuan sign, so "50" becomes "¥50".
        itemHolder.priceText.setText("¥" + data.getConsulting_price());
        List<WechatTeacherInfo.ServicecityBean> serviceCityList = data.getServicecity();
        StringBuilder stringBuilder = new StringBuilder();

        // 最多列出前三个省份
        for (int i = 0; i < serviceCityList.size(); i++) {
            if (i == 3) {
                break;
            }
            stringBuilder.append(serviceCityList.get(i).getProv());

            if (i < 2) {
                stringBuilder.append(" ");
            }
        }

        // With more than three provinces the total count is added. For five provinces A to E the
        // text reads "服务地区 A B C等5个省份".
        if (serviceCityList.size() > 3) {
            itemHolder.addressText.setText("服务地区 " + stringBuilder.toString() + "等" + serviceCityList.size() + "个省份");
        } else {
            itemHolder.addressText.setText("服务地区 " + stringBuilder.toString());
        }

        //服务标签
        List<WechatTeacherInfo.ServicelabelBean> servicelabelBeanList = data.getServicelabel();
        // The label count decides how many of the three label views show, and labels past the
        // third are not displayed. With 2 labels, tagText1 and tagText2 are visible and tagText3
        // is gone. Each branch sets every view it controls, so a recycled row never shows a stale
        // label.
        int labelSize = servicelabelBeanList.size();
        if (labelSize > 0) {
            itemHolder.serviceTagLayout.setVisibility(View.VISIBLE);
            itemHolder.tagText1.setVisibility(View.VISIBLE);
            itemHolder.tagText1.setText(servicelabelBeanList.get(0).getLabel());
            if (labelSize > 1) {
                itemHolder.tagText2.setVisibility(View.VISIBLE);
                itemHolder.tagText2.setText(servicelabelBeanList.get(1).getLabel());
                if (labelSize > 2) {
                    itemHolder.tagText3.setVisibility(View.VISIBLE);
                    itemHolder.tagText3.setText(servicelabelBeanList.get(2).getLabel());
                } else {
                    itemHolder.tagText3.setVisibility(View.GONE);
                }
            } else {
                itemHolder.tagText2.setVisibility(View.GONE);
                itemHolder.tagText3.setVisibility(View.GONE);
            }
        } else {
            // With no labels, all three label views and the label tip are hidden.
            itemHolder.tagText1.setVisibility(View.GONE);
            itemHolder.tagText2.setVisibility(View.GONE);
            itemHolder.tagText3.setVisibility(View.GONE);
            itemHolder.serviceTagLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root is inflated without layout params taken from the
        // RecyclerView.
        View contentView = View.inflate(parent.getContext(), R.layout.adapter_teacher_wechat, null);
        return new WechatTeacherListViewHolder(contentView);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Caches every row view once per holder, after applying AutoLayout's scaling, so binding a
     * recycled row needs no view lookups.
     */
    public static class WechatTeacherListViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public View bgView;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView tagText;
        public TextView infoText;
        public TextView subscribeText;
        public TextView fastText;
        public TextView addressText;
        /**
         * Declared as a TextView and bound to tv_serviceTagtip. It is shown only when the teacher
         * has at least one service label.
         */
        public TextView serviceTagLayout;
        public TextView tagText1;
        public TextView tagText2;
        public TextView tagText3;
        public View dividerView;
        public TextView tipText;
        public TextView numText;
        public TextView circleText;
        public TextView favorableRateTip;
        public TextView favorableRateNum;
        public TextView priceText;
        public AutoRelativeLayout gotoChatLayout;
        public AutoRelativeLayout teacherLayout;

        public WechatTeacherListViewHolder(View contentView) {
            super(contentView);
            itemView = contentView;
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            bgView = contentView.findViewById(R.id.view_bg);
            avatarImage = contentView.findViewById(R.id.header_teacher);
            nameText = contentView.findViewById(R.id.tv_teacher_name);
            tagText = contentView.findViewById(R.id.tv_teacher_tag);
            infoText = contentView.findViewById(R.id.tv_teacher_info);
            subscribeText = contentView.findViewById(R.id.tv_type_subscribe);
            fastText = contentView.findViewById(R.id.tv_type_fast);
            addressText = contentView.findViewById(R.id.tv_address_fuwu);
            serviceTagLayout = contentView.findViewById(R.id.tv_serviceTagtip);
            tagText1 = contentView.findViewById(R.id.tv_teacher_tag1);
            tagText2 = contentView.findViewById(R.id.tv_teacher_tag2);
            tagText3 = contentView.findViewById(R.id.tv_teacher_tag3);
            dividerView = contentView.findViewById(R.id.line);
            tipText = contentView.findViewById(R.id.tv_wechat_tip);
            numText = contentView.findViewById(R.id.tv_wechat_num);
            circleText = contentView.findViewById(R.id.shape_cirle_999999);
            favorableRateTip = contentView.findViewById(R.id.tv_favorable_rate_tip);
            favorableRateNum = contentView.findViewById(R.id.tv_favorable_rate_num);
            priceText = contentView.findViewById(R.id.tv_wechat_price);
            gotoChatLayout = contentView.findViewById(R.id.layout_gotoChat);
            teacherLayout = contentView.findViewById(R.id.layout_teacher);
        }
    }
}
