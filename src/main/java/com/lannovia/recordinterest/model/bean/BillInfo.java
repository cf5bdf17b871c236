/*
 * Read-only holder for one bill or account-flow entry, exposing all eight fields as strings
 * through getters.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 账单/流水
 */
public class BillInfo {
    private String type;
    /**
     * The money and the two lucoin amounts are strings, so any sums or comparisons need parsing
     * first.
     */
    private String money;
    private String runcode;
    private String inserttype;
    private String status;
    /**
     * created is returned as stored, without any date parsing.
     */
    private String created;
    private String lucoin_card;
    private String lucoin_cash;

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getRuncode() {
        return runcode;
    }

    public String getInserttype() {
        return inserttype;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public String getLucoin_card() {
        return lucoin_card;
    }

    public String getLucoin_cash() {
        return lucoin_cash;
    }
}
