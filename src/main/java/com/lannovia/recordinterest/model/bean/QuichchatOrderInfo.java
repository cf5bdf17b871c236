/*
 * Holds the id and oid strings returned when an order is placed, read-only.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 速聊下单结果
 */
public class QuichchatOrderInfo {
    private String id;
    private String oid;

    public String getId() {
        return id;
    }

    public String getOid() {
        return oid;
    }
}
