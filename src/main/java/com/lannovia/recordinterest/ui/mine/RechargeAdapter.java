/*
 * Binds recharge bill records to list rows. onCreateViewHolder inflates adapter_recharge and wraps
 * it in a RechargeViewHolder, which caches the status, time and price views. onBindItem then fills
 * those views from the BillInfo at the row's position. The status field picks the success or
 * failure look, and the insert type picks card-activation or ordinary recharge wording; on success
 * it also picks which amount field is shown.
 */
package com.lannovia.recordinterest.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.BillInfo;

import java.util.List;

public class RechargeAdapter extends BaseRecyclerAdapter<BillInfo> {

    public RechargeAdapter(List<BillInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Status "1" takes the success branch. Any other value, null included, falls to the
        // failure branch, because the constant is the receiver of equals.
        BillInfo billInfo = list.get(position);
        RechargeViewHolder rechargeViewHolder = (RechargeViewHolder) holder;
        if ("1".equals(billInfo.getStatus())) {
            // Insert type "2" shows the card-activation text with the card amount; every other
            // type shows the plain recharge text with the cash amount.
            if ("2".equals(billInfo.getInserttype())){
                rechargeViewHolder.statusView.setText("充值卡激活成功");
                rechargeViewHolder.priceView.setText("¥" + billInfo.getLucoin_card());
            }else{
                rechargeViewHolder.statusView.setText("充值成功");
                rechargeViewHolder.priceView.setText("¥" + billInfo.getLucoin_cash());
            }
            rechargeViewHolder.statusView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
            rechargeViewHolder.priceView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
        } else {
            if ("2".equals(billInfo.getInserttype())){
                rechargeViewHolder.statusView.setText("充值卡激活失败");
            }else{
                rechargeViewHolder.statusView.setText("充值失败");
            }
            // Failed rows show the money field whatever their insert type, and both texts turn
            // grey.
            rechargeViewHolder.priceView.setText("¥" + billInfo.getMoney());
            rechargeViewHolder.statusView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_8e8e8e));
            rechargeViewHolder.priceView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_8e8e8e));
        }
        rechargeViewHolder.timeView.setText(billInfo.getCreated());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.adapter_recharge, null);
        return new RechargeViewHolder(v);
    }

    class RechargeViewHolder extends RecyclerView.ViewHolder {

        private TextView statusView, timeView, priceView;

        RechargeViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_status);
            timeView = itemView.findViewById(R.id.tv_time);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
