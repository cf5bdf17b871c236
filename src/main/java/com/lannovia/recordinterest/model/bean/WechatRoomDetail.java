/*
 * Holds the state of a consultation chat room as read-only strings: nickname, IM group id, teacher
 * id, type, status, end time and onlooker count.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 微咨询聊天室信息
 */
public class WechatRoomDetail {
    private String unickname;
    /**
     * IM group id that joins the chat to this room.
     */
    private String groupid;
    private String tid;
    private String type;
    private String consulting_status;
    private String end_time;
    private String onlookers_number;

    public String getUnickname() {
        return unickname;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getTid() {
        return tid;
    }

    public String getType() {
        return type;
    }

    public String getConsulting_status() {
        return consulting_status;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getOnlookers_number() {
        return onlookers_number;
    }
}
