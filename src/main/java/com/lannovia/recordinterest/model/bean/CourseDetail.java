/*
 * Serializable holder for one course's detail: identifiers, names, media, prices, release and
 * purchase state, counts, share data and teacher fields. Every field except paystates, groupstate
 * and share is a String, and only getters are exposed.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

/**
 * 课程详情
 */
public class CourseDetail implements Serializable {
    private String lq_course_id;
    private String tid;
    private String groupid;
    private String course_name;
    private String course_style;
    private String course_url;
    private String cover_pic;
    private String info;
    private String name;
    private String pic;
    private String price;
    private String oprice;
    /**
     * paystates and groupstate are ints, so a missing value reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int paystates;
    private int groupstate;
    private String release_status;
    private String release_time;
    /**
     * count, seecount and start are strings, so they must be parsed before any arithmetic.
     */
    private String count;
    private String seecount;
    private String start;
    private String isbuy;
    /**
     * Java serialization of this object succeeds only if the ShareInfo held here is itself
     * serializable, or the field is null.
     */
    private ShareInfo share;
    private String tcontract;
    private String tposition;
    private String uheader;
    private String unickname;

    public String getLq_course_id() {
        return lq_course_id;
    }

    public String getTid() {
        return tid;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_style() {
        return course_style;
    }

    public String getCourse_url() {
        return course_url;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getOprice() {
        return oprice;
    }

    public int getPaystates() {
        return paystates;
    }

    public int getGroupstate() {
        return groupstate;
    }

    public String getRelease_status() {
        return release_status;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getCount() {
        return count;
    }

    public String getSeecount() {
        return seecount;
    }

    public String getStart() {
        return start;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public ShareInfo getShare() {
        return share;
    }

    public String getTcontract() {
        return tcontract;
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
}
