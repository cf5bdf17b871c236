/*
 * Read-only holder for one planning centre entry in the large live view: name, address, number and
 * vxnumber, all as strings.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 大直播 规划中心
 */
public class LargeLiveAdvisoryBean {
    private String plancenter_name;
    private String address;
    private String number;
    private String vxnumber;

    public String getPlancenter_name() {
        return plancenter_name;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getVxnumber() {
        return vxnumber;
    }
}
