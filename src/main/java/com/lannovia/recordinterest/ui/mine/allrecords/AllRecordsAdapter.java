/*
 * Binds a list of BillInfo records into transaction rows, one row per record. The record's type
 * picks the row's look: "1" builds a withdrawal row and "2" builds an income row, whose type label
 * and title come from a second code. The status code then picks the status text, and the creation
 * time is copied as is. Rows are recycled, so each branch must reset any view that the other
 * branch changes, such as the title colour and the visibility of the serial-number line.
 */
package com.lannovia.recordinterest.ui.mine.allrecords;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.BillInfo;

import java.util.List;

public class AllRecordsAdapter extends BaseRecyclerAdapter<BillInfo> {
    public AllRecordsAdapter(List<BillInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder in this class returns only AllRecordsViewHolder, so this cast matches
        // the holders it creates.
        AllRecordsViewHolder viewHolder = (AllRecordsViewHolder) holder;
        BillInfo infoBean = list.get(position);

        // Switching on a String throws NullPointerException if getType() returns null. Any type
        // other than "1" or "2" changes none of the views below, so a recycled row keeps the icon,
        // amount and titles it showed last.
        switch (infoBean.getType()) {
            case "1":// 提现
                viewHolder.headerImage.setBackgroundResource(R.drawable.circle_e36b61);
                viewHolder.moneyText.setText("-" + infoBean.getMoney());
                viewHolder.typeText.setText("提现");
                viewHolder.titleText.setText("流水号 " + infoBean.getRuncode());
                viewHolder.titleText.setTextColor(viewHolder.defaultTitleColors);
                // Withdrawal rows already show the serial number in the title, so the separate
                // number line is hidden. The income branch makes it visible again.
                viewHolder.numberText.setVisibility(View.GONE);
                break;
            case "2":// 收益
                viewHolder.headerImage.setBackgroundResource(R.drawable.circle_9fa1cb);
                viewHolder.moneyText.setText("+" + infoBean.getMoney());
                // Income rows set the title colour; withdrawal rows restore the layout's colour.
                viewHolder.titleText.setTextColor(MyApplication.getContext().getResources()
                        .getColor(R.color.color_main_e36b61));

                // Each insert code sets both the short type label and the longer title. A code
                // outside 1–13 changes neither, so the row keeps the label and title from its last
                // binding.
                switch (infoBean.getInserttype()) {
                    case "1":
                        viewHolder.typeText.setText("充值");
                        viewHolder.titleText.setText("小鹿币充值");
                        break;
                    case "2":
                        viewHolder.typeText.setText("充值");
                        viewHolder.titleText.setText("小鹿币充值卡 ");
                        break;
                    case "3":
                        viewHolder.typeText.setText("回答");
                        viewHolder.titleText.setText("回答问题收益");
                        break;
                    case "4":
                        viewHolder.typeText.setText("旁听");
                        viewHolder.titleText.setText("问答旁听收益");
                        break;
                    case "5":
                        viewHolder.typeText.setText("分享");
                        viewHolder.titleText.setText("问答分享收益");
                        break;
                    case "6":
                        viewHolder.typeText.setText("订阅");
                        viewHolder.titleText.setText("订阅圈子收益");
                        break;
                    case "7":
                        viewHolder.typeText.setText("推荐");
                        viewHolder.titleText.setText("推荐圈子收益");
                        break;
                    case "8":
                        viewHolder.typeText.setText("订阅");
                        viewHolder.titleText.setText("订阅卡订阅圈子收益");
                        break;
                    case "9":
                        viewHolder.typeText.setText("小课");
                        viewHolder.titleText.setText("小课收益");
                        break;
                    case "10":
                        viewHolder.typeText.setText("快聊");
                        viewHolder.titleText.setText("快聊收益");
                        break;
                    case "11":
                        viewHolder.typeText.setText("旁听");
                        viewHolder.titleText.setText("快聊旁听收益");
                        break;
                    case "12":
                        viewHolder.typeText.setText("微咨询");
                        viewHolder.titleText.setText("微咨询收益 ");
                        break;
                    case "13":
                        viewHolder.typeText.setText("围观");
                        viewHolder.titleText.setText("微咨询围观收益");
                        break;
                }
                // The income branch must set this line back to VISIBLE, because a recycled row may
                // have been hidden by the withdrawal branch.
                viewHolder.numberText.setVisibility(View.VISIBLE);
                viewHolder.numberText.setText("流水号 " + infoBean.getRuncode());
                break;
        }
        // 状态
        switch (infoBean.getStatus()) {
            // Only "0" (处理中) and "1" (交易成功) set the status text. Any other value leaves the text
            // from the row's last binding.
            case "0":
                viewHolder.statusText.setText("处理中");
                break;
            case "1":
                viewHolder.statusText.setText("交易成功");
                break;
        }

        viewHolder.timeText.setText(infoBean.getCreated());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the item root's layout_ attributes are not
        // applied. RecyclerView gives the view default layout params when it adds it.
        View view = View.inflate(parent.getContext(), R.layout.item_allrecords, null);
        return new AllRecordsViewHolder(view);
    }

    class AllRecordsViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView typeText;
        private TextView titleText;
        private TextView statusText;
        private TextView numberText;
        private TextView timeText;
        private TextView moneyText;
        /**
         * Holds the title colours the layout defines, so withdrawal rows can undo the colour that
         * income rows set.
         */
        private ColorStateList defaultTitleColors;

        public AllRecordsViewHolder(View itemView) {
            super(itemView);

            headerImage = itemView.findViewById(R.id.image_header);
            typeText = itemView.findViewById(R.id.tv_type);
            titleText = itemView.findViewById(R.id.text_title);
            // This is read right after lookup, before any binding changes the colour, so it holds
            // the layout's own colours.
            defaultTitleColors = titleText.getTextColors();
            statusText = itemView.findViewById(R.id.text_type);
            numberText = itemView.findViewById(R.id.tv_number);
            timeText = itemView.findViewById(R.id.text_time);
            moneyText = itemView.findViewById(R.id.text_money);
        }
    }
}
