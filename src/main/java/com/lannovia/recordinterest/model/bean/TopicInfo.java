/*
 * Topic list entry holding the same kind of fields as TopicDetail, plus ishost, isbuy, a zanlist
 * of strings and a commlist of CommentChild. Only iszan and zancount have setters, so a list item
 * can change its like state in place after loading while every other field stays as first filled.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 话题列表项
 */
public class TopicInfo {
    private String id;
    private String uid;
    private String uheader;
    private String name;
    private String info;
    private String created;
    private List<String> pics;
    private String voice;
    private String second;
    private String seecount;
    /**
     * ishost and isbuy are raw strings, so permission checks compare text.
     */
    private String ishost;
    private String isbuy;
    private String iszan;
    private String zancount;
    /**
     * Returned as held; null rather than empty when never filled.
     */
    private List<String> zanlist;
    /**
     * Returned as held, not copied, so changes a caller makes to it show in this item.
     */
    private List<CommentChild> commlist;
    private String file;
    private String filename;
    private String filesize;
    private String filetype;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUheader() {
        return uheader;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getCreated() {
        return created;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getVoice() {
        return voice;
    }

    public String getSecond() {
        return second;
    }

    public String getSeecount() {
        return seecount;
    }

    public String getIshost() {
        return ishost;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public String getIszan() {
        return iszan;
    }

    /**
     * Stores the string as given, with no check that it matches the current zancount.
     */
    public void setIszan(String iszan) {
        this.iszan = iszan;
    }

    public String getZancount() {
        return zancount;
    }

    /**
     * A string, so a caller changing the count must parse, adjust and format it. For example, "4"
     * plus one becomes "5", and a null or non-numeric value would need handling first.
     */
    public void setZancount(String zancount) {
        this.zancount = zancount;
    }

    public List<String> getZanlist() {
        return zanlist;
    }

    public List<CommentChild> getCommlist() {
        return commlist;
    }

    public String getFile() {
        return file;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFiletype() {
        return filetype;
    }
}
