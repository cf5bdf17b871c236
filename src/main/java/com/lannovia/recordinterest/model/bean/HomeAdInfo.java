/*
 * Read-only holder for one home message-bar entry, holding just its text.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 首页消息条
 */
public class HomeAdInfo {
    private String info;

    public String getInfo() {
        return info;
    }
}
