/*
 * Binds each liked expert to a row showing avatar, nickname, a signed or certified tag, job
 * position and fan count. Taps on the row's cancel button are passed to an OnCancelClickListener.
 * Rows come from the data list held by BaseRecyclerAdapter. LikeActivity passes its own likes
 * list, so changes it makes appear after notifyDataSetChanged.
 */
package com.lannovia.recordinterest.ui.mine.mylike;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.LikeInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CircleImageView;

import java.util.List;

public class LikeAdapter extends BaseRecyclerAdapter<LikeInfo> {

    private OnCancelClickListener listener;

    public LikeAdapter(List<LikeInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        LikeInfo info = data.get(position);

        ImageManager.loadUrlHead(itemHolder.avatar, info.getUheader());
        itemHolder.nameView.setText(info.getUnickname());
        // A Tcontract of "1" gives the red 签约 tag, and any other value, null included, gives the
        // blue 认证 tag. Calling equals on the literal avoids a failure when the value is null.
        if ("1".equals(info.getTcontract())) {
            itemHolder.tagView.setText("签约");
            itemHolder.tagView.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            itemHolder.tagView.setText("认证");
            itemHolder.tagView.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        itemHolder.positionView.setText(info.getTposition());
        // The fan count is shown after the 粉丝 label, e.g. "粉丝 12".
        itemHolder.fansView.setText("粉丝 " + info.getTlikes());

        // The listener is checked at bind time, so rows bound before setOnCancleBtnClikeListener
        // get no click handler until they are bound again.
        if (listener != null) {
            itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the row is bound. After a removal,
                    // notifyDataSetChanged rebinds the rows, so each handler gets the row's new
                    // index.
                    listener.onCancelClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_mylike, null);
        return new ItemHolder(view);
    }

    public interface OnCancelClickListener {
        void onCancelClick(int position);
    }

    /**
     * LikeActivity sets this in initView, after setting the adapter on the list.
     */
    public void setOnCancleBtnClikeListener(OnCancelClickListener listener) {
        this.listener = listener;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView nameView, tagView, positionView, fansView, cancelButton;

        ItemHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_header);
            nameView = itemView.findViewById(R.id.tv_name);
            tagView = itemView.findViewById(R.id.tv_tag);
            positionView = itemView.findViewById(R.id.tv_position);
            fansView = itemView.findViewById(R.id.tv_fans);

            cancelButton = itemView.findViewById(R.id.btn_cancle);
        }
    }
}
