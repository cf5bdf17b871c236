/*
 * Holds one row of a consultation order list as read-only strings: consultation and order ids,
 * order number, chat group id, type, price, creation time, title, content, status and teacher
 * profile. It is Serializable, so a row can be written out and passed on whole, such as to a
 * detail screen.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

/**
 * 微咨询订单列表项
 */
public class WechatOrderItemInfo implements Serializable {
    /**
     * Consultation id and order id are separate keys; orders_id identifies the payment record,
     * while lq_consulting_id identifies the consultation.
     */
    private String lq_consulting_id;
    private String orders_id;
    private String ordernumber;
    private String groupid;
    private String type;
    private String price;
    private String create_time;
    private String consulting_title;
    private String consulting_content;
    /**
     * Raw status code; nothing here interprets its values.
     */
    private String consulting_status;
    private String uheader;
    private String unickname;
    private String tposition;
    private String tcontract;

    public String getLq_consulting_id() {
        return lq_consulting_id;
    }

    public String getOrders_id() {
        return orders_id;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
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
}
