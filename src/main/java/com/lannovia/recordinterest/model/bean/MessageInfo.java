/*
 * Read-only message list entry with seven string fields and getters only. mread and mcreated stay
 * raw strings, so read-state checks and date formatting happen in the caller, and any field is
 * null when it was never filled.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 消息列表项
 */
public class MessageInfo {
    private String mid;
    private String type;
    private String pid;
    private String mtype;
    private String mcontent;
    private String mcreated;
    private String mread;

    public String getMid() {
        return mid;
    }

    public String getType() {
        return type;
    }

    public String getPid() {
        return pid;
    }

    public String getMtype() {
        return mtype;
    }

    public String getMcontent() {
        return mcontent;
    }

    public String getMcreated() {
        return mcreated;
    }

    public String getMread() {
        return mread;
    }
}
