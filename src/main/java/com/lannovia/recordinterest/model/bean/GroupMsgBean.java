/*
 * Holds one group chat message as a Serializable bean that is mostly plain getters and setters.
 * The message text is stored as given and only decoded on read: getSxb_ccontent returns
 * Base64-decoded text when UnicodeUtil judges the stored value to be Base64, and the raw value
 * otherwise. The hasTime flag comes from comparing this message's sxb_ctime with the previous
 * message's. Callers walking a list must therefore call setHasTime(previous) in order, passing
 * null for the first message.
 */
package com.lannovia.recordinterest.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.lannovia.recordinterest.utils.UnicodeUtil;

import java.io.Serializable;
import java.util.regex.Pattern;

public class GroupMsgBean implements Serializable {

    /**
     * Fixes the serialization version at 1, so serialized instances still read back while it stays
     * the same; changing it makes them fail to deserialize.
     */
    public static final long serialVersionUID = 1L;
    private String sxb_cid;
    private String groupid;//教室id
    private int duration;//说话的秒数

    private String uid;//用户id

    private String aid;//角色id
    private String anickname;//角色名称

    private String sxb_ccontent;//消息内容

    private String sxb_ctype; //信息类型
    private String sxb_csource;//消息来源
    private String sxb_ckind;//消息种类
    private String unickname;//用户昵称

    private String uheader;//用户头像

    /**
     * Kept as a numeric string; setHasTime parses it with Long.valueOf and compares differences
     * against 300, so it is treated as seconds.
     */
    private String sxb_ctime;//time

    private String isRead;

    private String unKnownStringOne;
    private String unKnownStringTwo;

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getUnKnownStringOne() {
        return unKnownStringOne;
    }

    public void setUnKnownStringOne(String unKnownStringOne) {
        this.unKnownStringOne = unKnownStringOne;
    }

    public String getUnKnownStringTwo() {
        return unKnownStringTwo;
    }

    public void setUnKnownStringTwo(String unKnownStringTwo) {
        this.unKnownStringTwo = unKnownStringTwo;
    }

    /**
     * A derived display flag; it stays false on a new instance until a setHasTime overload or the
     * full constructor sets it.
     */
    private boolean hasTime;

    public boolean isHasTime() {
        return hasTime;
    }

    public String getSxb_ctime() {
        return sxb_ctime;
    }

    public void setSxb_ctime(String sxb_ctime) {
        this.sxb_ctime = sxb_ctime;
    }

    private String acid;


    private String msgseq;
    private ChatAnswerBean answer;

    public String getMsgseq() {
        return msgseq;
    }

    public void setMsgseq(String msgseq) {
        this.msgseq = msgseq;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    private static boolean isBase64(String str) {
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(base64Pattern, str);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSxb_cid() {
        return sxb_cid;
    }

    public void setSxb_cid(String sxb_cid) {
        this.sxb_cid = sxb_cid;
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

    public String getAnickname() {
        return anickname;
    }

    public void setAnickname(String anickname) {
        this.anickname = anickname;
    }

    /**
     * Null or empty content skips decoding and is returned as is. Otherwise, content that
     * UnicodeUtil.isBase64 accepts is decoded with NO_WRAP and turned into a String with the
     * platform default charset. Anything else, or any exception while checking or decoding,
     * returns the stored value unchanged. This getter never writes the field, so every call
     * decodes again.
     */
    public String getSxb_ccontent() {

        try {
            if (!TextUtils.isEmpty(sxb_ccontent)) {
                if (UnicodeUtil.isBase64(sxb_ccontent)) {
                    return new String(Base64.decode(sxb_ccontent, Base64.NO_WRAP));
                } else {
                    return sxb_ccontent;
                }
            }
        } catch (Exception e) {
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

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public ChatAnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(ChatAnswerBean answer) {
        this.answer = answer;
    }

    /**
     * Every argument is positional, and the order differs from the field declaration order (isRead
     * and the two unknown strings follow sxb_ctime, and hasTime comes last), so swapping two
     * strings still compiles. Content is stored raw here as well.
     */
    public GroupMsgBean(String sxb_cid, String groupid, int duration, String uid, String aid, String anickname, String sxb_ccontent,
                        String sxb_ctype, String sxb_csource, String sxb_ckind, String unickname,
                        String uheader, String sxb_ctime, String isRead, String unKnownStringOne, String unKnownStringTwo,
                        String acid, String msgseq, ChatAnswerBean answer, boolean hasTime) {
        this.sxb_cid = sxb_cid;
        this.groupid = groupid;
        this.duration = duration;
        this.uid = uid;
        this.aid = aid;
        this.anickname = anickname;
        this.sxb_ccontent = sxb_ccontent;
        this.sxb_ctype = sxb_ctype;
        this.sxb_csource = sxb_csource;
        this.sxb_ckind = sxb_ckind;
        this.unickname = unickname;
        this.uheader = uheader;
        this.sxb_ctime = sxb_ctime;
        this.isRead = isRead;
        this.unKnownStringOne = unKnownStringOne;
        this.unKnownStringTwo = unKnownStringTwo;
        this.acid = acid;
        this.msgseq = msgseq;
        this.answer = answer;
        this.hasTime = hasTime;
    }


    public GroupMsgBean() {
    }

    public boolean getHasTime() {
        return hasTime;
    }

    //是否显示时间，如果两条信息之间间隔大于5分钟则显示
    public void setHasTime(GroupMsgBean lastMsg) {

        // With no previous message the time is always shown, so the first message in a list
        // carries a timestamp.
        if (lastMsg == null) {
            hasTime = true;
            return;
        }
        try {
            // If either time is null or empty, the method returns without touching hasTime, which
            // keeps its earlier value (false on a fresh instance).
            if (TextUtils.isEmpty(getSxb_ctime()) || TextUtils.isEmpty(lastMsg.getSxb_ctime())) {
                return;
            }

            // Shows the time only when the gap is strictly over 300. Times 1000 and 650 give 350,
            // so true; 950 and 650 give exactly 300, so false. A negative gap, where the previous
            // message is newer, is also false.
            hasTime = (Long.valueOf(getSxb_ctime()) - Long.valueOf(lastMsg.getSxb_ctime())) > 300;
        } catch (NumberFormatException e) {
            // A time that Long.valueOf cannot parse, such as "12a", hides the timestamp instead of
            // throwing.
            hasTime = false;
        }
    }

    /**
     * Sets the flag directly, bypassing the time comparison.
     */
    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

}
