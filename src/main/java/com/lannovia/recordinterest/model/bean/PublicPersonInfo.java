/*
 * Mutable pair of headUrl and name with setters, so callers can build one in code instead of only
 * receiving it; both start as null.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 支付弹框里显示的人（头像、名字）
 */
public class PublicPersonInfo {
    private String headUrl;
    private String name;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
