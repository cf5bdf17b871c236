/*
 * Renders consultation chat messages in a single row layout. resetContentLayout picks the time
 * label and the left, right or centred panel and clears the bubble, then bindItemView fills that
 * bubble by message type. Rows are recycled, so any padding, listener, child view or background
 * alpha a type-specific method changes is reset in resetContentLayout before the next bind. Voice
 * bubbles play through MediaUtil, downloading first when no local file exists, and save the read
 * flag through WechatMsgItemInfoManager. A long press on text stores the message index in
 * selectedPosition, and the row's context menu uses the same header-adjusted index to offer copy.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.greendao.db.WechatMsgItemInfoManager;
import com.lannovia.recordinterest.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest.utils.ChatVoiceMessageDownloadUtil;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.MediaUtil;
import com.lannovia.recordinterest.utils.TimeUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 微咨询聊天消息：自己的消息在右、对方的在左；sxb_ctype "1" 文字、"2" 图片、"4" 语音、"5" 居中的提示。
 * 语音点一下播放（本地没有先下载），播放后记为已读（isRead "2"）。
 */
public class WechatAdapter extends BaseRecyclerAdapter<WechatMsgItemInfo> {

    /**
     * Index into dataList of the last long-pressed text message; it starts at 0, and -1 suppresses
     * the context menu.
     */
    private int selectedPosition;

    public WechatAdapter(Context context, List<WechatMsgItemInfo> list) {
        super(list);
        // context must be an Activity: voice playback casts it to post the stop callback to the UI
        // thread, and it starts the image viewer.
        this.context = context;
    }

    /**
     * 自己发的消息
     */
    private static boolean isSelfMessage(WechatMsgItemInfo info) {
        // A message is the user's own when its uid equals the logged-in user's uid; this decides
        // the right-hand side, the blue bubble and the voice layout variant.
        return MyApplication.getInstance().getUserInfo().getUid().equals(info.getUid());
    }

    /**
     * 新收到的消息是否直接记为已读：自己发的消息不显示未读标记
     */
    public static boolean shouldMarkRead(WechatMsgItemInfo info) {
        // Returns true exactly for the user's own messages.
        return isSelfMessage(info);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_message_chat, null);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Skips positions past the end of the list and leaves the row as it was.
        if (position >= getItemCount()) {
            return;
        }
        WechatMsgItemInfo message = dataList.get(position);
        RelativeLayout contentLayout = resetContentLayout(viewHolder, message);
        // Types 1 and 5 both show plain text; 5 differs only in sitting in the centred notice
        // panel. Any other type hides the bubble, leaving only the time and the avatar.
        switch (message.getSxb_ctype()) {
            case "1":
            case "5":
                addTextItem(viewHolder, contentLayout, message);
                break;
            case "2":
                addImageItem(contentLayout, message);
                break;
            case "4":
                addVoiceItem(contentLayout, message);
                break;
            default:
                contentLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置时间、左右两边（或居中提示）、头像昵称，清空气泡并返回要填内容的气泡
     */
    private RelativeLayout resetContentLayout(ViewHolder holder, WechatMsgItemInfo message) {
        // The time row shows only when hasTime is set and sxb_ctime is non-empty; the timestamp
        // string is parsed as a long for TimeUtil.getChatTimeStr.
        holder.systemMessage.setVisibility(message.getHasTime() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(message.getSxb_ctime())) {
            holder.systemMessage.setText(TimeUtil.getChatTimeStr(Long.parseLong(message.getSxb_ctime())));
        } else {
            holder.systemMessage.setVisibility(View.GONE);
        }

        RelativeLayout contentLayout;
        // Notices skip the sender check, so they show no avatar or nickname.
        if ("5".equals(message.getSxb_ctype())) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.noticeTipPanel.setVisibility(View.VISIBLE);
            contentLayout = holder.noticeTipPanel;
        } else if (isSelfMessage(message)) {
            holder.noticeTipPanel.setVisibility(View.GONE);
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            holder.me.setText(message.getUnickname());
            ImageManager.loadUrlHead(holder.rightAvatar, message.getUheader());
            holder.rightMessage.setBackgroundResource(R.drawable.circle5_afd7ff);
            contentLayout = holder.rightMessage;
        } else {
            holder.noticeTipPanel.setVisibility(View.GONE);
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.sender.setText(message.getUnickname());
            // The identity label is always hidden for the other party here.
            holder.senderIdentity.setVisibility(View.GONE);
            ImageManager.loadUrlHead(holder.leftAvatar, message.getUheader());
            holder.leftMessage.setBackgroundResource(R.drawable.circle5_white);
            contentLayout = holder.leftMessage;
        }

        // Undoes everything the type-specific methods may have changed on a recycled bubble:
        // visibility, added children, listeners, zeroed padding and the voice item's transparent
        // background.
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        contentLayout.setOnClickListener(null);
        contentLayout.setOnLongClickListener(null);
        // 8dp at the sides and 11dp top and bottom is the text padding; the image and voice items
        // replace it with zero.
        int sidePadding = (int) DisplayUtils.dip2px(context, 8f);
        int verticalPadding = (int) DisplayUtils.dip2px(context, 11f);
        contentLayout.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
        if (!Logger.isEmpty(contentLayout.getBackground())) {
            contentLayout.getBackground().setAlpha(255);
        }
        return contentLayout;
    }

    private void addTextItem(final ViewHolder holder, RelativeLayout contentLayout, WechatMsgItemInfo message) {
        // A text message with no content hides its bubble instead of showing an empty one.
        if (TextUtils.isEmpty(message.getSxb_ccontent())) {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        TextView textView = new TextView(MyApplication.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
        textView.setText(message.getSxb_ccontent());
        contentLayout.addView(textView);
        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 列表有一个刷新头，减一后是 dataList 的下标，onCreateContextMenu 用同样的偏移
                setSelectedPosition(holder.getLayoutPosition() - 1);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 图片：点开后可左右浏览本次咨询中的所有图片
     */
    private void addImageItem(RelativeLayout contentLayout, final WechatMsgItemInfo message) {
        // For type 2, sxb_ccontent holds the image URL.
        final String url = message.getSxb_ccontent();
        if (TextUtils.isEmpty(url)) {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        ImageView imageView = new ImageView(MyApplication.getContext());
        // A square thumbnail a third of the screen wide, for example 360 px on a 1080 px screen,
        // cropped to fill.
        int size = DisplayUtils.getScreenWidth(context) / 3;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.loadHoriPlaceHolderUrlImage(imageView, url);
        // Zero padding lets the image fill the bubble edge to edge.
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                int position = 0;
                // Collects the URLs of all image messages in list order and finds this one by
                // identity. For [text, image A, voice, image B], tapping B gives urls [A, B] and
                // position 1.
                for (WechatMsgItemInfo info : dataList) {
                    if ("2".equals(info.getSxb_ctype())) {
                        if (info == message) {
                            position = urls.size();
                        }
                        urls.add(info.getSxb_ccontent());
                    }
                }
                Intent intent = new Intent(context, BigImageViewPagerActivity.class);
                intent.putExtra("urlList", urls);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    private void addVoiceItem(RelativeLayout contentLayout, final WechatMsgItemInfo message) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_message_groupchat_voice, null);
        View leftLayout = v.findViewById(R.id.leftPanelVoice);
        View rightLayout = v.findViewById(R.id.rightPanelvoice);
        ImageView animView;
        TextView durationView;
        final ImageView unreadView;
        // The voice layout has its own left and right variants; the one matching the sender is
        // shown, and its animation, duration and unread views are used.
        if (isSelfMessage(message)) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            animView = v.findViewById(R.id.iv_voice_right_animvoice);
            durationView = v.findViewById(R.id.tv_voice_duration_rightvoice);
            unreadView = v.findViewById(R.id.iv_voice_hasread_rightvoice);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            animView = v.findViewById(R.id.iv_voice_left_animvoice);
            durationView = v.findViewById(R.id.tv_voice_duration_leftvoice);
            unreadView = v.findViewById(R.id.iv_voice_hasread_leftvoice);
        }
        // A missing duration is shown as 0 seconds.
        durationView.setText(DateUtil.secondToMinite(TextUtils.isEmpty(message.getDuration()) ? "0" : message.getDuration()));
        // INVISIBLE rather than GONE keeps the space of the unread dot, so the layout does not
        // shift once it is read.
        unreadView.setVisibility("2".equals(message.getIsRead()) ? View.INVISIBLE : View.VISIBLE);
        // The animation view's background must be an AnimationDrawable; it starts when playback
        // begins and is reset by the stop listener.
        final AnimationDrawable anim = (AnimationDrawable) animView.getBackground();

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                unreadView.setVisibility(View.INVISIBLE);
                // The read flag is written to the database only on the first play; later taps just
                // play.
                if (!"2".equals(message.getIsRead())) {
                    message.setIsRead("2");
                    WechatMsgItemInfoManager.getInstance().insertOrReplace(message);
                }
                playVoice(anim, message);
            }
        });
        // 语音气泡自带背景，外层气泡透明
        contentLayout.getBackground().setAlpha(0);
        // The inflated voice view fills the bubble with no padding.
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.addView(v);
    }

    /**
     * 本地有语音文件直接播放，没有先下载；正在播放的同一条再点一下停止
     */
    private void playVoice(final AnimationDrawable animationDrawable, WechatMsgItemInfo message) {
        // Built before either path, so local and downloaded playback stop the animation the same
        // way. It posts to the UI thread through the Activity context and returns the animation to
        // its first frame.
        final MediaUtil.EventListener stopListener = new MediaUtil.EventListener() {
            @Override
            public void onStop() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                });
            }
        };
        // Looks for an already downloaded file in the download folder; a non-empty path means it
        // can be played at once.
        String filePath = FileUtil.isVoiceFileExist("download", message.getSxb_ccontent());
        if (!Logger.isEmpty(filePath)) {
            if (MediaUtil.getInstance().stop(filePath)) {
                return;
            }
            // If play throws, a toast is shown and neither the stop listener nor the animation is
            // set up.
            try {
                MediaUtil.getInstance().play(filePath);
            } catch (Exception e) {
                ToastUtil.showAtCenter("消息加载失败");
                return;
            }
            MediaUtil.getInstance().setEventListener(stopListener);
            animationDrawable.start();
        } else {
            // Downloads into the same download folder the local check searches, so the next tap
            // plays from disk.
            ChatVoiceMessageDownloadUtil.get().download(message.getSxb_ccontent(), "download",
                    new ChatVoiceMessageDownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            try {
                                MediaUtil.getInstance().play(path);
                            } catch (Exception e) {
                                ToastUtil.showAtCenter("消息加载失败");
                                return;
                            }
                            MediaUtil.getInstance().setEventListener(stopListener);
                            animationDrawable.start();
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                            // A failed download only shows a toast; the message was already marked
                            // read before playVoice ran.
                            ToastUtil.show("加载失败");
                        }
                    });
        }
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
        public RelativeLayout noticeTipPanel;
        public ProgressBar sending;
        public ImageView sendError;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public TextView sender;
        public TextView senderIdentity;
        public TextView me;
        public TextView systemMessage;

        ViewHolder(View itemView) {
            super(itemView);
            // Each row registers itself for context menus, and onCreateContextMenu builds the menu
            // on a long press.
            itemView.setOnCreateContextMenuListener(this);
            // autoSize scales the row's dimensions with the autolayout library before the child
            // views are looked up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            leftMessage = itemView.findViewById(R.id.leftMessage);
            rightMessage = itemView.findViewById(R.id.rightMessage);
            leftPanel = itemView.findViewById(R.id.leftPanel);
            rightPanel = itemView.findViewById(R.id.rightPanel);
            noticeTipPanel = itemView.findViewById(R.id.noticeTipPanel);
            sending = itemView.findViewById(R.id.sending);
            sendError = itemView.findViewById(R.id.sendError);
            leftAvatar = itemView.findViewById(R.id.leftAvatar);
            rightAvatar = itemView.findViewById(R.id.rightAvatar);
            sender = itemView.findViewById(R.id.sender);
            senderIdentity = itemView.findViewById(R.id.sender_identity);
            me = itemView.findViewById(R.id.me);
            systemMessage = itemView.findViewById(R.id.systemMessage);
        }

        /**
         * 长按文字消息出现“复制”（菜单 id 1，由 WechatActivity 处理）
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // -1 suppresses the menu entirely.
            if (selectedPosition == -1) {
                return;
            }
            // Subtracts one for the refresh header, the same offset the long press used to store
            // selectedPosition. Only type 1 messages get copy, so type 5 notices do not.
            WechatMsgItemInfo message = dataList.get(getAdapterPosition() - 1);
            if (message != null && "1".equals(message.getSxb_ctype())) {
                // Group 0, item id 1, order 0; the copy handler recognises the item by id 1.
                menu.add(0, 1, 0, "复制");
            }
        }
    }
}
