/*
 * Carries chat profile values held as strings (sxb_banned_state, unickname, uheader, uid and
 * isgroup) with plain getters and setters. It implements Serializable, so every field must stay
 * serializable, which String is.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

public class ChatProfileInfo implements Serializable {
    private String sxb_banned_state;
    private String unickname;
    private String uheader;
    private String uid;
    /**
     * isgroup is kept as a String, so callers compare its text rather than a boolean.
     */
    private String isgroup;

    public String getSxb_banned_state() {
        return sxb_banned_state;
    }

    public void setSxb_banned_state(String sxb_banned_state) {
        this.sxb_banned_state = sxb_banned_state;
    }

    @Override
    public String toString() {
        // sxb_banned_state is left out of this text, so two profiles that differ only in that
        // field print the same.
        return "ChatProfileInfo{" +
                "unickname='" + unickname + '\'' +
                ", uheader='" + uheader + '\'' +
                ", uid='" + uid + '\'' +
                ", isgroup='" + isgroup + '\'' +
                '}';
    }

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

    public String getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(String isgroup) {
        this.isgroup = isgroup;
    }
}
