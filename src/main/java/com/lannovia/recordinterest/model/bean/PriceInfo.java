/*
 * Wraps a single price string; parsing it is left to the caller.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 提问价格
 */
public class PriceInfo {
    private String price;

    public String getPrice() {
        return price;
    }
}
