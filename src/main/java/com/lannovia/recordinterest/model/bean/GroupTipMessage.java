/*
 * Wraps a group tips message from the Tencent IM SDK so it shows in the chat list as a single
 * system line rather than a bubble. showMessage hides both bubble panels and fills the system text
 * from getSummary, which reads the first element of the wrapped message. save does nothing, so
 * these tips are not stored.
 */
package com.lannovia.recordinterest.model.bean;

import android.content.Context;
import android.view.View;

import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;

/**
 * 群提示消息（入群、退群），显示为一行系统提示
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Both panels are hidden because a reused view holder may still show a previous message's
        // bubble.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        // Assumes element 0 is a TIMGroupTipsElem; any other element type throws
        // ClassCastException.
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        // Every tip type other than Join, not only quit, gets the left-the-group text.
        return elem.getOpUser() + (elem.getTipsType() == TIMGroupTipsType.Join ? " 加入了群" : " 退出了群");
    }

    @Override
    public void save() {

    }
}
