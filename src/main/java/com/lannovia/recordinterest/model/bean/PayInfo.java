/*
 * Order creation result with ordernumber, price and pid as read-only strings; price is not parsed
 * here.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 下单结果
 */
public class PayInfo {
    private String ordernumber;
    private String price;
    private String pid;

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getPrice() {
        return price;
    }

    public String getPid() {
        return pid;
    }
}
