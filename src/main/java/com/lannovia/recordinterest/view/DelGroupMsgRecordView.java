/*
 * Gets the result string of deleting group message records, or a failure.
 */
package com.lannovia.recordinterest.view;

public interface DelGroupMsgRecordView {
    void delGroupMsgRecordSuccess(String result);

    void delGroupMsgRecordError();
}
