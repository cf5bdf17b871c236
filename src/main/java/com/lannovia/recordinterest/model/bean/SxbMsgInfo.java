/*
 * Bundles a message's type code, sender id, sender profile and payload, all set by the
 * constructor. msgType is private and only toString reads it, while the other three are public
 * fields any caller can overwrite.
 */
package com.lannovia.recordinterest.model.bean;

import com.tencent.TIMUserProfile;

public class SxbMsgInfo {

    private int msgType;

    public Object data;

    public String senderId;

    public TIMUserProfile profile;

    public SxbMsgInfo(int msgType, String senderId, TIMUserProfile profile, Object data) {
        this.msgType = msgType;
        this.senderId = senderId;
        this.profile = profile;
        this.data = data;
    }
    /**
     * String concatenation prints any null field as null, and data is printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "SxbMsgInfo{" +
                "msgType=" + msgType +
                ", data=" + data +
                ", senderId='" + senderId + '\'' +
                ", profile=" + profile +
                '}';
    }
}
