/*
 * One cancel reason as an id and display value pair, read-only.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 取消订单原因
 */
public class OrderCancle {
    private String id;
    private String val;

    public String getId() {
        return id;
    }

    public String getVal() {
        return val;
    }
}
