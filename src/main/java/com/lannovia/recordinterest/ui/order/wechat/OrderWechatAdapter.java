/*
 * Shows consulting orders as cards: order number, avatar, name, position, tag, price, title,
 * content and creation time, plus a bottom button bar. The bar's buttons and status label depend
 * on consulting_status and, within a status, on type "14" or "15". Button taps go to the single
 * OnBtnClickListener stored in listener. That field is read when each row binds, so
 * setOnBtnClickListener must run before binding for the buttons to get handlers. Each handler
 * receives the position and item captured at that bind.
 */
package com.lannovia.recordinterest.ui.order.wechat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.WechatOrderItemInfo;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class OrderWechatAdapter extends BaseRecyclerAdapter<WechatOrderItemInfo> {

    public OrderWechatAdapter(List<WechatOrderItemInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WechatOrderViewHolder viewHolder = (WechatOrderViewHolder) holder;
        final WechatOrderItemInfo item = dataList.get(position);
        // The divider is hidden only under the last row. For example, with 3 items only position 2
        // hides it. Both branches set it because holders are reused.
        if (position == dataList.size() - 1) {
            viewHolder.orderLine.setVisibility(View.GONE);
        } else {
            viewHolder.orderLine.setVisibility(View.VISIBLE);
        }

        viewHolder.orderNumText.setText("订单编号：" + item.getOrdernumber());
        ImageManager.loadCircleImage(viewHolder.teacherHeader, item.getUheader());
        viewHolder.teacherNameText.setText(item.getUnickname());
        viewHolder.teacherInfoText.setText(item.getTposition());
        // The literal comes first in the comparison, so a null tcontract falls to the blue 认证 tag
        // instead of throwing. Only the exact value "1" gives the red 签约 tag.
        if ("1".equals(item.getTcontract())) {
            viewHolder.teacherTagText.setText("签约");
            viewHolder.teacherTagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            viewHolder.teacherTagText.setText("认证");
            viewHolder.teacherTagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        viewHolder.teacherPriceText.setText("¥" + item.getPrice());
        // The price tag view is hidden on every bind, whatever the item holds.
        viewHolder.teacherPriceTagText.setVisibility(View.GONE);
        viewHolder.wechatTitleText.setText(item.getConsulting_title());
        viewHolder.wechatInfoText.setText(item.getConsulting_content());
        // The priceText view shows the creation time, formatted through DateUtil with the pattern
        // "yyyy-MM-dd HH:mm", not a price.
        viewHolder.priceText.setText(DateUtil.timestamp2Date(item.getCreate_time(), "yyyy-MM-dd HH:mm"));

        // A String switch throws NullPointerException on null, so consulting_status must be
        // non-null. A value other than "0" to "3" matches no case, and the recycled holder keeps
        // the label and button states of its previous item.
        String status = item.getConsulting_status();
        switch (status) {
            // Unpaid orders show only the pay and cancel buttons in the bottom bar.
            case "0":// 待支付
                viewHolder.orderTypeText.setText("待支付");
                viewHolder.layoutBottom.setVisibility(View.VISIBLE);
                viewHolder.btnShare1.setVisibility(View.GONE);
                viewHolder.btnShareOver.setVisibility(View.GONE);
                viewHolder.btnComment.setVisibility(View.GONE);
                viewHolder.priceShareText.setVisibility(View.GONE);
                viewHolder.btnPay.setVisibility(View.VISIBLE);
                viewHolder.btnCancel.setVisibility(View.VISIBLE);
                break;

            // In consultation, btnShareOver is the only visible button. Its text comes from type:
            // "14" gives 进入咨询 and "15" gives 去围观. Any other type leaves whatever text the reused
            // holder last had.
            case "1":// 咨询中
                viewHolder.orderTypeText.setText("咨询中");
                viewHolder.layoutBottom.setVisibility(View.VISIBLE);
                viewHolder.btnShare1.setVisibility(View.GONE);
                viewHolder.btnComment.setVisibility(View.GONE);
                viewHolder.priceShareText.setVisibility(View.GONE);
                viewHolder.btnPay.setVisibility(View.GONE);
                viewHolder.btnCancel.setVisibility(View.GONE);
                // getType() must also be non-null here and in the later inner switches, for the
                // same String-switch reason.
                switch (item.getType()) {
                    case "14":
                        viewHolder.btnShareOver.setText("进入咨询");
                        break;
                    case "15":
                        viewHolder.btnShareOver.setText("去围观");
                        break;
                }
                viewHolder.btnShareOver.setVisibility(View.VISIBLE);
                break;

            // Awaiting review: type "14" shows the comment button, and type "15" shows
            // btnShareOver as 去围观. btnComment is not reset before the inner switch, so for other
            // types it keeps its previous visibility.
            case "2":// 待评价
                viewHolder.orderTypeText.setText("待评价");
                viewHolder.layoutBottom.setVisibility(View.VISIBLE);
                viewHolder.btnPay.setVisibility(View.GONE);
                viewHolder.btnCancel.setVisibility(View.GONE);
                viewHolder.btnShare1.setVisibility(View.GONE);
                viewHolder.btnShareOver.setVisibility(View.GONE);
                viewHolder.priceShareText.setVisibility(View.GONE);
                switch (item.getType()) {
                    case "14":
                        viewHolder.btnComment.setVisibility(View.VISIBLE);
                        break;
                    case "15":
                        viewHolder.btnComment.setVisibility(View.GONE);
                        viewHolder.btnShareOver.setText("去围观");
                        viewHolder.btnShareOver.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            // Completed orders always show btnShareOver. orderTypeText is set only inside the
            // inner switch: type "14" gives 已完成 with 回看, and type "15" gives 围观 with 去围观. Other
            // types keep the previous label.
            case "3":// 已完成
                viewHolder.layoutBottom.setVisibility(View.VISIBLE);
                viewHolder.btnPay.setVisibility(View.GONE);
                viewHolder.btnCancel.setVisibility(View.GONE);
                viewHolder.btnShare1.setVisibility(View.GONE);
                viewHolder.btnShareOver.setVisibility(View.VISIBLE);
                viewHolder.btnComment.setVisibility(View.GONE);
                viewHolder.priceShareText.setVisibility(View.GONE);
                switch (item.getType()) {
                    case "14":
                        viewHolder.btnShareOver.setText("回看");
                        viewHolder.orderTypeText.setText("已完成");
                        break;
                    case "15":
                        viewHolder.btnShareOver.setText("去围观");
                        viewHolder.orderTypeText.setText("围观");
                        break;
                }
                break;
        }

        // Handlers are attached only when a listener exists at bind time. Rows bound before
        // setOnBtnClickListener keep their old handlers, or none, until they are rebound. Each
        // bind replaces the handlers, so a reused holder never reports a previous item.
        if (listener != null) {
            viewHolder.btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is dropped when ClickUtil.isFastDoubleClick() reports true; otherwise
                    // the row's position and item go to the listener. The same guard is on all
                    // four buttons.
                    if (ClickUtil.isFastDoubleClick()) return;

                    listener.onPayClick(position, item);
                }
            });
            viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) return;

                    listener.onCancelClick(position, item);
                }
            });

            // The same handler serves every label btnShareOver can carry (进入咨询, 去围观, 回看). The
            // listener has to tell the cases apart from the item's status and type.
            viewHolder.btnShareOver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) return;
                    listener.onShareOverClick(position, item);
                }
            });
            viewHolder.btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) return;
                    listener.onCommentClick(position, item);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, as in the other adapters, so the row root's layout_
        // attributes are not resolved against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.adapter_order_wechat, null);
        return new WechatOrderViewHolder(view);
    }

    /**
     * Public fields let code outside the adapter reach the row's views directly. All lookups
     * happen once, here, and each bind only changes text, images, backgrounds and visibility.
     */
    public static class WechatOrderViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView orderNumText, orderTypeText, teacherNameText, teacherTagText, teacherInfoText, teacherPriceTagText,
                teacherPriceText, typeSubscribeText, typeFastText,
                wechatTitleText, wechatInfoText, priceText, priceShareText, btnShare1;

        public TextView btnComment, btnCancel, btnPay, btnShareOver;
        public ImageView teacherHeader, teacherMoreIcon;
        public View orderLine;
        public AutoLinearLayout layoutBottom,layoutExtra;

        public WechatOrderViewHolder(View view) {
            super(view);
            // This field hides the inherited itemView but is assigned the same view passed to
            // super.
            this.itemView = view;
            // AutoLayout resizes the row's views once, when the holder is created, rather than on
            // every bind.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            orderNumText = view.findViewById(R.id.tv_order_num);//订单编号
            orderTypeText = view.findViewById(R.id.tv_order_type);//订单状态
            teacherHeader = view.findViewById(R.id.header_teacher);
            teacherNameText = view.findViewById(R.id.tv_teacher_name);//老师姓名
            teacherTagText = view.findViewById(R.id.tv_teacher_tag);//标签
            teacherInfoText = view.findViewById(R.id.tv_teacher_info);//老师简介
            teacherPriceTagText = view.findViewById(R.id.tv_teacher_price_tag);//价格tag
            teacherPriceText = view.findViewById(R.id.tv_teacher_price);//价格
            teacherMoreIcon = view.findViewById(R.id.iv_teacher_more);
            typeSubscribeText = view.findViewById(R.id.tv_type_subscribe);//提前预约
            typeFastText = view.findViewById(R.id.tv_type_fast);//实时聊

            wechatTitleText = view.findViewById(R.id.tv_wechat_title);//标题
            wechatInfoText = view.findViewById(R.id.tv_wechat_info);//副标题

            priceText = view.findViewById(R.id.tv_price);
            priceShareText = view.findViewById(R.id.tv_price_share);
            btnShare1 = view.findViewById(R.id.btn_share1);

            btnComment = view.findViewById(R.id.btn_pinglun);//评论按钮

            btnCancel = view.findViewById(R.id.btn_cancle);//取消订单
            orderLine = view.findViewById(R.id.order_line);// 分隔线
            btnPay = view.findViewById(R.id.btn_pay);//立即付款
            btnShareOver = view.findViewById(R.id.btn_share_over);//去围观

            layoutBottom = view.findViewById(R.id.layout_bottom); //最底下部分
            layoutExtra = view.findViewById(R.id.ll_1);//额外部分
        }

    }

    /**
     * Stays null until setOnBtnClickListener runs. While null, binding attaches no button
     * handlers.
     */
    private OnBtnClickListener listener;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the four bottom-bar buttons. Each receives the adapter position and the item
     * captured when the row was bound.
     */
    public interface OnBtnClickListener {
        void onPayClick(int position, WechatOrderItemInfo item);

        void onCancelClick(int position, WechatOrderItemInfo item);

        void onShareOverClick(int position, WechatOrderItemInfo item);

        void onCommentClick(int position, WechatOrderItemInfo item);
    }
}
