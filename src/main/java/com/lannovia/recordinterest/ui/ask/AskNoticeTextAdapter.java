/*
 * Binds a list of strings into text rows and colours one key phrase in the main colour through
 * TextColorUtils.getNewString when a row contains it.
 */
package com.lannovia.recordinterest.ui.ask;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.utils.TextColorUtils;

import java.util.List;

public class AskNoticeTextAdapter extends BaseRecyclerAdapter<String> {

    public AskNoticeTextAdapter(List<String> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_text, null);
        return new TextViewHolder(view);
    }

    /**
     * "40%" is checked before "5倍", so a string containing both only gets "40%" highlighted, and a
     * string with neither is set plain. Every branch sets the text, so a recycled row never keeps
     * its old content.
     */
    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        String text = dataList.get(position);
        if (text.contains("40%")) {
            textViewHolder.textView.setText(TextColorUtils.getNewString(text, "40%", MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61)));

        } else if (text.contains("5倍")) {
            textViewHolder.textView.setText(TextColorUtils.getNewString(text, "5倍", MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61)));

        } else {
            textViewHolder.textView.setText(text);

        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }


}
