/*
 * Read-only holder for one reply under a comment, exposing its id, the replier's nickname, the
 * replied-to name and the text.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 子评论（回复）
 */
public class CommentChild {
    private String id;
    private String unickname;
    private String beihuifuname;
    private String info;

    public String getId() {
        return id;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getBeihuifuname() {
        return beihuifuname;
    }

    public String getInfo() {
        return info;
    }
}
