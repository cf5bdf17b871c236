/*
 * Shows large-group live chat messages in a RecyclerView, each item inflated from one layout that
 * holds a left bubble for other users, a right bubble for the current user and a notice panel. On
 * each bind, resetBubble clears whichever bubble prepareBubble selects, and then a renderer adds a
 * fresh TextView for type "1" (plain text) or type "5" (notice text). prepareBubble runs twice per
 * bind, once through resetBubble and once in the renderer, and picks the same panel both times
 * because the choice depends only on the message. A long press on a text bubble stores the
 * holder's layout position minus one in selectedPosition, which the holder's context-menu callback
 * reads before it offers a copy entry.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.LargeLiveChatMsgItemInfo;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.TimeUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/***
 * 大群直播聊天消息
 */
public class LargeLiveChatAdapter extends BaseRecyclerAdapter<LargeLiveChatMsgItemInfo> {

    /**
     * Written only by the long-press handler, as the layout position minus one. The context menu
     * returns early when this is -1; the int default is 0.
     */
    private int selectedPosition;

    /**
     * The context goes into the inherited field, which resetBubble later uses for the dp-to-pixel
     * padding.
     */
    public LargeLiveChatAdapter(Context context, List<LargeLiveChatMsgItemInfo> data) {
        super(data);
        this.context = context;
    }

    /**
     * Compares the logged-in user's uid with the message's uid, calling equals on the user's side.
     * A message with a null uid therefore counts as not mine.
     */
    public static boolean isMine(LargeLiveChatMsgItemInfo info) {
        return MyApplication.getInstance().getUserInfo().getUid().equals(info.getUid());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Data is read only when the position lies inside the item count.
        if (position < getItemCount()) {
            final LargeLiveChatMsgItemInfo msgInfo = dataList.get(position);
            // Holders are recycled, so the TextView added on an earlier bind must be removed
            // before rendering. Without this step, text views would pile up in the bubble.
            resetBubble(viewHolder, msgInfo);
            // Any type other than "1" or "5" keeps the reset bubble visible but empty.
            switch (msgInfo.getSxb_ctype()) {
                case "1":

                    renderTextMessage(viewHolder, msgInfo);
                    break;
                case "5":

                    renderRichMessage(viewHolder, msgInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 渲染 文本消息
     *
     * @param viewHolder 　ViewHolder
     * @param msgInfo    消息的实体
     */
    private void renderTextMessage(final ViewHolder viewHolder, final LargeLiveChatMsgItemInfo msgInfo) {
        // Returns the same panel that resetBubble just cleared.
        RelativeLayout msgPanel = prepareBubble(viewHolder, msgInfo);
        if (!TextUtils.isEmpty(msgInfo.getSxb_ccontent())) {
            // A new TextView is built on every bind and is dropped by the next resetBubble.
            TextView msgText = new TextView(MyApplication.getContext());
            msgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            msgText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
            msgText.setText(msgInfo.getSxb_ccontent());
            msgPanel.addView(msgText);
            msgPanel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The same minus-one offset is applied when the context menu indexes dataList.
                    setSelectedPosition(viewHolder.getLayoutPosition() - 1);
                    // Returning false leaves the long press unconsumed, so the platform can go on
                    // to build the context menu, whose listener is registered on the item root.
                    return false;
                }
            });

        } else {
            msgPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 渲染　提示消息
     *
     * @param holder  ViewHolder
     * @param msgInfo 消息的实体
     */
    private void renderRichMessage(ViewHolder holder, final LargeLiveChatMsgItemInfo msgInfo) {
        RelativeLayout msgPanel = prepareBubble(holder, msgInfo);
        if (!TextUtils.isEmpty(msgInfo.getSxb_ccontent())) {
            TextView msgText = new TextView(MyApplication.getContext());
            msgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            msgText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
            // "&&" becomes a line break before the split. For example, "Hi&&all$$$$$tail" becomes
            // "Hi\nall$$$$$tail" and shows only "Hi\nall".
            String msg = msgInfo.getSxb_ccontent().replace("&&", "\n");
            String[] arr = msg.split("\\$\\$\\$\\$\\$");
            // Only the part before the first "$$$$$" is shown when a separator is present;
            // otherwise the whole converted text is shown.
            if (!Logger.isEmpty(arr) && arr.length > 1) {
                msgText.setText(arr[0]);
            } else {
                msgText.setText(msg);
            }
            msgPanel.addView(msgText);
        } else {
            msgPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 消息气泡
     *
     * @param holder  ViewHolder
     * @param msgInfo 消息的实体
     * @return RelativeLayout
     */
    private RelativeLayout prepareBubble(ViewHolder holder, LargeLiveChatMsgItemInfo msgInfo) {
        // The time header follows hasTime but is hidden whenever ctime is empty. A non-numeric
        // ctime makes Long.valueOf throw NumberFormatException.
        holder.systemMessage.setVisibility(msgInfo.getHasTime() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(msgInfo.getSxb_ctime())) {
            holder.systemMessage.setText(TimeUtil.getChatTimeStr(Long.valueOf(msgInfo.getSxb_ctime())));
        } else {
            holder.systemMessage.setVisibility(View.GONE);
        }
        // Type "5" goes to the notice panel before sender ownership is checked, so notices look
        // the same whoever sent them.
        if (msgInfo.getSxb_ctype().equals("5")) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.noticeTipPanel.setVisibility(View.VISIBLE);
            return holder.noticeTipPanel;
        } else if (isMine(msgInfo)) {
            holder.noticeTipPanel.setVisibility(View.GONE);
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            String nickname = msgInfo.getUnickname();
            holder.me.setText(nickname);
            String face = msgInfo.getUheader();
            ImageManager.loadUrlHead(holder.rightAvatar, face);
            // Each side sets its own background on every bind because recycled holders can switch
            // sides.
            holder.rightMessage.setBackgroundResource(R.drawable.circle5_afd7ff);
            return holder.rightMessage;
        } else {
            holder.noticeTipPanel.setVisibility(View.GONE);
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.sender.setVisibility(View.VISIBLE);
            String nickname = msgInfo.getUnickname();
            holder.sender.setText(nickname);
            String face = msgInfo.getUheader();
            ImageManager.loadUrlHead(holder.leftAvatar, face);
            holder.leftMessage.setBackgroundResource(R.drawable.circle5_white);
            // The role label appears only on the left side: source "2" and "3" show a label, and
            // any other value hides it.
            switch (msgInfo.getSxb_csource()) {
                case "2":
                    holder.senderIdentity.setVisibility(View.VISIBLE);
                    holder.senderIdentity.setText("圈主");
                    break;
                case "3":
                    holder.senderIdentity.setVisibility(View.VISIBLE);
                    holder.senderIdentity.setText("管理员");

                    break;
                default:
                    holder.senderIdentity.setVisibility(View.GONE);
                    break;
            }

            return holder.leftMessage;
        }
    }

    /**
     * 重置消息气泡的内容
     *
     * @param holder  ViewHolder
     * @param msgInfo 消息内容的实体
     */
    private void resetBubble(ViewHolder holder, LargeLiveChatMsgItemInfo msgInfo) {
        // The panel picked here is the one the renderer fills next. The other panels keep the
        // visibility that prepareBubble gave them.
        RelativeLayout msgPanel = prepareBubble(holder, msgInfo);
        // Visibility is restored because a renderer hides the panel when the content is empty.
        msgPanel.setVisibility(View.VISIBLE);
        msgPanel.removeAllViews();
        // Listeners from the previous message are cleared, so a reused notice or own bubble does
        // not keep a stale long-press handler.
        msgPanel.setOnClickListener(null);
        msgPanel.setOnLongClickListener(null);
        // The padding is reset to 8dp on the sides and 11dp at top and bottom.
        int sidePadding = (int) DisplayUtils.dip2px(context, 8f);
        int bottomTopPadding = (int) DisplayUtils.dip2px(context, 11f);
        msgPanel.setPadding(sidePadding, bottomTopPadding, sidePadding, bottomTopPadding);
        // The background alpha is restored to fully opaque.
        if (!Logger.isEmpty(msgPanel.getBackground())) {
            msgPanel.getBackground().setAlpha(255);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout params are not resolved against the
        // RecyclerView.
        View convertView = View.inflate(parent.getContext(), R.layout.item_message_chat, null);
        return new ViewHolder(convertView);

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public AutoRelativeLayout noticeTipPanel;
        public ProgressBar sending;
        public ImageView sendError;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public TextView sender;
        public TextView me;
        public TextView rightDesc;
        public TextView systemMessage;
        public TextView senderIdentity;

        ViewHolder(View v) {
            super(v);
            // Registering on the item root lets long presses on child bubbles reach this callback,
            // because the context menu is built up the parent chain.
            v.setOnCreateContextMenuListener(this);
            // Scales the inflated view tree with the AutoLayout library before the child views are
            // looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(v);
            this.leftMessage = v.findViewById(R.id.leftMessage);
            this.rightMessage = v.findViewById(R.id.rightMessage);
            this.leftPanel = v.findViewById(R.id.leftPanel);
            this.rightPanel = v.findViewById(R.id.rightPanel);
            this.noticeTipPanel = v.findViewById(R.id.noticeTipPanel);
            this.sending = v.findViewById(R.id.sending);
            this.sendError = v.findViewById(R.id.sendError);
            this.leftAvatar = v.findViewById(R.id.leftAvatar);
            this.rightAvatar = v.findViewById(R.id.rightAvatar);
            this.sender = v.findViewById(R.id.sender);
            this.me = v.findViewById(R.id.me);
            this.rightDesc = v.findViewById(R.id.rightDesc);
            this.systemMessage = v.findViewById(R.id.systemMessage);
            this.senderIdentity = v.findViewById(R.id.sender_identity);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // With -1 stored in selectedPosition, no menu entries are added.
            if (selectedPosition == -1) {
                return;
            }
//           聊天内容复制
            LargeLiveChatMsgItemInfo largeLiveChatMsgInfo = dataList.get(getAdapterPosition() - 1);
            // The item comes from the adapter position minus one, which matches the offset used by
            // the long-press handler.
            if (largeLiveChatMsgInfo != null) {
                // Messages with kind "3" never get menu entries.
                if ("3".equals(largeLiveChatMsgInfo.getSxb_ckind())) {
                    return;

                }
                // Only text messages (type "1") get the copy entry, which has item id 1 in group
                // 0; notices get none.
                if ("1".equals(largeLiveChatMsgInfo.getSxb_ctype()))
                    menu.add(0, 1, 0, "复制");


            }
        }

    }
}
