/*
 * Serializable user profile holding tokens, phone, type, unickname, uheader, uinfo, sex, province
 * and city names with their ids, money, lucoin, status and name, all as strings. Most fields have
 * setters so a stored profile can be edited locally, but hasWx, umoney, lucoin, status and name
 * have getters only and keep whatever value they were filled with. Every field is a String, so
 * Java serialization of an instance needs no other classes.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    private String uid;
    /**
     * utoken and rtoken are separate strings, and the setters store them independently, so
     * updating one leaves the other unchanged.
     */
    private String utoken;
    private String rtoken;
    private String uphone;
    /**
     * Getter only, so it cannot be changed through this class's code once filled.
     */
    private String hasWx;
    private String utype;
    private String unickname;
    private String uheader;
    private String uinfo;
    private String sex;
    private String uprov;
    private String ucity;
    /**
     * The id fields are separate from the name fields, so setting uprov does not change uprovid;
     * callers must keep each pair consistent themselves.
     */
    private String uprovid;
    private String ucityid;
    /**
     * umoney and lucoin have no setters, so a local balance change needs a fresh instance.
     */
    private String umoney;
    private String lucoin;
    private String status;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public String getRtoken() {
        return rtoken;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getHasWx() {
        return hasWx;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getUinfo() {
        return uinfo;
    }

    public void setUinfo(String uinfo) {
        this.uinfo = uinfo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUprov() {
        return uprov;
    }

    public void setUprov(String uprov) {
        this.uprov = uprov;
    }

    public String getUcity() {
        return ucity;
    }

    public void setUcity(String ucity) {
        this.ucity = ucity;
    }

    public String getUprovid() {
        return uprovid;
    }

    public void setUprovid(String uprovid) {
        this.uprovid = uprovid;
    }

    public String getUcityid() {
        return ucityid;
    }

    public void setUcityid(String ucityid) {
        this.ucityid = ucityid;
    }

    public String getUmoney() {
        return umoney;
    }

    public String getLucoin() {
        return lucoin;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
