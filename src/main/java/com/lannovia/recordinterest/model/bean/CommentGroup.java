/*
 * Read-only holder for one top-level comment together with its replies, held as CommentChild
 * objects in childList.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 评论
 */
public class CommentGroup {
    private String id;
    private String uheader;
    private String unickname;
    private String info;
    private String created;
    private String status;
    private List<CommentChild> childList;

    public String getId() {
        return id;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getInfo() {
        return info;
    }

    public String getCreated() {
        return created;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself and not a copy, so changes made through it change this
     * object; it is null if no list was set.
     */
    public List<CommentChild> getChildList() {
        return childList;
    }
}
