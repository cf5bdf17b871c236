/*
 * Plain data holder for one tab. ZTabLayout shows its title, falling back to name when the title
 * is null; ZTabLayout reads neither id nor tagId.
 */
package com.lannovia.recordinterest.widget.mlayout;

/**
 * 标签项：显示 title（没有时显示 name），id/tagId 为调用方的分类id
 */
public class TabItem {

    private String id;
    private String name;
    private String tagId;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
