/*
 * Holds one consultation chat message and two derived behaviours. getSxb_ccontent decodes the
 * stored Base64 content on each read and falls back to the raw text on failure.
 * setHasTime(previous) decides whether a time header should appear above the message by comparing
 * its timestamp with the previous one. equals and hashCode use only lq_consulting_cid, so list
 * lookups and removals treat two objects with the same id as one message.
 */
package com.lannovia.recordinterest.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;

/**
 * 微咨询聊天消息，同 LargeLiveChatMsgItemInfo：sxb_ccontent 存 Base64，读取时解码。
 */
public class WechatMsgItemInfo implements Serializable {
    /**
     * Fixed serialVersionUID keeps serialized copies readable as long as the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = 1L;
    private String lq_consulting_cid;
    private String lq_consulting_id;
    private String groupid;
    private String msgseq;
    /**
     * Stored still encoded; only the getter decodes it, and the setter stores whatever it is
     * given.
     */
    private String sxb_ccontent;
    private String sxb_ctype;
    private String sxb_ctime;
    private String inserttype;
    private String uheader;
    private String unickname;
    /**
     * Whether a time header is shown above this message; defaults to false until a setHasTime
     * overload runs.
     */
    private boolean hasTime;
    private String isRead;
    private String uid;
    private String duration;

    public WechatMsgItemInfo(String lq_consulting_cid, String lq_consulting_id, String groupid, String msgseq,
                             String sxb_ccontent, String sxb_ctype, String sxb_ctime, String inserttype,
                             String uheader, String unickname, boolean hasTime, String isRead,
                             String uid, String duration) {
        this.lq_consulting_cid = lq_consulting_cid;
        this.lq_consulting_id = lq_consulting_id;
        this.groupid = groupid;
        this.msgseq = msgseq;
        this.sxb_ccontent = sxb_ccontent;
        this.sxb_ctype = sxb_ctype;
        this.sxb_ctime = sxb_ctime;
        this.inserttype = inserttype;
        this.uheader = uheader;
        this.unickname = unickname;
        this.hasTime = hasTime;
        this.isRead = isRead;
        this.uid = uid;
        this.duration = duration;
    }

    public WechatMsgItemInfo() {
    }

    public boolean getHasTime() {
        return hasTime;
    }

    //是否显示时间，如果两条信息之间间隔大于5分钟则显示
    public void setHasTime(WechatMsgItemInfo lastMsg) {
        // The first message in a list has no predecessor, so it always gets a time header.
        if (lastMsg == null) {
            hasTime = true;
            return;
        }
        try {
            // If either timestamp is empty, hasTime keeps its earlier value instead of being
            // reset.
            if (TextUtils.isEmpty(getSxb_ctime()) || TextUtils.isEmpty(lastMsg.getSxb_ctime())) {
                return;
            }
            // The difference must be strictly greater than 300: times 1000 and 600 give 400, so
            // the header shows; 900 and 600 give exactly 300, so it doesn't.
            hasTime = (Long.valueOf(getSxb_ctime()) - Long.valueOf(lastMsg.getSxb_ctime())) > 300;
        } catch (NumberFormatException e) {
            // A timestamp that isn't a whole number hides the header.
            hasTime = false;
        }
    }

    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

    public String getLq_consulting_cid() {
        return lq_consulting_cid;
    }

    public void setLq_consulting_cid(String lq_consulting_cid) {
        this.lq_consulting_cid = lq_consulting_cid;
    }

    public String getLq_consulting_id() {
        return lq_consulting_id;
    }

    public void setLq_consulting_id(String lq_consulting_id) {
        this.lq_consulting_id = lq_consulting_id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMsgseq() {
        return msgseq;
    }

    public void setMsgseq(String msgseq) {
        this.msgseq = msgseq;
    }

    public String getSxb_ccontent() {
        try {
            // Decodes with NO_WRAP and builds a String in the platform default charset; for
            // example, "aGk=" reads back as "hi".
            return new String(Base64.decode(sxb_ccontent, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            return sxb_ccontent;
        }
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

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    /**
     * 发送者 uid，用来区分自己和对方的消息
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 语音时长（秒）
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    // messages.contains() 用来去重：同一条消息 id 相同
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A message with a null id equals only itself, so id-less messages are never collapsed
        // together.
        if (!(o instanceof WechatMsgItemInfo) || lq_consulting_cid == null) {
            return false;
        }
        return lq_consulting_cid.equals(((WechatMsgItemInfo) o).lq_consulting_cid);
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash comes from the id alone, and a null id hashes to 0.
        return lq_consulting_cid == null ? 0 : lq_consulting_cid.hashCode();
    }
}
