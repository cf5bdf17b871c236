/*
 * Success passes the floor number and message id; failure passes nothing.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 *
 */

public interface GroupMsgSendView {
    void onGroupMsgSendSuccess(String floorNum, String messageId);

    void onGroupMsgSendFailed();
}
