/*
 * Holds payment parameters as seven read-only strings. A caller uses str on one path and the
 * remaining six fields on the other, and each field is null when the server did not send it.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 支付参数：str 为支付宝，其余为微信
 */
public class PayParams {
    private String str;
    private String partnerId;
    private String prepayid;
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getStr() {
        return str;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
