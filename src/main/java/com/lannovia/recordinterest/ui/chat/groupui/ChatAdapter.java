/*
 * Turns group-chat messages into RecyclerView rows, where every row has a left panel for other
 * members and a right panel for the current user, and one message bubble inside whichever side is
 * shown. getContentLayout picks the side by comparing the sender's uid with the logged-in user,
 * and fills the time header, name, avatar and role label. resetContentLayout clears the bubble
 * between uses. bindItemView then dispatches on kind and content type to the text, image, voice or
 * question-answer builders, which add child views to that bubble. Voice taps play a cached file or
 * download it first, animating an AnimationDrawable until playback stops. Image taps open a
 * browser over the group's images, whose click saves the image to app storage and the gallery,
 * while selectedPosition links a text bubble's long press to the row's context menu.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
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
import com.lannovia.recordinterest.greendao.db.GroupMsgBeanManagr;
import com.lannovia.recordinterest.image.GlideImageLoader2;
import com.lannovia.recordinterest.model.bean.GroupMsgBean;
import com.lannovia.recordinterest.ui.chat.ImageViewActivity;
import com.lannovia.recordinterest.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest.utils.ChatVoiceMessageDownloadUtil;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.MediaUtil;
import com.lannovia.recordinterest.utils.OSSUtil;
import com.lannovia.recordinterest.utils.TimeUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.RoundRectImageView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter over GroupMsgBean items; dataList and context come from BaseRecyclerAdapter and are read
 * by every builder below, so context must be set before binding.
 */
public class ChatAdapter extends BaseRecyclerAdapter<GroupMsgBean> {

    private final String tag = "ChatAdapter";

    /**
     * Reassigned from context by each builder before inflating, so it never holds anything across
     * rows.
     */
    private LayoutInflater inflater;
    /**
     * Row index for the context menu, written by the text bubble's long-click listener and checked
     * against -1 in onCreateContextMenu; it starts at the int default of 0.
     */
    private int selectedPosition;
    /**
     * Image loader handed to MNImageBrowser when the group's images are browsed from an image
     * bubble.
     */
    private com.maning.imagebrowserlibrary.ImageEngine imageEngine = new GlideImageLoader2();

    /**
     * Leaves context as the base class provides it; the builders inflate from, measure with and
     * cast context, and the two-argument constructor is the one that assigns it here.
     */
    public ChatAdapter(List<GroupMsgBean> list) {
        super(list);
    }

    public ChatAdapter(Context context, List<GroupMsgBean> list) {
        super(list);
        this.context = context;
    }

    /**
     * Replaces the view's layout params with plain exact-pixel params, which the bubble container
     * accepts when the view is added later.
     */
    private static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        view.setLayoutParams(params);
    }

    /**
     * True when the logged-in user's uid equals the message's uid; the call is made on the user's
     * uid, so that value must be non-null, while a null message uid simply yields false.
     */
    public static boolean isSelfMessage(GroupMsgBean message) {
        return MyApplication.getInstance().getUserInfo().getUid().equals(message.getUid());
    }

    /**
     * Only delegates; no per-row playback or listeners are released when a row is recycled.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        // Positions at or past getItemCount bind nothing and leave the holder as it was.
        if (position < getItemCount()) {
            GroupMsgBean message = dataList.get(position);

            // Clears children, listeners, padding and alpha left on the reused bubble by a
            // previous message, so each builder starts from a blank, opaque, padded bubble.
            resetContentLayout(viewHolder, message);
            // Kind "0" hides the bubble but keeps the header, avatar and name set by
            // getContentLayout; kinds "1" and "2" choose by content type ("1" text, "2" image, "4"
            // voice); kind "3" builds a question-answer bubble. For example kind "2" with type "4"
            // goes to addVoiceItem. Other kinds or types leave the cleared bubble visible but
            // empty, and a null kind or type throws, as a String switch does on null.
            switch (message.getSxb_ckind()) {
                case "0":
                    getContentLayout(viewHolder, message).setVisibility(View.GONE);
                    break;
                case "1":
                case "2":
                    //带图片文字混合消息
                    switch (message.getSxb_ctype()) {
                        case "1":
                            addTextItem(viewHolder, message);
                            break;
                        case "2":
                            addImageItem(viewHolder, message);
                            break;
                        case "4":
                            addVoiceItem(viewHolder, message);
                            break;
                    }
                    break;
                case "3":
                    addQuestionAnswerItem(viewHolder, message);
                    //问答消息
                    break;
            }
        }
    }

    /**
     * 添加问答回复 item
     */
    private void addQuestionAnswerItem(ViewHolder viewHolder, final GroupMsgBean message) {
        // Resets again so the builder starts clean even though bindItemView has already reset; it
        // also restores alpha to 255 just before this method sets it to 0.
        resetContentLayout(viewHolder, message);
        RelativeLayout contentLayout = getContentLayout(viewHolder, message);

        inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout attributes are dropped and the container
        // applies its default params when the view is added below.
        View v = inflater.inflate(R.layout.item_message_groupchat_question_answer_line, null);

        AutoRelativeLayout layout_left = v.findViewById(R.id.leftPanel);
        AutoLinearLayout layout_left_panel = v.findViewById(R.id.layout_left_panel);
        TextView question_content = v.findViewById(R.id.question_content);
        View white_line = v.findViewById(R.id.white_line);
        TextView question_asker = v.findViewById(R.id.question_asker);
        AutoRelativeLayout layout_voice_answer = v.findViewById(R.id.layout_voice_answer);
        AutoRelativeLayout layout_voice_answer_pic = v.findViewById(R.id.layout_voice_answer_pic);
        ImageView imageView = v.findViewById(R.id.iv_left_voice);
        ImageView iv_voice_hasread_right = v.findViewById(R.id.iv_voice_hasread_right);
        final ImageView iv_voice_hasread_left = v.findViewById(R.id.iv_voice_hasread_left);
        TextView tv_voice_duration = v.findViewById(R.id.tv_voice_duration);
        AutoRelativeLayout layout_text_answer = v.findViewById(R.id.layout_text_answer);
        TextView tv_text_answer = v.findViewById(R.id.tv_text_answer);
        TextView tv_answer_tip = v.findViewById(R.id.tv_answer_tip);

        AutoRelativeLayout layout_right = v.findViewById(R.id.rightPanel);
        TextView tv_answer_tip_right = v.findViewById(R.id.tv_answer_tip_right);
        TextView question_content_right = v.findViewById(R.id.question_content_right);
        View white_line_right = v.findViewById(R.id.white_line_right);
        TextView question_asker_right = v.findViewById(R.id.question_asker_right);
        AutoRelativeLayout layout_voice_answer_right = v.findViewById(R.id.layout_voice_answer_right);
        AutoRelativeLayout layout_voice_answer_pic_right = v.findViewById(R.id.layout_voice_answer_pic_right);
        ImageView imageView_right = v.findViewById(R.id.iv_left_voice_right);
        TextView tv_voice_duration_right = v.findViewById(R.id.tv_voice_duration_right);
        AutoRelativeLayout layout_text_answer_right = v.findViewById(R.id.layout_text_answer_right);
        TextView tv_text_answer_right = v.findViewById(R.id.tv_text_answer_right);

        // The same sender test as getContentLayout, so the visible half of the inflated layout
        // matches the panel side already chosen for the row.
        boolean selfMessage = isSelfMessage(message);
        if (selfMessage) { //自己的问答消息
            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);

            // With no answer object the question text keeps whatever the layout defines.
            if (message.getAnswer() != null) {
                question_content_right.setText(message.getAnswer().getSxb_ccontent());
            }
            // The asker line is "回复@" followed by the answer nickname, e.g. a nickname "Lin" shows
            // as "回复@Lin".
            question_asker_right.setText("回复" + "@" + message.getAnickname());

            //回答消息类型
            switch (message.getSxb_ctype()) {
                case "1": //文字回复
                    layout_text_answer_right.setVisibility(View.VISIBLE);
                    layout_voice_answer_right.setVisibility(View.GONE);
                    tv_text_answer_right.setText(message.getSxb_ccontent());
                    break;
                case "4": //语音回复
                    layout_text_answer_right.setVisibility(View.GONE);
                    layout_voice_answer_right.setVisibility(View.VISIBLE);
                    tv_voice_duration_right.setText(DateUtil.secondToMinite(message.getDuration()));
                    // The voice icon's background must be an animation-list drawable, or this cast
                    // throws ClassCastException.
                    final AnimationDrawable animRight = (AnimationDrawable) imageView_right.getBackground();

                    //根据是否已读设置已读图标状态
                    if (message.getIsRead() != null && "2".equals(message.getIsRead())) {
                        iv_voice_hasread_right.setVisibility(View.INVISIBLE);
                    } else {
                        iv_voice_hasread_right.setVisibility(View.VISIBLE);
                    }

                    // The click goes on the whole bubble, not just the icon, and
                    // resetContentLayout removes it on the next bind.
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps arriving within ClickUtil's double-click window are ignored, so
                            // one gesture cannot start playback twice.
                            if (ClickUtil.isFastDoubleClick()) {
                                return;
                            }
                            iv_voice_hasread_right.setVisibility(View.INVISIBLE);
                            // Only the first play writes "2" to the bean and to the database by
                            // group id and message sequence; later taps skip the write.
                            if (!"2".equals(message.getIsRead())) {
                                message.setIsRead("2");
                                GroupMsgBeanManagr.getInstance().setIsRead(message.getGroupid(), message.getMsgseq());
                            }
                            playVoice(animRight, message);
                        }
                    });
                    break;

            }
        } else { //他人的问答消息

            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);

            if (message.getAnswer() != null) {
                question_content.setText(message.getAnswer().getSxb_ccontent());
            }
            question_asker.setText("回复" + "@" + message.getAnickname());

            //回答消息类型
            switch (message.getSxb_ctype()) {
                case "1": //文字回复
                    layout_text_answer.setVisibility(View.VISIBLE);
                    layout_voice_answer.setVisibility(View.GONE);
                    tv_text_answer.setText(message.getSxb_ccontent());
                    break;
                case "4": //语音回复
                    layout_text_answer.setVisibility(View.GONE);
                    layout_voice_answer.setVisibility(View.VISIBLE);
                    tv_voice_duration.setText(DateUtil.secondToMinite(message.getDuration()));
                    // Same animation-list requirement as the right-hand voice icon; the drawable
                    // is captured so playVoice can start and stop it.
                    final AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();

                    //根据是否已读设置已读图标状态
                    if (message.getIsRead() != null && "2".equals(message.getIsRead())) {
                        iv_voice_hasread_left.setVisibility(View.INVISIBLE);
                    } else {
                        iv_voice_hasread_left.setVisibility(View.VISIBLE);
                    }

                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtil.isFastDoubleClick()) {
                                return;
                            }
                            iv_voice_hasread_left.setVisibility(View.INVISIBLE);
                            if (!"2".equals(message.getIsRead())) {
                                message.setIsRead("2");
                                GroupMsgBeanManagr.getInstance().setIsRead(message.getGroupid(), message.getMsgseq());
                            }
                            playVoice(anim, message);
                        }
                    });
                    break;

            }
        }

        // Returning true marks the long press as handled on the bubble itself.
        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // getContentLayout has just set a background resource, so getBackground is non-null here;
        // fully transparent until resetContentLayout restores 255 on the next bind.
        contentLayout.getBackground().setAlpha(0);
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.addView(v);
    }


    /**
     * 添加语音 item
     */
    private void addVoiceItem(ViewHolder viewHolder, final GroupMsgBean message) {
        resetContentLayout(viewHolder, message);
        RelativeLayout contentLayout = getContentLayout(viewHolder, message);
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_message_groupchat_voice, null);

        AutoRelativeLayout layout_left = v.findViewById(R.id.leftPanelVoice);
        AutoLinearLayout layout_left_panel = v.findViewById(R.id.layout_left_panelvoice);
        final ImageView iv_voice_left = v.findViewById(R.id.iv_voice_left_animvoice);
        final TextView tv_voice_duration_left = v.findViewById(R.id.tv_voice_duration_leftvoice);
        final ImageView iv_voice_hasread = v.findViewById(R.id.iv_voice_hasread_leftvoice);

        AutoRelativeLayout layout_right = v.findViewById(R.id.rightPanelvoice);
        final ImageView iv_voice_hasread_right = v.findViewById(R.id.iv_voice_hasread_rightvoice);
        AutoLinearLayout layout_right_panel = v.findViewById(R.id.layout_right_panelvoice);
        TextView tv_voice_duration_right = v.findViewById(R.id.tv_voice_duration_rightvoice);
        ImageView iv_voice_right = v.findViewById(R.id.iv_voice_right_animvoice);

        boolean selfMessage = isSelfMessage(message);
        // The side's background is chosen here and then made fully transparent below, so only the
        // inflated layout's own styling remains visible until the next reset.
        contentLayout.setBackgroundResource(selfMessage ?
                R.drawable.circle5_afd7ff : R.drawable.circle5_white);

        if (selfMessage) { //自己的语音消息
            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);

            // The right-hand icon's background must be an animation-list drawable for this cast to
            // succeed.
            final AnimationDrawable animRight = (AnimationDrawable) iv_voice_right.getBackground();
            // Duration text comes from DateUtil.secondToMinite applied to the message duration.
            tv_voice_duration_right.setText(DateUtil.secondToMinite(message.getDuration()));

            //根据是否已读设置已读图标状态
            if (message.getIsRead() != null && "2".equals(message.getIsRead())) {
                iv_voice_hasread_right.setVisibility(View.INVISIBLE);
            } else {
                iv_voice_hasread_right.setVisibility(View.VISIBLE);
            }

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    iv_voice_hasread_right.setVisibility(View.INVISIBLE);
                    // Persists the read state once; repeat taps only replay the voice.
                    if (!"2".equals(message.getIsRead())) {
                        message.setIsRead("2");
                        GroupMsgBeanManagr.getInstance().setIsRead(message.getGroupid(), message.getMsgseq());
                    }
                    playVoice(animRight, message);
                }
            });

        } else { //他人的语音消息
            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);
            // Same animation-list requirement for the left-hand icon.
            final AnimationDrawable anim = (AnimationDrawable) iv_voice_left.getBackground();
            tv_voice_duration_left.setText(DateUtil.secondToMinite(message.getDuration()));

            //根据是否已读设置已读图标状态
            if (message.getIsRead() != null && "2".equals(message.getIsRead())) {
                iv_voice_hasread.setVisibility(View.INVISIBLE);
            } else {
                iv_voice_hasread.setVisibility(View.VISIBLE);
            }

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    // The left dot becomes GONE, which also frees its space, whereas the right
                    // side uses INVISIBLE and keeps it.
                    iv_voice_hasread.setVisibility(View.GONE);
                    if (!"2".equals(message.getIsRead())) {
                        message.setIsRead("2");
                        GroupMsgBeanManagr.getInstance().setIsRead(message.getGroupid(), message.getMsgseq());
                    }
                    playVoice(anim, message);
                }
            });
        }
        contentLayout.getBackground().setAlpha(0);
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.addView(v);
    }

    /**
     * Plays the voice stored at the message content, animating the given drawable until MediaUtil
     * reports a stop. A cached file under "download" plays at once; otherwise the file is
     * downloaded first and played in the success callback.
     */
    private void playVoice(final AnimationDrawable animationDrawable, GroupMsgBean message) {

        //判断本地是否有该语音文件,有就直接播放,没有先下载
        String filePath = FileUtil.isVoiceFileExist("download", message.getSxb_ccontent());
        // An empty path from isVoiceFileExist means no cached copy, which sends control to the
        // download branch.
        if (!Logger.isEmpty(filePath)) {
            // When MediaUtil.stop returns true for this path, the tap ends there and nothing is
            // restarted or animated.
            if (MediaUtil.getInstance().stop(filePath)) {
                return;
            }
            // A playback exception shows a centered failure toast and returns before the listener
            // is set or the animation starts.
            try {
                MediaUtil.getInstance().play(filePath);
            } catch (Exception e) {
                ToastUtil.showAtCenter("消息加载失败");
                return;
            }

            // Registered after play begins; on stop the animation halts and is put back on its
            // first frame so the icon looks idle.
            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                @Override
                public void onStop() {
                    animationDrawable.stop();
                    // 语音播放完成后设置为第一帧
                    animationDrawable.selectDrawable(0);
                }
            });
            animationDrawable.start();

        } else {
            //下载群聊语音
            ChatVoiceMessageDownloadUtil.get().download(message.getSxb_ccontent(),
                    "download", new ChatVoiceMessageDownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {

                            try {
                                // Plays from the path the download reports, with the same toast
                                // and early return on failure as the local branch.
                                MediaUtil.getInstance().play(path);
                            } catch (Exception e) {
                                ToastUtil.showAtCenter("消息加载失败");
                                return;
                            }

                            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                                @Override
                                public void onStop() {
                                    ((Activity) ChatAdapter.this.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            animationDrawable.stop();
                                            // 语音播放完成后设置为第一帧
                                            animationDrawable.selectDrawable(0);
                                        }
                                    });
                                }
                            });
                            animationDrawable.start();
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                            // On a failed download a toast is shown and the animation is never
                            // started.
                            ToastUtil.show("加载失败");
                        }
                    });
        }
    }

    /**
     * 添加图片 item
     */
    private void addImageItem(ViewHolder viewHolder, final GroupMsgBean message) {
        RelativeLayout contentLayout = getContentLayout(viewHolder, message);
        String sxb_ccontent = message.getSxb_ccontent();
        if (!TextUtils.isEmpty(sxb_ccontent)) {

            final RoundRectImageView imageView = new RoundRectImageView(MyApplication.getContext());
            // MAX_WIDTH caps the longer side at a third of the screen width; with a 1080-pixel
            // screen the cap is 360.
            Point imageScale = OSSUtil.getScale(sxb_ccontent);
            int MAX_WIDTH = DisplayUtils.getScreenWidth(context) / 3;
            // Without a known scale the view gets a fixed 200 by 320 pixels.
            if (Logger.isEmpty(imageScale)) {
                setViewSize(imageView, 200, 320);
                ImageManager.loadHoriPlaceHolderUrlImage(imageView, sxb_ccontent);
            } else {
                int width = imageScale.x;
                int height = imageScale.y;

                int imageWidth;
                int imageHeight;
                // Landscape: a 1200 by 800 image on a 1080 screen becomes 360 wide and
                // 800/1200*360 = 240 high; a landscape image narrower than the cap keeps the
                // container's default params.
                if (width > height) {
                    if (width >= MAX_WIDTH) {
                        imageWidth = MAX_WIDTH;
                        // The float cast keeps the ratio fractional; integer division of 800 by
                        // 1200 would give 0 and a zero-height view.
                        imageHeight = (int) ((float) height / width * imageWidth);
                        setViewSize(imageView, imageWidth, imageHeight);
                        ImageManager.loadHoriPlaceHolderUrlImage(imageView, sxb_ccontent);
                    } else {
                        ImageManager.loadHoriPlaceHolderUrlImage(imageView, sxb_ccontent);
                    }

                } else if (width < height) {
                    if (height >= MAX_WIDTH) {
                        imageHeight = MAX_WIDTH;
                        imageWidth = (int) ((float) width / height * imageHeight);
                        setViewSize(imageView, imageWidth, imageHeight);
                        ImageManager.loadHoriPlaceHolderUrlImage(imageView, sxb_ccontent);
                    } else {
                        ImageManager.loadHoriPlaceHolderUrlImage(imageView, sxb_ccontent);
                    }
                } else {
                    ImageManager.loadHoriPlaceHolderUrlImage(imageView, sxb_ccontent);
                }
            }

            // Zero padding lets the image fill the bubble edge to edge.
            contentLayout.setPadding(0, 0, 0, 0);
            contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetched on each tap, so the browser reflects the images stored at that
                    // moment for this group and message sequence.
                    ArrayList<GroupMsgBean> imageList = GroupMsgBeanManagr.getInstance().getImageList(message.getGroupid(), message.getMsgseq());
                    // Holds the last index whose URL equals this message's content; if none
                    // matches it stays -1 and is passed to the browser unchanged.
                    int position = -1;
                    ArrayList<String> list = new ArrayList<>();
                    // With an empty or missing list nothing opens.
                    if (!Logger.isEmpty(imageList)) {
                        for (int i = 0; i < imageList.size(); i++) {
                            list.add(imageList.get(i).getSxb_ccontent());
                            if (message.getSxb_ccontent().equals(imageList.get(i).getSxb_ccontent())) {
                                position = i;
                            }
                        }

                        //浏览图片列表,回调中保存图片
                        com.maning.imagebrowserlibrary.MNImageBrowser.with(context)
                                .setIndicatorHide(true)
                                .setCustomProgressViewLayoutID(R.layout.view_loading_dialog)
                                .setCurrentPosition(position)
                                .setImageEngine(imageEngine)
                                .setImageList(list)
                                .setOnClickListener(new com.maning.imagebrowserlibrary.listeners.OnClickListener() {
                                    @Override
                                    public void onClick(FragmentActivity activity, ImageView view, int index, String url) {
                                        // Double taps inside the browser are ignored so one
                                        // gesture starts at most one save.
                                        if (ClickUtil.isFastDoubleClick()) {
                                            return;
                                        }
                                        saveImage(url);
                                    }
                                })
                                .show(imageView);
                    }
                }
            });

            contentLayout.addView(imageView);

        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Saves an image URL into the app's external Downloads folder under its last path segment,
     * then adds it to the gallery. For ".../a/b/photo.jpg" the file name is "photo.jpg"; if
     * FileUtil already finds that name in Downloads, only a toast is shown.
     */
    private void saveImage(String url) {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        if (FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)) {
            ToastUtil.showAtCenter("图片已保存");
        } else {

            // Built against the application context's external Downloads directory, while the
            // gallery insert and broadcast below use the adapter's context.
            DownloadTask task = new DownloadTask.Builder(url, dir)
                    .setFilename(fileName)
                    // the minimal interval millisecond for callback progress
                    .setMinIntervalMillisCallbackProcess(16) /*每16ms回调一次progress*/
                    // do re-download even if the task has already been completed in the past.
                    .setPassIfAlreadyCompleted(false)
                    .build();

            // Runs asynchronously; only taskEnd acts, and the remaining callbacks are empty.
            task.enqueue(new DownloadListener4WithSpeed() {

                @Override
                public void taskStart(@NonNull DownloadTask task) {

                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                }

                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                }

                @Override
                public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

                }

                @Override
                public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @org.jetbrains.annotations.Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                    // Clears the marker tag that is set right after enqueue.
                    task.setTag(null);
                    // Only a COMPLETED end reports success; every other end cause shows the
                    // failure toast.
                    if (cause == EndCause.COMPLETED) {
                        if (!Logger.isEmpty(task.getFile())) {

                            // A FileNotFoundException from the gallery insert returns quietly,
                            // with no broadcast and no toast.
                            try {
                                MediaStore.Images.Media.insertImage(ChatAdapter.this.context.getContentResolver(),
                                        task.getFile().getAbsolutePath(), task.getFile().getName(), null);
                            } catch (FileNotFoundException e) {
                                return;
                            }
                            // 最后通知图库更新
                            ChatAdapter.this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(task.getFile().getPath()))));
                            ToastUtil.show("保存成功");
                        }

                    } else {
                        ToastUtil.show("保存失败");
                    }
                }
            });
            // Tagged after enqueue and cleared again in taskEnd.
            task.setTag("mark-task-started");
        }
    }

    /**
     * Decodes a file from FileUtil's cache path into a plain unsized ImageView and adds it to the
     * bubble with no padding; if decoding fails, decodeFile gives null and the view is left blank.
     */
    private void addLocalImageItem(ViewHolder viewHolder, final GroupMsgBean message, String filename) {
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(filename));
        ImageView imageView = new ImageView(MyApplication.getContext());

        imageView.setImageBitmap(bitmap);

        RelativeLayout contentLayout = getContentLayout(viewHolder, message);
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.addView(imageView);

    }


    /**
     * Decodes the image at path scaled toward a 250-pixel longer side, rotates it for the EXIF
     * orientations handled below, writes it to filePath and returns it. Null comes back when
     * decoding fails or EXIF reading throws IOException.
     */
    private Bitmap compressImage(String path, String filePath) {
        //设置图片宽度
        final int REQUIRE_SIZE = 250;

        //图片的缩放方法
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ;//只去获取图片的大小信息，而不是将整张图片载入在内存中，避免内存溢出
        BitmapFactory.decodeFile(path, options);

        // Only bounds are known at this point, since inJustDecodeBounds was set before the first
        // decode.
        int width = options.outWidth;
        int height = options.outHeight;

        int yWidth = REQUIRE_SIZE;
        int yHeight = REQUIRE_SIZE;
        // The target keeps the aspect ratio, e.g. 4000 by 3000 gives a 250 by 187 target, with
        // integer division rounding down.
        if (width > height) {
            yHeight = height * REQUIRE_SIZE / width;
        } else {
            yWidth = width * REQUIRE_SIZE / height;
        }

        //计算采样率,按缩放后的大小创建bitmap对象
        int inSampleSize = 1;
        if (height > yHeight || width > yWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles while both halves still exceed the target; for 4000 by 3000 the halves 2000
            // and 1500 step through 1, 2, 4 and stop at 8, since 1500/8 = 187 is not above 187, so
            // the image decodes at 500 by 375.
            while (halfHeight / inSampleSize > yHeight && halfWidth / inSampleSize > yWidth) {
                inSampleSize *= 2;
            }
        }

        //图片的裁剪,旋转
        try {// 把bitmap用文件的方式获取
            options.inSampleSize = inSampleSize;
            // The second decode loads pixels at the chosen power-of-two sample size.
            options.inJustDecodeBounds = false;

            Matrix matrix = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the 90- and 180-degree tags change the matrix; any other orientation leaves
                // it at identity.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                }

                // Filtering is on, so the rotated copy is smoothed.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                if (bitmap != null) {
                    FileUtil.createFile(bitmap, filePath);
                }
                return bitmap;
            }
        } catch (IOException e) {

        }
        return null;
    }

    /**
     * 开启线程执行保存
     */
    private void startDownload(String url, ImageSaveCallback callback) {
        ImageSaveTask imageSaveTask = new ImageSaveTask(MyApplication.getInstance(), url, callback);
        Thread thread = new Thread(imageSaveTask);
        thread.start();
    }

    /**
     * 跳到图片查看界面
     */
    private void gotoImageDetail(String path) {
        // Sets MediaUtil's gotoGroupChatImageDetail flag before ImageViewActivity is launched with
        // the file path.
        MediaUtil.getInstance().gotoGroupChatImageDetail = true;
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    /**
     * 查看单张图片
     */
    private void openImageViewer(String url) {
        // Launched from the application context, so FLAG_ACTIVITY_NEW_TASK is required by Android
        // for the start to succeed.
        Intent intent = new Intent(MyApplication.getContext(), BigImageViewPagerActivity.class);

        List<String> list = new ArrayList<>();
        list.add(url);
        // Passed as Serializable because Intent.putExtra has no List overload.
        intent.putExtra("urlList", (Serializable) list);
        intent.putExtra("position", 0);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    /*跳转图片列表详情*/
    private void openImageList(ArrayList<String> list, int position) {
        // Same launch as openImageViewer but with a full list and a starting index, again needing
        // FLAG_ACTIVITY_NEW_TASK from the application context.
        Intent intent = new Intent(MyApplication.getContext(), BigImageViewPagerActivity.class);

        intent.putExtra("urlList", list);
        intent.putExtra("position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    /**
     * Not just a getter: each call rewrites the time header, shows one panel, sets name, avatar
     * and bubble background, and returns that side's bubble. It runs more than once per bind, from
     * resetContentLayout and again from the builders.
     */
    private RelativeLayout getContentLayout(ViewHolder viewHolder, GroupMsgBean message) {

        // The header shows only when getHasTime is true, and is hidden again when the time string
        // is empty.
        viewHolder.systemMessage.setVisibility(message.getHasTime() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(message.getSxb_ctime())) {
            // The time string must parse as a long, or Long.parseLong throws
            // NumberFormatException.
            viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(Long.parseLong(message.getSxb_ctime())));
        } else {
            viewHolder.systemMessage.setVisibility(View.GONE);
        }
        boolean selfMessage = isSelfMessage(message);
        if (selfMessage) {

            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            String unickname = message.getUnickname();
            viewHolder.meLabel.setText(unickname);
            String uHead = message.getUheader();
            ImageManager.loadUrlHead(viewHolder.rightAvatar, uHead);

            viewHolder.rightMessageLayout.setBackgroundResource(R.drawable.circle5_afd7ff);

            return viewHolder.rightMessageLayout;

        } else {

            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.senderName.setVisibility(View.VISIBLE);
            String unickname = message.getUnickname();
            viewHolder.senderName.setText(unickname);

            String uHead = message.getUheader();
            ImageManager.loadUrlHead(viewHolder.leftAvatar, uHead);

            viewHolder.leftMessageLayout.setBackgroundResource(R.drawable.circle5_white);

            // Only other members' rows get a role label: source "2" shows 圈主, "3" shows 管理员,
            // anything else hides it. A null source throws, as a String switch does on null.
            switch (message.getSxb_csource()) {
                case "2":
                    viewHolder.senderIdentity.setVisibility(View.VISIBLE);
                    viewHolder.senderIdentity.setText("圈主");
                    break;
                case "3":
                    viewHolder.senderIdentity.setVisibility(View.VISIBLE);
                    viewHolder.senderIdentity.setText("管理员");
                    break;
                default:
                    viewHolder.senderIdentity.setVisibility(View.GONE);
                    break;
            }

            return viewHolder.leftMessageLayout;
        }
    }

    /**
     * Voice and question-answer builders zero the padding and make the background transparent, so
     * without this a recycled holder would carry those changes into a text or image row.
     */
    private void resetContentLayout(ViewHolder viewHolder, GroupMsgBean message) {
        RelativeLayout contentLayout = getContentLayout(viewHolder, message);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        contentLayout.setOnClickListener(null);
        contentLayout.setOnLongClickListener(null);
        // Padding is 8dp on the sides and 11dp top and bottom, converted to pixels by
        // DisplayUtils.dip2px.
        final int PADDING = (int) DisplayUtils.dip2px(context, 8);
        final int VERTICAL_PADDING = (int) DisplayUtils.dip2px(context, 11);
        contentLayout.setPadding(PADDING, VERTICAL_PADDING, PADDING, VERTICAL_PADDING);

        //恢复背景不透明
        if (!Logger.isEmpty(contentLayout.getBackground())) {
            contentLayout.getBackground().setAlpha(255);
        }
    }

    /**
     * Adds a 14sp dark text view holding the message content, and records the row on long press
     * for the copy menu. Empty content hides the bubble.
     */
    private void addTextItem(final ViewHolder holder, final GroupMsgBean message) {
        resetContentLayout(holder, message);
        RelativeLayout contentLayout = getContentLayout(holder, message);
        if (!TextUtils.isEmpty(message.getSxb_ccontent())) {
            TextView messageView = new TextView(MyApplication.getContext());
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
            messageView.setText(message.getSxb_ccontent());
            contentLayout.addView(messageView);
            contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Stores the layout position minus one, the same offset onCreateContextMenu
                    // uses to read dataList; for layout position 0 this stores -1 and the menu is
                    // skipped.
                    setSelectedPosition(holder.getLayoutPosition() - 1);
                    // Returning false leaves the long press unhandled, so Android goes on to build
                    // a context menu that climbs to the row's listener.
                    return false;
                }
            });

        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every row uses the same layout, whatever the message type; the builders fill in the bubble
     * afterwards.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(parent.getContext(), R.layout.item_message_chat, null);
        return new ViewHolder(view);
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Caches the row layout's views and registers itself as the row's context-menu listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public RelativeLayout leftMessageLayout;
        public RelativeLayout rightMessageLayout;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sendingProgress;
        public ImageView sendErrorIcon;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public TextView senderName;
        public TextView senderIdentity;
        public TextView meLabel;
        public TextView rightDesc;
        public TextView systemMessage;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnCreateContextMenuListener(this);
            // autolayout's size scaling is applied to the row before its child views are looked
            // up.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            leftMessageLayout = itemView.findViewById(R.id.leftMessage);
            rightMessageLayout = itemView.findViewById(R.id.rightMessage);
            leftPanel = itemView.findViewById(R.id.leftPanel);
            rightPanel = itemView.findViewById(R.id.rightPanel);
            sendingProgress = itemView.findViewById(R.id.sending);
            sendErrorIcon = itemView.findViewById(R.id.sendError);
            leftAvatar = itemView.findViewById(R.id.leftAvatar);
            rightAvatar = itemView.findViewById(R.id.rightAvatar);
            senderName = itemView.findViewById(R.id.sender);
            meLabel = itemView.findViewById(R.id.me);
            rightDesc = itemView.findViewById(R.id.rightDesc);
            systemMessage = itemView.findViewById(R.id.systemMessage);
            senderIdentity = itemView.findViewById(R.id.sender_identity);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // -1 stands for no usable selection, as set by a long press on the first layout
            // position.
            if (selectedPosition == -1) return;
            // Reads dataList at the adapter position minus one, matching the offset written by the
            // text long press.
            GroupMsgBean message = dataList.get(getAdapterPosition() - 1);
            if (message != null) {
                // Question-answer rows get no items; only text type "1" gets the copy entry with
                // item id 1, and other types get an empty menu.
                if ("3".equals(message.getSxb_ckind())) {
                    return;
                }
                if ("1".equals(message.getSxb_ctype())) {
                    menu.add(0, 1, 0, "复制");
                }
            }
        }
    }
}
