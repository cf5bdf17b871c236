/*
 * Wraps a DataBean that holds one token string; getData may return null, so check it before
 * reading the token.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 速聊登录签名（sxb 登录返回，无 Result 包装）
 */
public class Usersiginfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
