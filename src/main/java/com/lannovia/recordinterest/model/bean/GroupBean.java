/*
 * Serializable holder for a group entry: an int role, the group id and the chat message fields
 * sxb_ccontent, sxb_ctype, sxb_ctime, unickname and msgseq. Every accessor passes its field
 * through unchanged except getSxb_ccontent, which returns a decoded form of content accepted by
 * UnicodeUtil.isBase64.
 */
package com.lannovia.recordinterest.model.bean;

import android.text.TextUtils;

import com.lannovia.recordinterest.utils.UnicodeUtil;

import java.io.Serializable;

public class GroupBean implements Serializable {
    /**
     * role is an int here but a String in GroupBulletinInfo, so values moving between them need
     * conversion; an unset role reads as 0.
     */
    private int role;
    private String groupid;
    private String sxb_ccontent;
    private String sxb_ctype;
    private String sxb_ctime;
    private String unickname;
    private String msgseq;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getSxb_ctime() {
        return sxb_ctime;
    }

    public void setSxb_ctime(String sxb_ctime) {
        this.sxb_ctime = sxb_ctime;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getSxb_ccontent() {
        // Null stays null and "" stays "". A decoding exception returns the raw text unchanged,
        // and the field always keeps its stored form.
        try {
            if(!TextUtils.isEmpty(sxb_ccontent)) {
                if (UnicodeUtil.isBase64(sxb_ccontent)) {
                    return new String(android.util.Base64.decode(sxb_ccontent, android.util.Base64.NO_WRAP));
                } else {
                    return sxb_ccontent;
                }
            }
        }catch (Exception e){
            return sxb_ccontent;
        }
        return sxb_ccontent;
    }

    public void setSxb_ccontent(String sxb_ccontent) {
        this.sxb_ccontent = sxb_ccontent;
    }

    public String getSxb_ctype() {
        return sxb_ctype;
    }

    public void setSxb_ctype(String sxb_ctype) {
        this.sxb_ctype = sxb_ctype;
    }

    public String getMsgseq() {
        return msgseq;
    }

    public void setMsgseq(String msgseq) {
        this.msgseq = msgseq;
    }
}
