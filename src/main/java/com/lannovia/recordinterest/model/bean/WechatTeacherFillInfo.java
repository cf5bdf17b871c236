/*
 * Holds a teacher's consultation settings as read-only strings: profile fields, public and private
 * prices, the total and daily consultation limits, a status code and the consultation id.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 导师微咨询设置
 */
public class WechatTeacherFillInfo {
    private String uheader;
    private String unickname;
    private String tposition;
    private String tcontract;
    private String consulting_price;
    /**
     * private_price is kept apart from consulting_price; both stay unparsed strings.
     */
    private String private_price;
    private String consulting_number;
    /**
     * The daily figure sits beside the overall consulting_number; nothing here compares them.
     */
    private String consulting_today_number;
    private String status;
    private String lq_consulting_id;

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getTposition() {
        return tposition;
    }

    public String getTcontract() {
        return tcontract;
    }

    public String getConsulting_price() {
        return consulting_price;
    }

    public String getPrivate_price() {
        return private_price;
    }

    public String getConsulting_number() {
        return consulting_number;
    }

    public String getConsulting_today_number() {
        return consulting_today_number;
    }

    public String getStatus() {
        return status;
    }

    public String getLq_consulting_id() {
        return lq_consulting_id;
    }
}
