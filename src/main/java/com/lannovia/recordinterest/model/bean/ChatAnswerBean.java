/*
 * Holds one chat answer record as plain string fields with getters and setters. Its content getter
 * returns a decoded form when the stored text passes UnicodeUtil.isBase64. The field itself, the
 * setter and toString keep the raw stored text. Gson reads fields directly, so storage through
 * AnswerBeanConverter writes the undecoded value.
 */
package com.lannovia.recordinterest.model.bean;

import android.text.TextUtils;

import com.lannovia.recordinterest.utils.UnicodeUtil;

import java.util.regex.Pattern;

public class ChatAnswerBean {

    private String sxb_cid;
    private String uid;
    private String sxb_ccontent;
    private String sxb_ctype;
    private String sxb_csource;
    private String sxb_ckind;
    private String unickname;
    private String uheader;

    /**
     * 匹配是否是base64编码
     * @param str   字符串
     * @return      true or false
     */
    private static boolean isBase64(String str) {
        // The pattern needs whole groups of four alphabet characters, with at most two trailing
        // '=' pads and at least one group, so "abcd" and "ab==" match while "abc" and an empty
        // string do not.
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(base64Pattern, str);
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

    public String getSxb_ccontent() {
        // Null or empty content skips decoding and is returned as is. Text accepted by
        // UnicodeUtil.isBase64 is decoded with NO_WRAP and turned into a String with the platform
        // default charset. If decoding throws, the raw stored text is returned instead, so this
        // getter does not pass the exception on.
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

    @Override
    public String toString() {
        return "ChatAnswerBean{" +
                "sxb_cid='" + sxb_cid + '\'' +
                ", uid='" + uid + '\'' +
                ", sxb_ccontent='" + sxb_ccontent + '\'' +
                ", sxb_ctype='" + sxb_ctype + '\'' +
                ", sxb_csource='" + sxb_csource + '\'' +
                ", sxb_ckind='" + sxb_ckind + '\'' +
                ", unickname='" + unickname + '\'' +
                ", uheader='" + uheader + '\'' +
                '}';
    }
}
