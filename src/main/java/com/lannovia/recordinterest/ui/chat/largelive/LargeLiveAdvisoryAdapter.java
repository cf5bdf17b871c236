/*
 * Binds LargeLiveAdvisoryBean items to rows inflated from adapter_largelive_advisory. Each row
 * shows an item's center name, address, number and WeChat number; the holder keeps the remaining
 * label and divider views as the layout defines them.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.LargeLiveAdvisoryBean;

import java.util.List;

public class LargeLiveAdvisoryAdapter extends BaseRecyclerAdapter<LargeLiveAdvisoryBean> {

    public LargeLiveAdvisoryAdapter(List<LargeLiveAdvisoryBean> data) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's layout parameters are not resolved against the
        // RecyclerView at this point.
        View view = View.inflate(parent.getContext(), R.layout.adapter_largelive_advisory, null);
        return new AdvisoryViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        AdvisoryViewHolder advisoryViewHolder = (AdvisoryViewHolder) holder;
        // Reads from the base class's dataList; position is expected to be within the list the
        // base adapter reports.
        LargeLiveAdvisoryBean bean = dataList.get(position);
        advisoryViewHolder.nameView.setText(bean.getPlancenter_name());
        advisoryViewHolder.addressView.setText(bean.getAddress());
        advisoryViewHolder.serialView.setText(bean.getNumber());
        // Each of the four texts is overwritten on every bind, so a recycled row never keeps
        // values from an earlier item.
        advisoryViewHolder.wxView.setText(bean.getVxnumber());
    }


    /**
     * The tip and line views are looked up but never changed by onBindItem, so they always show
     * what the layout defines.
     */
    class AdvisoryViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView qrcodeTipView;
        public View lineView;
        public TextView serialTipView;
        public TextView serialView;
        public TextView wxTipView;
        public TextView wxView;
        public TextView addressTipView;
        public TextView addressView;

        public AdvisoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Runs once per holder creation, before the lookups, so a recycled row is not resized
            // again when it is rebound.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            qrcodeTipView = itemView.findViewById(R.id.tv_get_qrcode_tip);
            lineView = itemView.findViewById(R.id.line);
            serialTipView = itemView.findViewById(R.id.tv_serial_number_tip);
            serialView = itemView.findViewById(R.id.tv_serial_number);
            wxTipView = itemView.findViewById(R.id.tv_wx_number_tip);
            wxView = itemView.findViewById(R.id.tv_wx_number);
            addressTipView = itemView.findViewById(R.id.tv_address_tip);
            addressView = itemView.findViewById(R.id.tv_address);
        }
    }
}
