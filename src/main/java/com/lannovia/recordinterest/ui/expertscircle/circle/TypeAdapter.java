/*
 * Renders a list of TypeInfo entries as tag labels in a RecyclerView and draws exactly one
 * position in the highlighted style. Calling setSelectedIndex moves that highlight and rebinds
 * every row so the old and new selections both redraw.
 */
package com.lannovia.recordinterest.ui.expertscircle.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.TypeInfo;

import java.util.List;

public class TypeAdapter extends BaseRecyclerAdapter<TypeInfo> {

    /**
     * Starts at 0, so the first tag is highlighted before any selection is made. The index is not
     * range-checked; a value outside the list leaves every tag in the plain style.
     */
    private int selectedIndex = 0;

    public TypeAdapter(List<TypeInfo> types) {
        super(types);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagHolder = (TagViewHolder) holder;
        TypeInfo typeInfo = dataList.get(position);
        // Both branches set the background and the text color, because a recycled holder would
        // otherwise keep the previous row's style.
        if (position == selectedIndex) {
            tagHolder.tagText.setBackgroundResource(R.drawable.circle40_slide_e36b61);
            tagHolder.tagText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
        } else {
            tagHolder.tagText.setBackgroundResource(R.drawable.circle40_slide_dotted_e0e0e0);
            tagHolder.tagText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_696969));
        }
        tagHolder.tagText.setText(typeInfo.getName());
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // A full rebind is used since both the previously selected row and the new one must change
        // appearance.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_tag, null);
        return new TagViewHolder(view);
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;

        TagViewHolder(View itemView) {
            super(itemView);

            tagText = itemView.findViewById(R.id.tag_text);
        }
    }
}
