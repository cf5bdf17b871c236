/*
 * Binds a user's red-envelope tickets to list rows. Each row shows the ticket's price, name, type
 * label, validity range and QR code image, plus a details panel that the user can open and close.
 * The adapter reads items from the dataList kept by its base class, and the ViewHolder looks up
 * every row view once, when the row is created.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.LargeLiveMyRedEnvelopeBean;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class LargeLiveMyRedEnvelopeAdapter extends BaseRecyclerAdapter<LargeLiveMyRedEnvelopeBean> {


    public LargeLiveMyRedEnvelopeAdapter(List<LargeLiveMyRedEnvelopeBean> beens) {
        super(beens);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_largelive_my_red_envelopes, null);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final LargeLiveMyRedEnvelopeBean envelopeBean = dataList.get(position);
        viewHolder.detailsText.setText(envelopeBean.getTicket_info());
        // Only ticket type "1" gets the 抵用券 label, and any other type shows empty text.
        // getTicket_type must not return null, because equals is called on it.
        viewHolder.typeText.setText(envelopeBean.getTicket_type().equals("1") ? "抵用券" : "");
        viewHolder.moneyText.setText(envelopeBean.getTicket_price());
        viewHolder.nameText.setText(envelopeBean.getTicket_name());
        // The validity range runs from the creation timestamp to the end timestamp, both formatted
        // as year, month and day through DateUtil.
        viewHolder.validityText.setText("有效期：" + DateUtil.timestamp2Date(envelopeBean.getCreate_time(), "yyyy年MM月dd日") + "至" + DateUtil.timestamp2Date(envelopeBean.getEnd_time(), "yyyy年MM月dd日"));
        ImageManager.loadCornersUrlImage(viewHolder.qrcodeImage, envelopeBean.getTicket_qrcode());
        // The listener is set again on every bind; tapping the tip switches the details panel
        // between GONE and VISIBLE.
        viewHolder.detailsTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tagtag", "onClick: " );
                if (viewHolder.detailsLayout.getVisibility() == View.GONE) {
                    viewHolder.detailsLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.detailsLayout.setVisibility(View.GONE);
                }
            }
        });


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView moneyFlagText;
        public TextView moneyText;
        public TextView nameText;
        public TextView typeText;
        public TextView validityText;
        public View line;
        public TextView detailsTipText;
        public View answerLine;
        public TextView instructionText;
        public TextView detailsText;
        public ImageView qrcodeImage;
        public TextView qrcodeNameText;
        public AutoRelativeLayout detailsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Scales the inflated row with the autolayout library before the child views are
            // looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            moneyFlagText = itemView.findViewById(R.id.tv_money_flag);
            moneyText = itemView.findViewById(R.id.tv_money);
            nameText = itemView.findViewById(R.id.tv_red_envelope_name);
            typeText = itemView.findViewById(R.id.tv_red_envelope_type);
            validityText = itemView.findViewById(R.id.tv_validity_period);
            line = itemView.findViewById(R.id.line);
            detailsTipText = itemView.findViewById(R.id.tv_details_tip);
            answerLine = itemView.findViewById(R.id.answer_line);
            instructionText = itemView.findViewById(R.id.tv_instruction_for_use);
            detailsText = itemView.findViewById(R.id.tv_details);
            qrcodeImage = itemView.findViewById(R.id.iv_qrcode);
            qrcodeNameText = itemView.findViewById(R.id.tv_qrcode_name);
            detailsLayout = itemView.findViewById(R.id.rl_details);
        }
    }
}
