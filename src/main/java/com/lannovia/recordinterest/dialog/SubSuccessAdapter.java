/*
 * Shows a list of strings in a RecyclerView, one TextView row per item, reading from the dataList
 * held by BaseRecyclerAdapter. onCreateViewHolder inflates the row layout and stores its TextView
 * in an ItemHolder, so onBindHolder only has to set the text.
 */
package com.lannovia.recordinterest.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;

import java.util.List;

public class SubSuccessAdapter extends BaseRecyclerAdapter<String> {

    public SubSuccessAdapter(List<String> list) {
        super(list);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        String text = dataList.get(position);
        itemHolder.textView.setText(text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater applies none of the layout_* attributes
        // on the row's root.
        View view = View.inflate(parent.getContext(), R.layout.adapter_subsuccess, null);
        return new ItemHolder(view);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        ItemHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
