/*
 * Contract a chat screen implements so it can be driven with Tencent IM objects. It shows a draft,
 * single or listed TIMMessage items and revoked messages found by TIMMessageLocator. It reports
 * send success, or failure with a code, a description and the message, and it takes group system
 * messages. The other methods are input actions: sending text, images, files, photos and video by
 * path, and starting, ending or cancelling voice.
 */
package com.lannovia.recordinterest.view;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;

import java.util.List;

/**
 * 聊天view
 */
public interface ChatView extends BaseView {

    void showDraft(TIMMessageDraft draft);

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messageList);

    void showRevokeMessage(TIMMessageLocator locator);

    void showToast(String tip);

    void startSendVoice();

    void clearAllMessage();

    void scrollToBottom();

    void sendText();

    void sendImage();

    void sendFile();

    void sending();

    void sendPhoto();

    void wechatToTa();

    void isAsked(boolean flag);

    void reWechatToTa();

    void sendVideo(String path);

    void sendTextOnlooks();

    void onSendMessageSuccess(TIMMessage msg);

    void endSendVoice();

    void cancelSendVoice();

    void sendTencentCommonMsgSuccess();

    void onSendMessageFail(int code, String desc, TIMMessage msg); // 发送消息失败

    void receiveGroupSystemMessage(TIMMessage msg); // 收到群系统消息

}
