/*
 * Like GroupMsgSendView, but success also passes an answer id string.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface GroupMsgSendTripleView {
    void onGroupMsgSendSuccess(String floorNum, String messageId, String answerId);

    void onGroupMsgSendFailed();
}
