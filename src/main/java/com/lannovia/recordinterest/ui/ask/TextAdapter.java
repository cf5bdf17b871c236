/*
 * Shows a list of strings, one per row, each bound into the tv_text view of the adapter_text
 * layout. Rows are read through dataList from the list given to the constructor, so a caller that
 * changes that list and notifies the adapter sees the change.
 */
package com.lannovia.recordinterest.ui.ask;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 文字列表：每行一段文字（说明、版本更新内容）
 */
public class TextAdapter extends BaseRecyclerAdapter<String> {

    public TextAdapter(List<String> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout parameters on the row's root in the
        // XML are not applied.
        View view = View.inflate(parent.getContext(), R.layout.adapter_text, null);
        return new TextViewHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        textViewHolder.textView.setText(dataList.get(position));
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
