/*
 * Shows reply comments as single text rows, either "nickname: text" or "nickname回复target:text",
 * with the names colored through TextColorUtils. The expanded flag is fixed at construction and
 * caps each row at 100 lines when true or 2 lines when false.
 */
package com.lannovia.recordinterest.ui.expertscircle.comment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CommentChild;
import com.lannovia.recordinterest.utils.TextColorUtils;

import java.util.List;

public class CommentChildAdapter extends BaseRecyclerAdapter<CommentChild> {

    /**
     * Set only in the constructor, so switching between the 2-line and 100-line modes requires
     * building a new adapter.
     */
    private boolean expanded;

    public CommentChildAdapter(List<CommentChild> childList, boolean expanded) {
        super(childList);
        this.expanded = expanded;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ChildViewHolder childHolder = (ChildViewHolder) holder;

        CommentChild child = dataList.get(position);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(child.getUnickname());
        // The line cap is applied on every bind so a recycled TextView never carries over another
        // mode's limit.
        if (expanded) {
            childHolder.contentText.setMaxLines(100);
        } else {
            childHolder.contentText.setMaxLines(2);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a reply with no target name falls
        // back to the plain "nickname: text" form.
        if (TextUtils.isEmpty(child.getBeihuifuname())) {
            stringBuilder.append(": ").append(child.getInfo());
            childHolder.contentText.setText(TextColorUtils.getNewString(stringBuilder.toString(), child.getUnickname(), MyApplication.getContext().getResources().getColor(R.color.color_333333)));
        } else {
            // For nickname "A", target "B" and text "hi" this builds "A回复B:hi" with no space after
            // the colon, unlike the plain form's ": ". getNewString2 then receives both names to
            // color them.
            stringBuilder.append("回复").append(child.getBeihuifuname()).append(":").append(child.getInfo());
            childHolder.contentText.setText(TextColorUtils.getNewString2(stringBuilder.toString(), child.getUnickname(), child.getBeihuifuname(), MyApplication.getContext().getResources().getColor(R.color.color_333333)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_text, parent, false);
        return new ChildViewHolder(view);
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;

        ChildViewHolder(View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.tv_text);
        }
    }
}
