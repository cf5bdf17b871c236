/*
 * Binds MessageInfo entries into swipeable rows that show a title, content, time and an unread
 * tag. Each row also has a delete button. Clicks on the content or on the delete button go to the
 * listener set through setOnItemClickListener, with the row's position shifted down by one. Each
 * holder registers this adapter as its sliding listener. The adapter keeps track of the one row
 * whose menu is open and closes it when a touch starts on a different row.
 */
package com.lannovia.recordinterest.ui.mine.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.MessageInfo;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.jcodecraeer.xrecyclerview.slidingbutton.Utils;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<MessageInfo>
        implements SlidingButtonView.IonSlidingButtonListener {

    // 监听事件
    private IonSlidingViewClickListener itemClickListener;
    /**
     * This is null when no row's menu is open. It is set by onMenuIsOpen and cleared by
     * closeOpenedMenu.
     */
    private SlidingButtonView openedMenu = null;

    public MessageAdapter(List<MessageInfo> list) {
        super(list);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MessageViewHolder viewHolder = (MessageViewHolder) holder;
        MessageInfo messageInfo = list.get(position);

        // Sets the content to the full screen width, so the content alone fills the screen and the
        // rest of the sliding row stays off screen until the row is slid.
        viewHolder.contentLayout.getLayoutParams().width = Utils.getScreenWidth(MyApplication.getContext());
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not when the row was bound, so it
                // follows moves made since binding. One is subtracted, so layout position 3 is
                // reported as 2.
                int n = viewHolder.getLayoutPosition() - 1;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, n);
                }
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int n = viewHolder.getLayoutPosition() - 1;
                if (itemClickListener != null) {
                    itemClickListener.onDeleteBtnCilck(view, n);
                }
            }
        });

        // Only the exact value "0" shows the tag. Any other value, including null, hides it, and
        // "0".equals avoids a NullPointerException on null.
        if ("0".equals(messageInfo.getMread())) {
            viewHolder.tagImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagImage.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(messageInfo.getMtype());
        viewHolder.descText.setText(messageInfo.getMcontent());
        viewHolder.timeText.setText(messageInfo.getMcreated());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_message, null);
        return new MessageViewHolder(view);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        ViewGroup contentLayout;

        private ImageView tagImage;
        private TextView titleText;
        private TextView descText;
        private TextView timeText;

        /**
         * The cast after the lookups requires the root of adapter_message to be a
         * SlidingButtonView. Otherwise creating the holder throws ClassCastException.
         */
        MessageViewHolder(View itemView) {
            super(itemView);

            deleteButton = itemView.findViewById(R.id.tv_delete);
            contentLayout = itemView.findViewById(R.id.layout_content);

            tagImage = itemView.findViewById(R.id.iv_tag);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            timeText = itemView.findViewById(R.id.tv_time);

            ((SlidingButtonView) itemView).setSlidingButtonListener(MessageAdapter.this);
        }
    }

    public void setOnItemClickListener(IonSlidingViewClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onMenuIsOpen(View view) {
        openedMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on the row that is already open keeps it open. A touch on any other row closes
        // the open one first.
        if (hasOpenMenu() && openedMenu != slidingButtonView) {
            closeOpenedMenu();
        }
    }

    /**
     * This needs a menu to be open: if openedMenu is null, the closeMenu call throws
     * NullPointerException. Outside callers cannot use hasOpenMenu to check first, because it is
     * private.
     */
    public void closeOpenedMenu() {
        openedMenu.closeMenu();
        openedMenu = null;
    }

    private Boolean hasOpenMenu() {
        return openedMenu != null;
    }
}
