/*
 * Read-only ticket record holding name, info, price, type, QR code, and create and end times, all
 * as strings with getters only. Callers must parse the price and the times themselves, and must
 * handle null for any field that was never filled.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 大直播 我的红包（券）
 */
public class LargeLiveMyRedEnvelopeBean {
    private String ticket_name;
    private String ticket_info;
    private String ticket_price;
    private String ticket_type;
    private String ticket_qrcode;
    private String create_time;
    private String end_time;

    public String getTicket_name() {
        return ticket_name;
    }

    public String getTicket_info() {
        return ticket_info;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public String getTicket_qrcode() {
        return ticket_qrcode;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
