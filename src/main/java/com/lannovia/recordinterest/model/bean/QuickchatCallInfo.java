/*
 * Holds the nickname, avatar and user id of one party to a quick-chat call as three strings with
 * getters and setters. It implements Serializable, so Java serialization can write an instance.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

public class QuickchatCallInfo implements Serializable {
    private String unickname;
    private String uheader;
    private String uid;

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
