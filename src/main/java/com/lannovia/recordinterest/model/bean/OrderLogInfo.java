/*
 * One order tracking entry: content text and its created time, both strings and read-only.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 订单跟踪
 */
public class OrderLogInfo {
    private String content;
    private String created;

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }
}
