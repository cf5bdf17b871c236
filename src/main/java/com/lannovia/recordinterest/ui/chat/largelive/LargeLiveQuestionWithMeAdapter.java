/*
 * Binds question rows for a large live session to a RecyclerView. onCreateViewHolder inflates one
 * row layout, and its holder looks up each child view once; onBindItem then fills those views from
 * the bean at the given position in dataList. Each bind sets the asker's avatar, name, province,
 * question time and text. It then picks which answer block to show from the answer type and
 * toggles the red-envelope block from the ticket flag. Rows are recycled, so every branch sets the
 * visibility of each block it controls and no row keeps a state left by an earlier bean.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.LargeLiveAllQuestionBean;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class LargeLiveQuestionWithMeAdapter extends BaseRecyclerAdapter<LargeLiveAllQuestionBean> {
    private String bigLiveId;

    public LargeLiveQuestionWithMeAdapter(List<LargeLiveAllQuestionBean> dataList) {
        super(dataList);
    }

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type; any other
        // holder would throw ClassCastException here.
        LargeLiveQuestionWithMeViewHolder viewHolder = (LargeLiveQuestionWithMeViewHolder) holder;
        LargeLiveAllQuestionBean bean = dataList.get(position);

        ImageManager.loadCircleImage(viewHolder.teacherHeader, bean.getUheader());
        viewHolder.teacherName.setText(bean.getUnickname());
        viewHolder.address.setText(bean.getProv_name());
        // The question time is formatted with a month, day, hour and minute pattern that uses
        // Chinese month and day markers; the answer times below use the same pattern.
        viewHolder.time.setText(DateUtil.timestamp2Date(bean.getQuestion_time(), "MM月dd日 HH:mm"));
        //问题
        viewHolder.questionContent.setText(bean.getQuestion_content());
        //根据回复类型如何展示
        switch (bean.getAnswer_type()){
            case "1":
                //有回复
                viewHolder.answerLayout.setVisibility(View.VISIBLE);
                // Hiding the other block here matters for recycled rows, because a holder last
                // bound to a type "2" bean would otherwise keep showing the answered block.
                viewHolder.answeredLayout.setVisibility(View.GONE);
                viewHolder.answerFromAddress.setText(bean.getPlancenter_name());
                viewHolder.answerContent.setText(bean.getAnswer_content());
                viewHolder.answerTime.setText(DateUtil.timestamp2Date(bean.getAnswer_time(), "MM月dd日 HH:mm"));
                break;
            case "2":
                //已回复
                viewHolder.answerLayout.setVisibility(View.GONE);
                viewHolder.answeredLayout.setVisibility(View.VISIBLE);
                viewHolder.answeredTime.setText(DateUtil.timestamp2Date(bean.getAnswer_time(), "MM月dd日 HH:mm"));
                break;
            // Both blocks are hidden explicitly so an unknown type never inherits a block made
            // visible by a previous bind.
            default:
                //其他情况隐藏回复区域
                viewHolder.answerLayout.setVisibility(View.GONE);
                viewHolder.answeredLayout.setVisibility(View.GONE);
                break;
        }

        // Only the exact string "1" shows the red-envelope block, and any other value hides it.
        // Because equals is called on the returned value, a null flag throws NullPointerException.
        if (bean.getIs_ticket().equals("1")){
            //有红包可领
            viewHolder.redEnvelopeLayout.setVisibility(View.VISIBLE);
        }else {
            //无红包可领
            viewHolder.redEnvelopeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it is not attached here; the RecyclerView
        // attaches it when the holder is placed in the list.
        View view = View.inflate(parent.getContext(), R.layout.adapter_largelive_questions, null);
        return new LargeLiveQuestionWithMeViewHolder(view);
    }

    public void setBigLiveId(String bigLiveId) {
        this.bigLiveId = bigLiveId;
    }

    /**
     * Holds direct references to the row's child views, so each bind reuses them instead of
     * repeating findViewById.
     */
    public static class LargeLiveQuestionWithMeViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View divider;
        public ImageView teacherHeader;
        public TextView teacherName;
        public TextView time;
        public TextView address;
        public AutoRelativeLayout teacherTopLayout;
        public TextView questionContent;
        public TextView answerContent;
        public View answerLine;
        public TextView answerFrom;
        public TextView answerFromAddress;
        public TextView answerTime;
        public AutoRelativeLayout answerLayout;
        public ImageView redEnvelopeIcon;
        public TextView redEnvelopeTip;
        public AutoRelativeLayout redEnvelopeLayout;
        public TextView answerTip;
        public TextView answeredTime;
        public AutoRelativeLayout answeredLayout;

        public LargeLiveQuestionWithMeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // Runs before the lookups so the AutoLayout library scales the row's sizes once per
            // created holder rather than on every bind.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            //分隔线
            divider = itemView.findViewById(R.id.line);
            //导师
            teacherHeader = itemView.findViewById(R.id.header_teacher);
            teacherName = itemView.findViewById(R.id.tv_teacher_name);
            time = itemView.findViewById(R.id.tv_time);
            address = itemView.findViewById(R.id.tv_address);
            teacherTopLayout = itemView.findViewById(R.id.layout_teacher_top);
            //问题内容
            questionContent = itemView.findViewById(R.id.tv_question_content);
            //答复
            answerContent = itemView.findViewById(R.id.tv_answer_content);
            answerLine = itemView.findViewById(R.id.answer_line);
            answerFrom = itemView.findViewById(R.id.tv_answer_from);
            answerFromAddress = itemView.findViewById(R.id.tv_answer_from_address);
            answerTime = itemView.findViewById(R.id.tv_answer_time);
            answerLayout = itemView.findViewById(R.id.layout_answer);

            //红包
            redEnvelopeIcon = itemView.findViewById(R.id.iv_red_envelope);
            redEnvelopeTip = itemView.findViewById(R.id.tv_red_envelope_tip);
            redEnvelopeLayout = itemView.findViewById(R.id.layout_answer_red_envelope);
            //回复中,已回复
            answerTip = itemView.findViewById(R.id.tv_answer_tip);
            answeredTime = itemView.findViewById(R.id.tv_answered_time);
            answeredLayout = itemView.findViewById(R.id.layout_answered);
        }
    }
}
