/*
 * Abstract base for chat messages that wrap a TIMMessage and draw it into a
 * ChatAdapter.ViewHolder, where subclasses supply showMessage, getSummary and save. The shared
 * helpers follow one order, shown in TextMessage.showMessage: clearView empties the bubble,
 * checkRevoke may replace the row with a system line and end rendering, content goes into
 * getBubbleView, and showStatus shows send progress or error. isSelf picks the left or right
 * panel, using senderId when it is set and otherwise the TIMMessage's own flag. showStatus and
 * getRevokeSummary read message directly, so a subclass must set it before they run.
 */
package com.lannovia.recordinterest.model.bean;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 消息基类：包装一条 IM 消息（TIMMessage）
 */
public abstract class Message {

    /**
     * Set by subclass constructors. It is read by showStatus and getRevokeSummary, and by isSelf
     * only while senderId is null.
     */
    protected TIMMessage message;

    /**
     * Only stored and returned here; no helper in this class reads it.
     */
    protected GroupMsgBean groupMsgBean;

    /**
     * Set for messages built from a GroupMsgBean; isSelf compares it with the IM login user.
     */
    private String senderId;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 消息摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息内容到本地
     */
    public abstract void save();

    public GroupMsgBean getGroupMsgBean() {
        return groupMsgBean;
    }

    public void setGroupMsgBean(GroupMsgBean groupMsgBean) {
        this.groupMsgBean = groupMsgBean;
    }

    /**
     * Once non-null, isSelf stops asking the TIMMessage and compares this id with the IM login
     * user; passing null restores the message-based check.
     */
    public void setsenderId(String senderId) {
        this.senderId = senderId;
    }

    /**
     * 是否自己发的消息
     */
    public boolean isSelf() {
        // senderId takes precedence. For example, with senderId "a" and login user "a" this
        // returns true even if message.isSelf() would say otherwise.
        if (senderId != null) {
            return senderId.equals(TIMManager.getInstance().getLoginUser());
        }
        return message.isSelf();
    }

    /**
     * 气泡：自己的消息在右侧，别人的在左侧
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Hidden first because checkRevoke makes systemMessage visible, and without this a holder
        // that last showed a revoke notice would keep that line above a normal bubble.
        viewHolder.systemMessage.setVisibility(View.GONE);
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessageLayout;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            return viewHolder.leftMessageLayout;
        }
    }

    /**
     * 清空气泡内容和点击事件
     */
    public void clearView(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Calling getBubbleView also sets panel visibility, so clearing a bubble also chooses the
        // side for the current sender.
        RelativeLayout bubble = getBubbleView(viewHolder, context);
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
    }

    /**
     * 发送状态：发送中显示进度，失败显示错误图标
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        // Each indicator appears only for its own status, so any other status, such as a sent
        // message, hides both.
        viewHolder.sendingProgress.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.sendErrorIcon.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    /**
     * 已撤回的消息只显示一行系统提示，返回 true
     */
    public boolean checkRevoke(ChatAdapter.ViewHolder viewHolder) {
        // A true result tells the caller to stop drawing, because both panels are hidden and only
        // the notice text remains.
        String revoke = getRevokeSummary();
        if (revoke == null) {
            return false;
        }
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(revoke);
        return true;
    }

    /**
     * 撤回提示，未撤回时为 null
     */
    public String getRevokeSummary() {
        // Any status other than HasRevoked yields null, which checkRevoke and
        // TextMessage.getSummary treat as a message that was not revoked.
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return null;
        }
        // For example, a revoked message from self gives "你撤回了一条消息", and one from another user
        // gives that user's sender id followed by "撤回了一条消息".
        return (isSelf() ? "你" : message.getSender()) + "撤回了一条消息";
    }
}
