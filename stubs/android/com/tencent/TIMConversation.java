// Stand-in for the Tencent IM SDK (old root-package API): a conversation (here a group) and its
// history. What is sent is stored here and delivered to every TIMMessageListener, so each screen
// that reads this conversation sees it.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    /**
     * Oldest first.
     */
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;
    private int readCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Needs a logged-in user. The message gets the sender, time and this conversation, is stored,
     * then reported to callBack and to the message listeners.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final TIMManager manager = TIMManager.getInstance();
        if (!manager.isLoggedIn()) {
            msg.status = TIMMessageStatus.SendFail;
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        synchronized (messages) {
            msg.sender = manager.getLoginUser();
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.conversation = this;
            msg.status = TIMMessageStatus.SendSucc;
            messages.add(msg);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(msg);
                manager.deliver(msg);
            }
        });
    }

    /**
     * Up to count stored messages older than lastMsg (or the newest ones when lastMsg is null),
     * newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(Collections.unmodifiableList(result));
            }
        });
    }

    /**
     * Marks every stored message read.
     */
    public void setReadMessage() {
        synchronized (messages) {
            readCount = messages.size();
        }
    }

    /**
     * Stored messages from other users that came after the last setReadMessage.
     */
    public long getUnreadMessageNum() {
        long unread = 0;
        synchronized (messages) {
            for (int i = readCount; i < messages.size(); i++) {
                if (!messages.get(i).isSelf()) {
                    unread++;
                }
            }
        }
        return unread;
    }

    /**
     * null clears the draft.
     */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }
}
