/*
 * Bottom full-width dialog that lets the user pick one cancel reason from a list and reports the
 * chosen index through a callback. The dialog and its inner adapter share selectedIndex: tapping a
 * row changes it and redraws the list. The confirm button dismisses the dialog and passes
 * selectedIndex to the listener, while the close button only dismisses. The first reason starts
 * out selected.
 */
package com.lannovia.recordinterest.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.OrderCancle;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 用户取消订单原因的选择弹框
 */
public class CancelOrderDialog implements View.OnClickListener {
    private StyledDialog dialog;
    private OnReasonSelectedListener listener;
    private ListView listView;

    /**
     * Starting at 0 means the first row is drawn as selected, and confirming without any tap
     * reports index 0.
     */
    private int selectedIndex = 0;

    public CancelOrderDialog(Activity context, List<OrderCancle> reasons, OnReasonSelectedListener listener) {
        this.listener = listener;
        dialog = DialogManager.showBottomFullWidthDialog(context, R.layout.dialog_cancle_order, false);
        AutoRelativeLayout rightClose = dialog.findViewById(R.id.btn_close);
        AutoRelativeLayout sureButton = dialog.findViewById(R.id.btn_sure);
        rightClose.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        listView = dialog.findViewById(R.id.lv_cancle);
        listView.setAdapter(new ReasonAdapter(reasons));
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dialog.dismiss();
                break;

            // The index passed on is a position in the reasons list given to the constructor. The
            // caller maps it back to an OrderCancle.
            case R.id.btn_sure:
                dialog.dismiss();
                listener.onReasonSelected(selectedIndex);
                break;

            default:
                break;
        }
    }

    /**
     * Inner class so that rows can read and write the dialog's selectedIndex directly.
     */
    class ReasonAdapter extends BaseAdapter {

        List<OrderCancle> reasons;


        ReasonAdapter(List<OrderCancle> reasons){
            this.reasons = reasons;
        }

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the OrderCancle at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row instead of reusing convertView, so colors, image and
            // click listener are set again for every position.
            View item =  View.inflate(MyApplication.getContext(), R.layout.adapter_select, null);

            AutoRelativeLayout layoutItem = item.findViewById(R.id.layout_item);
            TextView reason = item.findViewById(R.id.tv_cancle);
            ImageView status = item.findViewById(R.id.iv_cancle);
            // The selected row gets dark text and the checked radio image. Every other row gets
            // grey text and the unchecked image.
            if (position == selectedIndex) {
                reason.setTextColor(Color.parseColor("#333333"));
                status.setImageResource(R.drawable.radio_xz);
            } else {
                reason.setTextColor(Color.parseColor("#8e8e8e"));
                status.setImageResource(R.drawable.radio_nomal);
            }

            reason.setText(reasons.get(position).getVal());
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged redraws all rows, so the previously selected row
                    // reverts to the unselected style.
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });

            return item;
        }
    }

    /**
     * Called only from the confirm button, with the position of the selected reason.
     */
    public interface OnReasonSelectedListener {
        void onReasonSelected(int selectedIndex);
    }
}
