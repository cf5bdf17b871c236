/*
 * Binds TypeInfo entries into tag rows in a RecyclerView. The row at selectedPosition gets the
 * highlighted style and every other row gets the dotted grey one. The selection lives only in this
 * adapter and changes through setSelectedPosition, which redraws the list.
 */
package com.lannovia.recordinterest.ui.answer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.TypeInfo;

import java.util.List;

public class QuestionTypeAdapter extends BaseRecyclerAdapter<TypeInfo> {

    /**
     * Starts at 0, so the first type is highlighted before any call; an index outside the list
     * highlights no row.
     */
    private int selectedPosition = 0;

    public QuestionTypeAdapter(List<TypeInfo> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_tag, null);
        return new TagViewHolder(view);
    }

    /**
     * Both branches set background and text colour, because a recycled holder may still carry the
     * other style. The name text is set for every row.
     */
    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        TypeInfo data = dataList.get(position);
        if (position == selectedPosition) {
            tagViewHolder.tagText.setBackgroundResource(R.drawable.circle40_slide_e36b61);
            tagViewHolder.tagText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
        } else {
            tagViewHolder.tagText.setBackgroundResource(R.drawable.circle40_slide_dotted_e0e0e0);
            tagViewHolder.tagText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_696969));
        }
        tagViewHolder.tagText.setText(data.getName());
    }

    /**
     * notifyDataSetChanged rebinds every row, which both the old and the new highlighted rows
     * need.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;

        TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tag_text);
        }
    }


}
