/*
 * Plain holder for one user's like data: user identity and profile text plus the like-related
 * values, each a String stored and returned unchanged.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 点赞信息
 */


public class LikeInfo {

    private String uid;
    private String unickname;
    private String uheader;
    private String uinfo;// 用户信息

    private String tcontract;//合约
    private String tposition;//话题 老师：头部
    /**
     * The count is text, so arithmetic needs parsing first, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric values.
     */
    private String tlikes;//数量
    private String islike;//点赞后的信息

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getTcontract() {
        return tcontract;
    }

    public void setTcontract(String tcontract) {
        this.tcontract = tcontract;
    }

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    public String getTlikes() {
        return tlikes;
    }

    public void setTlikes(String tlikes) {
        this.tlikes = tlikes;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }
}
