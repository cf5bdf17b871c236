/*
 * Read-only circle order record holding uid, name, info, uheader, endtime, ordernum and is_disable
 * as strings. endtime is not parsed, and is_disable must be compared as text, because no getter
 * converts any value.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 圈子订单
 */
public class OrderForCircle {
    private String uid;
    private String name;
    private String info;
    private String uheader;
    private String endtime;
    private String ordernum;
    private String is_disable;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getUheader() {
        return uheader;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getIs_disable() {
        return is_disable;
    }
}
