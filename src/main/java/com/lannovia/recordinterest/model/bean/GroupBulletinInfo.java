/*
 * Serializable holder for one group bulletin: a role, the bulletin id, title, content and time,
 * and unickname, uheader and uid, all as strings with direct getters and setters.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

public class GroupBulletinInfo implements Serializable {

    /**
     * role is a String here while GroupBean keeps role as an int, so comparing them needs parsing,
     * and a missing role is null rather than 0.
     */
    private String role;

    private String sxb_nid;
    private String sxb_ntitle;
    private String sxb_ncontent;
    /**
     * sxb_ntime is stored as text and returned as is, so any date handling or ordering is left to
     * the caller.
     */
    private String sxb_ntime;
    private String unickname;
    private String uheader;
    private String uid;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSxb_nid() {
        return sxb_nid;
    }

    public void setSxb_nid(String sxb_nid) {
        this.sxb_nid = sxb_nid;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
