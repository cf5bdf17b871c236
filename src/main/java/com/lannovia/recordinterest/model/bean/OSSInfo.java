/*
 * Holds appkey, appsecret, token and lasttime as strings with getters only; lasttime is not parsed
 * here, so any expiry check belongs to the caller.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * OSS 授权
 */
public class OSSInfo {
    private String appkey;
    private String appsecret;
    private String token;
    private String lasttime;

    public String getAppkey() {
        return appkey;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public String getToken() {
        return token;
    }

    public String getLasttime() {
        return lasttime;
    }
}
