/*
 * Serializable holder for one notice record, carrying the notice fields, the title and start time
 * of the related broadcast, and the id, publisher and group it belongs to, all kept as Strings.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

/**
 * 公告
 */


public class NoticeBean implements Serializable{

    private String sxb_nid;
    private String sxb_gid;
    private String sxb_ntitle;
    private String sxb_ncontent;
    /**
     * Times are raw strings, and no format is enforced on set.
     */
    private String sxb_ntime;
    /**
     * The delete flag is text, not a boolean, so callers compare it as a String, and null means it
     * was never set.
     */
    private String is_del;

    private String sxb_gtitle;//直播标题
    private String sxb_gtime; //直播开始时间

    /**
     * These three ids are independent strings, and nothing ties groupid to sxb_gid or checks that
     * they agree.
     */
    private String tid; //直播或默认ID
    private String uid; //直播或默认发布者(老师)
    private String groupid; //直播或默认群组ID

    public String getSxb_nid() {
        return sxb_nid;
    }

    public void setSxb_nid(String sxb_nid) {
        this.sxb_nid = sxb_nid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSxb_gid() {
        return sxb_gid;
    }

    public void setSxb_gid(String sxb_gid) {
        this.sxb_gid = sxb_gid;
    }

    public String getSxb_ntitle() {
        return sxb_ntitle;
    }

    public void setSxb_ntitle(String sxb_ntitle) {
        this.sxb_ntitle = sxb_ntitle;
    }

    public String getSxb_ncontent() {
        return sxb_ncontent;
    }

    public void setSxb_ncontent(String sxb_ncontent) {
        this.sxb_ncontent = sxb_ncontent;
    }

    public String getSxb_ntime() {
        return sxb_ntime;
    }

    public void setSxb_ntime(String sxb_ntime) {
        this.sxb_ntime = sxb_ntime;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getSxb_gtitle() {
        return sxb_gtitle;
    }

    public void setSxb_gtitle(String sxb_gtitle) {
        this.sxb_gtitle = sxb_gtitle;
    }

    public String getSxb_gtime() {
        return sxb_gtime;
    }

    public void setSxb_gtime(String sxb_gtime) {
        this.sxb_gtime = sxb_gtime;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
