package com.lannovia.recordinterest.dialog;

import android.text.TextUtils;

import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.ToastUtil;

/**
 * 分享弹框：显示分享奖励提示并弹出分享面板（微信好友 / 朋友圈）
 */
public class ShareDialog {

    /**
     * @param tip             分享奖励提示
     * @param shareLink       分享链接
     * @param shareTitle      微信好友标题
     * @param sharePic        微信好友缩略图
     * @param shareContent    微信好友描述
     * @param friendCircleTitle 朋友圈标题
     * @param friendCirclePic 朋友圈缩略图
     */
    public ShareDialog(BaseActivity activity, String tip, String shareLink, String shareTitle, String sharePic,
                       String shareContent, String friendCircleTitle, String friendCirclePic) {
        new ShareUtil(activity, shareLink, shareTitle, sharePic, shareContent, friendCircleTitle, friendCirclePic)
                .showShareBoard(true);
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showAtCenter(tip);
        }
    }
}
