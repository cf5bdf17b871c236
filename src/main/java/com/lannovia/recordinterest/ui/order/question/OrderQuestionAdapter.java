/*
 * Shows question orders as RecyclerView rows with the order number, question text, answering
 * teacher, progress, price and share income, and shapes each row by its order status string.
 * Statuses 1 to 4 each pick a label, a progress image and which action buttons and answer area are
 * visible. The tag and voice duration are filled only when an answer object is present. When a
 * listener has been set through setOnBtnClickListener, each button forwards the bound position to
 * an OnBtnClickListener callback, and the question's pictures show in a three-column grid.
 */
package com.lannovia.recordinterest.ui.order.question;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.OrderForMyQuesion;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 描述:问题订单
 */

public class OrderQuestionAdapter extends BaseRecyclerAdapter<OrderForMyQuesion> {

    /**
     * Receives the button callbacks; it stays null until setOnBtnClickListener is called, and
     * while it is null a bind attaches no click handlers.
     */
    private OnBtnClickListener listener;

    public OrderQuestionAdapter(List<OrderForMyQuesion> data) {
        super(data);
    }

    /**
     * Every callback receives the position that was passed to onBindItemViewHolder for the row, so
     * the receiver can index the same data list to find the order.
     */
    public interface OnBtnClickListener {

        void onCancel(int position);

        void onComment(int position);

        void onShare(int position);

        void onPay(int position);

        void onPlayVideo(int position);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on onCreateViewHolder in this class building an OrderAnswerViewHolder.
        OrderAnswerViewHolder viewHolder = (OrderAnswerViewHolder) holder;

        OrderForMyQuesion quesion = dataList.get(position);
        viewHolder.orderNumText.setText("订单编号: " + quesion.getOrdernumber());
        viewHolder.questionText.setText(quesion.getInfo());
        // Teacher avatar, name and position are filled for every status, whether or not an answer
        // exists yet.
        ImageManager.loadUrlHead(viewHolder.answerHeader, quesion.getTeachcerheader());
        // The trailing bar separates the name from the position text that answerDesc shows beside
        // it.
        viewHolder.answerName.setText(quesion.getTeachername() + " | ");
        viewHolder.answerDesc.setText(quesion.getTeacherposition());
        viewHolder.progressText.setText(quesion.getQuestionlogcontent());
        viewHolder.progressTimeText.setText(quesion.getQuestionlogtime());
        // Both amounts are appended after a yuan sign exactly as the getters return them, with no
        // number formatting.
        viewHolder.priceText.setText("价值：¥" + quesion.getPrice());
        viewHolder.sharePriceText.setText("分享收益：¥" + quesion.getGetPrice());
        // Status arrives as a string: 1 awaiting payment, 2 awaiting answer, 3 awaiting review, 4
        // completed. Cases set visibility explicitly because a recycled holder keeps whatever the
        // previous row's status left.
        switch (quesion.getOrderstatus()) {
            case "1": //待支付
                viewHolder.orderTypeText.setText("待支付");
                // Unpaid orders hide the payment details row, the share income and the answer
                // area, and show only pay and cancel in the bottom bar.
                viewHolder.payTypeLayout.setVisibility(View.GONE);
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
                viewHolder.shareButton.setVisibility(View.GONE);
                viewHolder.shareOverButton.setVisibility(View.GONE);
                viewHolder.commentButton.setVisibility(View.GONE);
                viewHolder.sharePriceText.setVisibility(View.GONE);
                viewHolder.answerLayout.setVisibility(View.GONE);
                // Until an answer exists the answer button text shows the price instead of a play
                // prompt.
                viewHolder.answerBtnText.setText(quesion.getPrice());
                break;
            case "2": //待回答
                viewHolder.orderTypeText.setText("待回答");
                viewHolder.payTypeLayout.setVisibility(View.VISIBLE);
                // Hiding the whole bottom bar removes every action button for this status, so the
                // individual buttons are not touched here.
                viewHolder.bottomLayout.setVisibility(View.GONE);
                viewHolder.progressImage.setImageResource(R.drawable.shijianzou1);
                viewHolder.answerLayout.setVisibility(View.GONE);
                viewHolder.answerBtnText.setText(quesion.getPrice());
                break;
            case "3": //待评价
                viewHolder.orderTypeText.setText("待评价");
                viewHolder.payTypeLayout.setVisibility(View.VISIBLE);
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.payButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);
                // Awaiting review offers share and comment, and shows the share income and the
                // answer area with a tap-to-play prompt.
                viewHolder.shareButton.setVisibility(View.VISIBLE);
                viewHolder.shareOverButton.setVisibility(View.GONE);
                viewHolder.commentButton.setVisibility(View.VISIBLE);
                // Progress images step from shijianzou1 to shijianzou3 as the status goes from 2
                // to 4.
                viewHolder.progressImage.setImageResource(R.drawable.shijianzou2);
                viewHolder.sharePriceText.setVisibility(View.VISIBLE);
                viewHolder.answerLayout.setVisibility(View.VISIBLE);
                viewHolder.answerBtnText.setText("点击播放");
                break;
            case "4": //已完成
                viewHolder.orderTypeText.setText("已完成");
                viewHolder.payTypeLayout.setVisibility(View.VISIBLE);
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.payButton.setVisibility(View.GONE);
                viewHolder.cancelButton.setVisibility(View.GONE);
                viewHolder.shareButton.setVisibility(View.GONE);
                // Completed orders swap shareButton for shareOverButton and drop the comment
                // button.
                viewHolder.shareOverButton.setVisibility(View.VISIBLE);
                viewHolder.commentButton.setVisibility(View.GONE);
                viewHolder.progressImage.setImageResource(R.drawable.shijianzou3);
                viewHolder.sharePriceText.setVisibility(View.VISIBLE);
                viewHolder.answerLayout.setVisibility(View.VISIBLE);
                viewHolder.answerBtnText.setText("点击播放");
                break;
        }
        // Only the tag and voice duration depend on the answer object; the teacher fields are
        // written again here with the same values used above.
        if (quesion.getAnswer() != null) {
            ImageManager.loadUrlHead(viewHolder.answerHeader, quesion.getTeachcerheader());
            viewHolder.answerName.setText(quesion.getTeachername() + " | ");
            viewHolder.answerDesc.setText(quesion.getTeacherposition());
            //1为签约(红色标签)，其余为认证(蓝色标签)
            if ("1".equals(quesion.getTeachertcontract())) {
                viewHolder.tagText.setText("签约");
                viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
            } else {
                viewHolder.tagText.setText("认证");
                viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
            }
            //语音时间
            String time = DateUtil.secondToMinite(quesion.getAnswer().getSecond());
            // The duration comes from the answer's seconds, converted to display text by
            // DateUtil.secondToMinite.
            viewHolder.answerSecondsText.setText(time);
        }
        // Handlers are attached on each bind only when a listener exists. The picture grid code
        // below sits inside the same check, so with no listener imageRecycler keeps the visibility
        // from its layout or from an earlier bind.
        if (this.listener != null) {//点击事件
            viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() { //取消订单
                @Override
                public void onClick(View v) {
                    // Clicks that ClickUtil.isFastDoubleClick flags are dropped before the
                    // callback runs.
                    if (ClickUtil.isFastDoubleClick()) return;
                    // position is the final parameter of this bind call, which is what lets the
                    // anonymous listener capture it.
                    listener.onCancel(position);
                }
            });

            viewHolder.payButton.setOnClickListener(new View.OnClickListener() { //支付
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) return;
                    listener.onPay(position);
                }
            });

            viewHolder.commentButton.setOnClickListener(new View.OnClickListener() { //评价
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) return;
                    listener.onComment(position);
                }
            });

            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() { //分享
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) return;
                    listener.onShare(position);
                }
            });

            // shareOverButton, visible only for completed orders, goes to the same onShare
            // callback as shareButton.
            viewHolder.shareOverButton.setOnClickListener(new View.OnClickListener() { //再次分享
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) return;
                    listener.onShare(position);
                }
            });

            // The video button's visibility is not changed by status here, so its handler is
            // attached whatever the status.
            viewHolder.videoButton.setOnClickListener(new View.OnClickListener() { //视频播放
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) return;
                    listener.onPlayVideo(position);
                }
            });

            // A new ImageAdapter is built on each bind from the order's picture list; a null or
            // empty list hides the grid.
            if (quesion.getPics() != null && quesion.getPics().size() > 0) {
                viewHolder.imageRecycler.setVisibility(View.VISIBLE);
                ImageAdapter adapter = new ImageAdapter(quesion.getPics(), true);
                viewHolder.imageRecycler.setAdapter(adapter);
            } else {
                viewHolder.imageRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the row root's layout_* attributes are not applied, and
        // RecyclerView gives the row default layout params.
        View view = View.inflate(parent.getContext(), R.layout.adapter_order_answer, null);
        return new OrderAnswerViewHolder(view);
    }

    /**
     * Looks up every row view once when the holder is created, so each bind only writes values and
     * visibility.
     */
    class OrderAnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView orderNumText;
        private TextView orderTypeText;
        private TextView questionText;
        private AutoRelativeLayout answerLayout;
        private ImageView progressImage;
        private TextView progressText;
        private TextView progressTimeText;
        private TextView priceText;
        private TextView sharePriceText;
        private AutoLinearLayout payTypeLayout;
        private AutoLinearLayout bottomLayout;
        private TextView shareButton;
        private TextView commentButton;
        private TextView cancelButton;
        private TextView payButton;
        private TextView shareOverButton;
        private ImageView answerHeader;
        private TextView answerName;
        private TextView answerDesc;
        private TextView listenerCountText;
        private TextView tagText;
        private TextView answerBtnText;
        private TextView answerSecondsText;
        private AutoRelativeLayout videoButton;
        private RecyclerView imageRecycler;

        OrderAnswerViewHolder(View view) {
            super(view);
            orderNumText = view.findViewById(R.id.tv_order_num);
            orderTypeText = view.findViewById(R.id.tv_order_type);
            questionText = view.findViewById(R.id.tv_question_content);
            answerLayout = view.findViewById(R.id.layout_answer);
            progressImage = view.findViewById(R.id.iv_progress);
            progressText = view.findViewById(R.id.tv_progress_text);
            progressTimeText = view.findViewById(R.id.tv_progress_time);
            priceText = view.findViewById(R.id.tv_price);
            sharePriceText = view.findViewById(R.id.tv_price_share);
            payTypeLayout = view.findViewById(R.id.layout_paytype);
            bottomLayout = view.findViewById(R.id.layout_bottom);
            shareButton = view.findViewById(R.id.btn_share1);
            commentButton = view.findViewById(R.id.btn_pinglun);
            cancelButton = view.findViewById(R.id.btn_cancle);
            payButton = view.findViewById(R.id.btn_pay);
            shareOverButton = view.findViewById(R.id.btn_share_over);
            answerHeader = view.findViewById(R.id.answer_header);
            answerName = view.findViewById(R.id.answer_username);
            answerDesc = view.findViewById(R.id.answer_userdesc);
            listenerCountText = view.findViewById(R.id.answer_listener_count);
            tagText = view.findViewById(R.id.tv_tag);
            answerBtnText = view.findViewById(R.id.answer_btn_text);
            answerSecondsText = view.findViewById(R.id.answer_seconds);
            // The listener count stays hidden for every row, since the bind step never changes it.
            listenerCountText.setVisibility(View.GONE);
            videoButton = view.findViewById(R.id.btn_video);
            imageRecycler = view.findViewById(R.id.recycler_img);
            // Three columns, matching the item decoration added for the pictures below.
            imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            // The 3 columns here must match the span count of the GridLayoutManager above.
            GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(3, 10, false);
            imageRecycler.addItemDecoration(spacingItemDecoration);
        }
    }

    /**
     * Set this before rows are bound, because handlers are attached during bind; rows already on
     * screen get none until they are bound again.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }
}
