/*
 * Read-only topic detail holding id, uid, uheader, name, info, created time, pictures, voice with
 * its length in second, seecount, iszan and zanCount, commCount, an attached file with name, size
 * and type, and a ShareInfo. Every count and size is a string, so numeric display or arithmetic
 * needs parsing by the caller. Unlike TopicInfo it has no setters, so a like toggled on screen
 * cannot be written back into this object.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 话题详情
 */
public class TopicDetail {
    private String id;
    private String uid;
    private String uheader;
    private String name;
    private String info;
    private String created;
    /**
     * Returned as held and null when never filled, so check before iterating.
     */
    private List<String> pics;
    private String voice;
    /**
     * Kept as text beside voice; a player needing a duration must parse it.
     */
    private String second;
    private String seecount;
    private String iszan;
    private String zanCount;
    private String commCount;
    private String file;
    private String filename;
    /**
     * Unparsed size string next to file, filename and filetype.
     */
    private String filesize;
    private String filetype;
    private ShareInfo share;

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

    public String getIszan() {
        return iszan;
    }

    public String getZanCount() {
        return zanCount;
    }

    public String getCommCount() {
        return commCount;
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

    public ShareInfo getShare() {
        return share;
    }
}
