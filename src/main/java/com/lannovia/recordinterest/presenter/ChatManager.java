/*
 * Drives one IM conversation for a chat screen. The constructor opens the conversation, registers
 * itself as a global message listener and shows any saved draft. sendMessage, saveDraft and
 * readMessages act on that conversation, and incoming messages are filtered in onNewMessages
 * before they reach the view. stop must be called when the screen goes away; it sets a flag that
 * silences later callbacks and removes the listener.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.view.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 聊天信息管理：一个 IM 会话的发送、接收、草稿和已读
 */
public class ChatManager implements TIMMessageListener {

    private ChatView view;
    private TIMConversation conversation;
    /**
     * Set once by stop; afterwards sendMessage callbacks and onNewMessages no longer reach the
     * view.
     */
    private boolean stopped;

    public ChatManager(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // Registered globally, so it stays active until stop removes it.
        TIMManager.getInstance().addMessageListener(this);
        // 显示上次保存的草稿
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
    }

    /**
     * 发送消息，结果回调 onSendMessageSuccess / onSendMessageFail
     */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The original message is passed back on failure so the view can find and mark the
                // bubble it already shows.
                if (!stopped) view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                if (!stopped) view.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * 保存草稿，null 清除草稿
     */
    public void saveDraft(TIMMessage message) {
        if (message == null) {
            conversation.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        // Copies every element of the message into the draft, keeping their order.
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        conversation.setDraft(draft);
    }

    /**
     * 设置会话已读
     */
    public void readMessages() {
        conversation.setReadMessage();
    }

    /**
     * 离开聊天界面时，会话内消息记为已读
     */
    public void pause() {
        // Leaving the screen only marks the conversation read; the listener stays registered until
        // stop.
        readMessages();
    }

    /**
     * 界面销毁后不再回调
     */
    public void stop() {
        stopped = true;
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (stopped) return false;
        for (TIMMessage message : list) {
            // Group system messages are forwarded whatever conversation they belong to, and are
            // not treated as chat messages.
            if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.GroupSystem) {
                view.receiveGroupSystemMessage(message);
                continue;
            }
            TIMConversation from = message.getConversation();
            // 自己发送的消息由 onSendMessageSuccess 显示
            if (from != null && from.getType() == conversation.getType()
                    && from.getPeer().equals(conversation.getPeer()) && !message.isSelf()) {
                view.showMessage(message);
            }
        }
        // Returns false in every case, including after stop.
        return false;
    }
}
