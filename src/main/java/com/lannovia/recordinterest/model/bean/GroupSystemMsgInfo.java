/*
 * Read-only holder for a group system message's user data: type, count and event_type, all as
 * strings.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 群系统消息 userData
 */
public class GroupSystemMsgInfo {
    private String type;
    private String count;
    private String event_type;

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }

    public String getEvent_type() {
        return event_type;
    }
}
