/*
 * Lists child user types as selectable rows and highlights at most one, by position.
 * setSelectedPosition stores the chosen position and redraws every row. bindItemView compares each
 * row's position with it to pick text colour, background and check-mark visibility.
 * onCreateViewHolder builds the ChildViewHolder that bindItemView casts to.
 */
package com.lannovia.recordinterest.ui.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.UserTypeDetail;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class UserTypeChildAdapter extends BaseRecyclerAdapter<UserTypeDetail.ChildBean> {

    //判断是否被选中状态
    private int selectedPosition = -1;

    public UserTypeChildAdapter(List<UserTypeDetail.ChildBean> list) {
        super(list);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ChildViewHolder child = (ChildViewHolder) holder;
        // selectedPosition starts at -1, which matches no row, so none is highlighted at first.
        // Both branches set all three properties because recycled holders keep the styling of
        // their previous row.
        UserTypeDetail.ChildBean data = dataList.get(position);
        child.typeText.setText(data.getName());
        if (selectedPosition == position) {
            child.typeText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
            child.itemLayout.setBackgroundResource(R.drawable.circle40_slide_e36b61);
            child.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            child.typeText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
            child.itemLayout.setBackgroundResource(R.drawable.circle40_slide_e0e0e0);
            child.checkedIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the parent are not applied here.
        View view = View.inflate(parent.getContext(), R.layout.adapter_usertype_child, null);
        return new ChildViewHolder(view);
    }

    public void setSelectedPosition(int position) {
        // Any int is accepted, and -1 clears the highlight; notifyDataSetChanged rebinds all rows
        // so the old highlight is removed too.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {

        private AutoRelativeLayout itemLayout;
        private TextView typeText;
        private ImageView checkedIcon;

        ChildViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_item);
            typeText = itemView.findViewById(R.id.tv_type);
            checkedIcon = itemView.findViewById(R.id.iv_checked);
        }
    }

}
