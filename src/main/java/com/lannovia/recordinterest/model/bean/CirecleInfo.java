/*
 * Read-only holder for one circle list entry: owner uid and display fields, counts, price and
 * purchase flag, all as strings.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 圈子列表项
 */
public class CirecleInfo {
    private String uid;
    private String name;
    private String info;
    private String pic;
    /**
     * likes and price are strings, so numeric sorting or totals need parsing first.
     */
    private String likes;
    private String price;
    private String tposition;
    private String uheader;
    private String unickname;
    /**
     * isbuy is a string, not a boolean, and callers compare its text.
     */
    private String isbuy;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPic() {
        return pic;
    }

    public String getLikes() {
        return likes;
    }

    public String getPrice() {
        return price;
    }

    public String getTposition() {
        return tposition;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getIsbuy() {
        return isbuy;
    }
}
