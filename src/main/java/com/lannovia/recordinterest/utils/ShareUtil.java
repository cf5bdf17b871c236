/*
 * Shows a share board anchored to the bottom of the screen with two buttons that share a web link
 * through the UMShare SDK. One button shares to a WeChat chat with a title, thumbnail and
 * description; the other shares to WeChat Moments with its own title and thumbnail. The
 * constructor only stores the content. showShareBoard puts the dialog in the dialog field and
 * makes this object the buttons' click listener, so it must run before onClick, which dismisses
 * that dialog. onClick then starts a ShareAction; its callback, umShareListener, reports the
 * outcome by toast and on success calls the optional UMShareListenerInterface once.
 */
package com.lannovia.recordinterest.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.global.MyApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 所有分享操作封装
 */
public class ShareUtil implements View.OnClickListener {


    private BaseActivity activity;
    private String shareUrl;
    private String title;
    private String image;
    private String desc;
    private String friendCircleTitle;
    private String friendCirclePic;
    /**
     * Used only by shareBoardlistener to check whether a target app is installed.
     */
    private UMShareAPI umShareAPI;
    /**
     * Set only by the two-argument showShareBoard and cleared after the first successful result,
     * so each registered callback fires at most once. A later one-argument call keeps any earlier
     * callback that has not fired yet.
     */
    private UMShareListenerInterface mUmShareListenerInterface;

    /**
     * Held per ShareUtil: only one share board per instance can be open at a time, and each new
     * board replaces the stored one.
     */
    private StyledDialog dialog;

    /**
     * friendTitle and friendImg feed only the Moments share, and shareContent feeds only the chat
     * share, because the Moments share sets no description.
     */
    public ShareUtil(BaseActivity activity, String shareUrl, String shareTitle, String img, String shareContent,
                     String friendTitle, String friendImg) {
        this.shareUrl = shareUrl;
        this.title = shareTitle;
        this.image = img;
        this.desc = shareContent;
        this.activity = activity;
        this.friendCircleTitle = friendTitle;
        this.friendCirclePic = friendImg;
        // Fetched once per instance and reused for every install check.
        umShareAPI = UMShareAPI.get(activity);
    }

    /***
     * 弹出分享框
     * @param cancelOnTouchOutside 是否点击空白弹框消失
     * @param mUmShareListenerInterface 分享成功回调
     */
    public void showShareBoard(boolean cancelOnTouchOutside, UMShareListenerInterface mUmShareListenerInterface) {
        // Stored before the board opens so it is already in place when a share started from this
        // board succeeds.
        this.mUmShareListenerInterface = mUmShareListenerInterface;
        showShareBoard(cancelOnTouchOutside);
    }

    /***
     * 弹出分享框
     * @param cancelOnTouchOutside 是否点击空白弹框消失
     */
    public void showShareBoard(boolean cancelOnTouchOutside) {
        // If a board from this instance is already showing, nothing else happens and the flag
        // passed here is ignored.
        if (null != dialog && dialog.isShowing()) {
            return;
        }
        // Each call builds a fresh dialog and overwrites the field, so the dismissed board from an
        // earlier call is simply dropped.
        dialog = new StyledDialog(activity, R.style.MyDialog, R.layout.dialog_share);
        dialog.show();
        if (!cancelOnTouchOutside) {
            // 拦截返回键，弹框不随返回键关闭
            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only events with repeat count 0 are consumed, which covers a normal back
                    // press; held-key repeats go to the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            };
            dialog.setOnKeyListener(onKeyListener);
        }
        // When this is false, the back-key listener above also applies, so only the close button
        // or a share button can dismiss the board.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        // The board spans the full screen width from DisplayUtils, and its height wraps its
        // content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.width = DisplayUtils.getScreenWidth(activity);
        window.setAttributes(attributes);

        View btnWeChat = dialog.findViewById(R.id.btn_wechat);
        View btnFriend = dialog.findViewById(R.id.btn_pengyouquan);
        View btnClose = dialog.findViewById(R.id.btn_close);

        // Both share buttons go to this object's onClick, which tells them apart by view id.
        btnWeChat.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        UMWeb web = new UMWeb(shareUrl);
        // The board closes before any share starts, whichever button was pressed.
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_wechat:
                web.setTitle(title);
                // The thumbnail is built from the application context rather than the activity.
                web.setThumb(new UMImage(MyApplication.getContext(), image));
                web.setDescription(desc);
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .setShareboardclickCallback(this.shareBoardlistener)
                        .share();
                break;
            case R.id.btn_pengyouquan:
                // The Moments share uses its own title and picture and sets no description.
                web.setTitle(friendCircleTitle);
                web.setThumb(new UMImage(MyApplication.getContext(), friendCirclePic));
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .setShareboardclickCallback(this.shareBoardlistener)
                        .share();
                break;
        }
    }

    /**
     * 分享面板点击事件监听
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        // Handles picks from an SDK share board. It starts no share itself: it only copies the
        // link or stops with a message when the chosen app is missing.
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null media means a custom board entry; only the keyword share_fuzhi is handled,
            // and it copies shareUrl to the clipboard as unlabelled plain text.
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("share_fuzhi")) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData =
                            ClipData.newPlainText(null, shareUrl);
                    cm.setPrimaryClip(clipData);
                    ToastUtil.show("已复制到剪切板");
                }
            } else {
                // Platforms not listed here, and installed ones, pass through with no action; a
                // missing Sina app returns without a toast.
                switch (share_media) {
                    case WEIXIN:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            ToastUtil.show("分享失败,您还未安装微信");
                            return;
                        }
                        break;
                    case QQ:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                            ToastUtil.show("分享失败,您还未安装QQ");
                            return;
                        }
                        break;
                    case QZONE:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.QZONE)) {
                            ToastUtil.show("分享失败,您还未安装QQ");
                            return;
                        }
                        break;
                    case WEIXIN_CIRCLE:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            ToastUtil.show("分享失败,您还未安装微信");
                            return;
                        }
                        break;
                    case SINA:
                        if (!umShareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
                            return;
                        }
                        break;
                }
            }
        }
    };

    /**
     * 分享监听
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // This dismisses whichever board is in the field, which onClick has already
            // dismissed.
            dialog.dismiss();
            ToastUtil.show("分享成功");
            if (null != mUmShareListenerInterface) {
                mUmShareListenerInterface.onSuccess(platform);
                // Cleared so a later success on this instance does not call the same callback
                // again.
                mUmShareListenerInterface = null;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Every error shows the same toast; the throwable's message is logged only when one is
            // given.
            ToastUtil.show("分享失败,请检查网络");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("您取消了分享");
        }
    };

    /**
     * Reports success only; errors and cancels end in toasts inside this class.
     */
    public interface UMShareListenerInterface {

        void onSuccess(SHARE_MEDIA share_media);
    }

}
