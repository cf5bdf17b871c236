/*
 * Holds one chat message of a large live session as a Serializable bean. It uses the same
 * time-separator logic as GroupMsgBean but a different rule for content: getSxb_ccontent tries to
 * Base64-decode every stored value and falls back to the raw value only when decoding throws.
 * toString prints the raw stored content. As with GroupMsgBean, setHasTime(previous) must be
 * called with each message's predecessor in list order, and with null for the first. Every field
 * except the derived hasTime flag is a string, including duration and sxb_ctime.
 */
package com.lannovia.recordinterest.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;

public class LargeLiveChatMsgItemInfo implements Serializable {
    /**
     * Fixed serialization version; changing it stops instances serialized with value 1 from
     * reading back.
     */
    public static final long serialVersionUID = 1L;
    private String lq_biglive_chat_id;
    private String groupid;
    private String uid;
    private String aid;
    private String acid;
    private String sxb_ccontent;
    private String sxb_ctype;
    private String sxb_csource;
    private String sxb_ckind;
    /**
     * A string here, unlike the int duration in GroupMsgBean; this class never parses it.
     */
    private String duration;
    private String msgseq;
    private String status;
    /**
     * Parsed with Long.valueOf only inside setHasTime, where differences are compared against 300.
     */
    private String sxb_ctime;
    private String inserttype;
    private String lq_biglive_id;
    private String uheader;
    private String unickname;
    private boolean hasTime;
    private String isRead;

    /**
     * Nineteen positional arguments, all strings except hasTime, so swapping two compiles
     * silently. hasTime is taken as given rather than computed, and content is stored without
     * decoding.
     */
    public LargeLiveChatMsgItemInfo(String lq_biglive_chat_id, String groupid, String uid, String aid, String acid,
                                    String sxb_ccontent, String sxb_ctype, String sxb_csource, String sxb_ckind,
                                    String duration, String msgseq, String status, String sxb_ctime, String inserttype,
                                    String lq_biglive_id, String uheader, String unickname, boolean hasTime, String isRead) {
        this.lq_biglive_chat_id = lq_biglive_chat_id;
        this.groupid = groupid;
        this.uid = uid;
        this.aid = aid;
        this.acid = acid;
        this.sxb_ccontent = sxb_ccontent;
        this.sxb_ctype = sxb_ctype;
        this.sxb_csource = sxb_csource;
        this.sxb_ckind = sxb_ckind;
        this.duration = duration;
        this.msgseq = msgseq;
        this.status = status;
        this.sxb_ctime = sxb_ctime;
        this.inserttype = inserttype;
        this.lq_biglive_id = lq_biglive_id;
        this.uheader = uheader;
        this.unickname = unickname;
        this.hasTime = hasTime;
        this.isRead = isRead;
    }

    public LargeLiveChatMsgItemInfo() {
    }

    public boolean getHasTime() {
        return hasTime;
    }

    //是否显示时间，如果两条信息之间间隔大于5分钟则显示
    public void setHasTime(LargeLiveChatMsgItemInfo lastMsg) {

        // No previous message means the time is shown, so the first item always carries a
        // timestamp.
        if (lastMsg == null) {
            hasTime = true;
            return;
        }
        try {
            // A null or empty time on either side leaves hasTime at its current value, which is
            // false on a fresh instance.
            if (TextUtils.isEmpty(getSxb_ctime()) || TextUtils.isEmpty(lastMsg.getSxb_ctime())) {
                return;
            }

            // The gap must be strictly greater than 300. 2000 minus 1600 is 400, so the time is
            // shown; 1900 minus 1600 is exactly 300, so it is hidden. A newer predecessor gives a
            // negative gap and also hides it.
            hasTime = (Long.valueOf(getSxb_ctime()) - Long.valueOf(lastMsg.getSxb_ctime())) > 300;
        } catch (NumberFormatException e) {
            // An unparseable time hides the timestamp rather than throwing.
            hasTime = false;
        }
    }

    /**
     * Returns the same flag as getHasTime.
     */
    public boolean isHasTime() {
        return hasTime;
    }

    /**
     * Sets the flag directly, skipping the time comparison.
     */
    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getLq_biglive_chat_id() {
        return lq_biglive_chat_id;
    }

    public void setLq_biglive_chat_id(String lq_biglive_chat_id) {
        this.lq_biglive_chat_id = lq_biglive_chat_id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getSxb_ccontent() {

        try {
            // Every value goes to Base64.decode with NO_WRAP, with no format check first, and the
            // bytes become a String in the platform default charset. If decoding throws, the stack
            // trace is printed and the stored value is returned unchanged. This getter never
            // rewrites the field.
            return new String(Base64.decode(sxb_ccontent, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            return sxb_ccontent;
        }

    }

    /**
     * Stored raw; decoding happens again on each read.
     */
    public void setSxb_ccontent(String sxb_ccontent) {
        this.sxb_ccontent = sxb_ccontent;
    }

    public String getSxb_ctype() {
        return sxb_ctype;
    }

    public void setSxb_ctype(String sxb_ctype) {
        this.sxb_ctype = sxb_ctype;
    }

    public String getSxb_csource() {
        return sxb_csource;
    }

    public void setSxb_csource(String sxb_csource) {
        this.sxb_csource = sxb_csource;
    }

    public String getSxb_ckind() {
        return sxb_ckind;
    }

    public void setSxb_ckind(String sxb_ckind) {
        this.sxb_ckind = sxb_ckind;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMsgseq() {
        return msgseq;
    }

    public void setMsgseq(String msgseq) {
        this.msgseq = msgseq;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSxb_ctime() {
        return sxb_ctime;
    }

    public void setSxb_ctime(String sxb_ctime) {
        this.sxb_ctime = sxb_ctime;
    }

    public String getInserttype() {
        return inserttype;
    }

    public void setInserttype(String inserttype) {
        this.inserttype = inserttype;
    }

    public String getLq_biglive_id() {
        return lq_biglive_id;
    }

    public void setLq_biglive_id(String lq_biglive_id) {
        this.lq_biglive_id = lq_biglive_id;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    @Override
    public String toString() {
        // Prints the content as stored, not the decoded text from getSxb_ccontent, and leaves out
        // hasTime and isRead.
        return "LargeLiveChatMsgItemInfo{" +
                "lq_biglive_chat_id='" + lq_biglive_chat_id + '\'' +
                ", groupid='" + groupid + '\'' +
                ", uid='" + uid + '\'' +
                ", aid='" + aid + '\'' +
                ", acid='" + acid + '\'' +
                ", sxb_ccontent='" + sxb_ccontent + '\'' +
                ", sxb_ctype='" + sxb_ctype + '\'' +
                ", sxb_csource='" + sxb_csource + '\'' +
                ", sxb_ckind='" + sxb_ckind + '\'' +
                ", duration='" + duration + '\'' +
                ", msgseq='" + msgseq + '\'' +
                ", status='" + status + '\'' +
                ", sxb_ctime='" + sxb_ctime + '\'' +
                ", inserttype='" + inserttype + '\'' +
                ", lq_biglive_id='" + lq_biglive_id + '\'' +
                ", uheader='" + uheader + '\'' +
                ", unickname='" + unickname + '\'' +
                '}';
    }
}
