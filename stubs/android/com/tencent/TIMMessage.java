// Stand-in for the Tencent IM SDK (old root-package API): a message, a list of elements. Sending it
// through a TIMConversation fills in its sender, time and conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    TIMMessageStatus status = TIMMessageStatus.Sending;
    String sender = "";
    long timestamp;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    /**
     * null when there is no element at index i.
     */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    /**
     * True when the user now logged in sent it.
     */
    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /**
     * Seconds since the epoch at which it was sent; 0 before sending.
     */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
