/*
 * Holds one row of a consultation list as read-only strings: ids, teacher profile, title and
 * content, several status and type codes, the grade and onlooker count and price. It is
 * Serializable, so a whole row can be written out and read back by Java serialization, such as
 * when it is handed to another screen.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

/**
 * 微咨询列表项
 */
public class WechatItemInfo implements Serializable {
    private String lq_consulting_id;
    private String uheader;
    private String unickname;
    private String tcontract;
    private String consulting_title;
    private String consulting_content;
    /**
     * consulting_status, consulting_type, type and status are separate codes kept as raw strings;
     * nothing here parses or relates them.
     */
    private String consulting_status;
    private String consulting_type;
    private String type;
    private String status;
    private String comment_grade;
    private String onlookers_number;
    private String onlookers_price;
    /**
     * Group id of the IM group that carries this consultation's chat.
     */
    private String groupid;

    public String getLq_consulting_id() {
        return lq_consulting_id;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getTcontract() {
        return tcontract;
    }

    public String getConsulting_title() {
        return consulting_title;
    }

    public String getConsulting_content() {
        return consulting_content;
    }

    public String getConsulting_status() {
        return consulting_status;
    }

    public String getConsulting_type() {
        return consulting_type;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getComment_grade() {
        return comment_grade;
    }

    public String getOnlookers_number() {
        return onlookers_number;
    }

    public String getOnlookers_price() {
        return onlookers_price;
    }

    public String getGroupid() {
        return groupid;
    }
}
