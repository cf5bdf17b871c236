/*
 * Binds each quick-chat order to one list row, showing its number, counterpart avatar and
 * nickname, a fixed tag, a state-dependent status label and action button, the latest process
 * entry with its time, the price and the call duration. The row button reports taps through
 * OnButtonClickListener, which the host sets with setOnBtnClickListener. The order's state string
 * decides the tap: state 1 means refund, state 3 means review, and every other state does nothing.
 * OrderViewHolder looks up a row's views once, and those views are reused across binds.
 */
package com.lannovia.recordinterest.ui.order.quickchat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.OrderForMyQuickchat;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class OrderQuickchatAdapter extends BaseRecyclerAdapter<OrderForMyQuickchat> {

    /**
     * The list goes to the base adapter, and onBindItem reads rows from its dataList by position.
     */
    public OrderQuickchatAdapter(List<OrderForMyQuickchat> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_* attributes from XML are not
        // applied; RecyclerView attaches the returned view itself.
        View inflate = View.inflate(parent.getContext(), R.layout.adapter_order_quickchat, null);
        return new OrderViewHolder(inflate);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, final int position) {
        OrderViewHolder orderHolder = (OrderViewHolder) holder;
        // The same position is captured by the click listener below and handed to the host
        // callbacks.
        final OrderForMyQuickchat order = dataList.get(position);

        orderHolder.tvOrderNum.setText("订单编号：" + order.getOrdernumber());

        // The avatar comes from the order's header URL through the app's image helper.
        ImageManager.loadUrlHead(orderHolder.ivTeacherHeader, order.getUheader());
        orderHolder.tvTeacherName.setText(order.getUnickname());

        // Tag text and red background are identical for every row and do not depend on the order.
        orderHolder.tvTeacherTag.setText("签约");
        orderHolder.tvTeacherTag.setBackgroundResource(R.drawable.bg_tag_red);

        /**
         * 0-未付款，1-已付款，2-已完成，3-待评价，4-已退款
         */
        switch (order.getLq_sxb_ostate()){
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift between states.
            case "0":
                orderHolder.tvOrderStatus.setText("未支付");
                orderHolder.btnComment.setVisibility(View.INVISIBLE);
                break;
            // Paid orders show the button with the refund label; a tap goes to onRefund.
            case "1":
                orderHolder.tvOrderStatus.setText("已支付");
                orderHolder.tvOrderStatus.setVisibility(View.VISIBLE);
                orderHolder.btnComment.setText("退款");
                orderHolder.btnComment.setVisibility(View.VISIBLE);
                break;
            // The label is set but the button stays hidden, so completed orders offer no action.
            case "2":
                orderHolder.tvOrderStatus.setText("已完成");
                orderHolder.tvOrderStatus.setVisibility(View.VISIBLE);
                orderHolder.btnComment.setText("评价");
                orderHolder.btnComment.setVisibility(View.INVISIBLE);
                break;
            // Awaiting review is the only state other than 1 where the button is visible; a tap
            // goes to onJudge.
            case "3":
                orderHolder.tvOrderStatus.setText("待评价");
                orderHolder.tvOrderStatus.setVisibility(View.VISIBLE);
                orderHolder.btnComment.setText("评价");
                orderHolder.btnComment.setVisibility(View.VISIBLE);
                break;
            case "4":
                orderHolder.tvOrderStatus.setText("已退款");
                orderHolder.tvOrderStatus.setVisibility(View.VISIBLE);
                orderHolder.btnComment.setVisibility(View.INVISIBLE);
                break;
        }

        // Both the tip text and the time come from the order's process object, with ctime
        // formatted as year-month-day hour:minute.
        orderHolder.tvOrderStatusTip.setText(order.getProcess().getContent());
        orderHolder.tvOrderTime.setText(DateUtil.timestamp2Date(order.getProcess().getCtime(), "yyyy-MM-dd HH:mm"));

        orderHolder.tvOrderPrice.setText("¥" + order.getRealprice());
        // The raw duration is followed by the minutes unit, so 15 becomes "15分钟".
        orderHolder.tvCallTime.setText(order.getLq_sxb_gduration() + "分钟");


        // A new listener is set on every bind and replaces the one from the holder's previous row,
        // so a recycled view acts on the order now shown.
        orderHolder.btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so a double tap cannot open two dialogs or two
                // screens.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }

                // The state is read again at tap time from the bound order; only "1" and "3" reach
                // the host, matching the states where the button is visible.
                switch (order.getLq_sxb_ostate()) {
                    case "1":
                        btnClickListener.onRefund(position);
                        break;
                    case "3":
                        btnClickListener.onJudge(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The field is read directly in onClick, so the host sets it before any row button can be
     * tapped.
     */
    public void setOnBtnClickListener(OnButtonClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    private OnButtonClickListener btnClickListener;

    /**
     * The positions passed are adapter positions of the tapped row, which index the list the
     * adapter was built on.
     */
    public interface OnButtonClickListener {
        void onAction3(int position);

        void onAction4(int position);

        void onAction5(int position);

        void onRefund(int position);    //  退款

        void onJudge(int position);     //  评价
    }

    /**
     * Every child view of a row is looked up once when the holder is created, so binds do not
     * repeat findViewById.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private View viewBg;
        private AutoRelativeLayout layoutOrderNumStatus;
        private TextView tvOrderNum;
        private TextView tvOrderStatus;     //  订单状态-待支付等
        private View line2View;
        private AutoRelativeLayout layoutTeacher;
        private ImageView ivTeacherHeader;    //  头像
        private TextView tvTeacherName;     //  名字
        private TextView tvTeacherTag;     //  标签
        private TextView tvTeacherInfo;
        private TextView tvOrderStatusTip;     //  订单状态
        private TextView tvOrderTime;     //  订单时间
        private TextView tvOrderValue;     //  jiazhi
        private TextView tvOrderPrice;     //  jiage
        private TextView tvOrderDuration;     //  时长
        private TextView tvCallTime;     //  通话时长
        private TextView btnComment;     //  pinjia

        OrderViewHolder(View view) {
            super(view);
            viewBg = view.findViewById(R.id.view_bg);
            layoutOrderNumStatus = view.findViewById(R.id.layout_order_num_status);
            tvOrderNum = view.findViewById(R.id.tv_order_num);
            tvOrderStatus = view.findViewById(R.id.tv_nopay);
            line2View = view.findViewById(R.id.line2);
            layoutTeacher = view.findViewById(R.id.layout_teacher);
            ivTeacherHeader = view.findViewById(R.id.header_teacher);
            tvTeacherName = view.findViewById(R.id.tv_teacher_name);
            tvTeacherTag = view.findViewById(R.id.tv_teacher_tag);
            tvTeacherInfo = view.findViewById(R.id.tv_teacher_info);
            tvOrderStatusTip = view.findViewById(R.id.tv_order_status_tip);
            tvOrderTime = view.findViewById(R.id.tv_order_time);
            tvOrderValue = view.findViewById(R.id.tv_order_jiazhi);
            tvOrderPrice = view.findViewById(R.id.tv_order_price);
            tvOrderDuration = view.findViewById(R.id.tv_order_shichang);
            tvCallTime = view.findViewById(R.id.tv_order_calltime);
            btnComment = view.findViewById(R.id.btn_pinglun);
        }
    }

}
