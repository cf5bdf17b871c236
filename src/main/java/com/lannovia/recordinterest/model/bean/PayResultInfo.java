package com.lannovia.recordinterest.model.bean;

import java.util.Map;

/**
 * 支付宝支付结果（payV2 返回的 map）
 */
public class PayResultInfo {
    private String resultStatus;
    private String result;

    /**
     * Copies the two keys out of the raw map. A key that is missing gives null from get, and a
     * null map throws NullPointerException here.
     */
    public PayResultInfo(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
