/*
 * Read-only course order record with order number, course name, cover, prices, release status and
 * time, unickname, groupid, lq_course_id and ispay. Every value is a string with a getter only, so
 * price comparisons and status checks need parsing or text comparison by the caller.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 课程订单
 */
public class OrderForCourse {
    private String ordernumber;
    private String course_name;
    private String cover_pic;
    /**
     * price and oprice are separate raw strings, so any discount shown between them must be
     * computed from parsed values.
     */
    private String price;
    private String oprice;
    private String release_status;
    private String release_time;
    private String unickname;
    private String groupid;
    private String lq_course_id;
    private String ispay;

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public String getPrice() {
        return price;
    }

    public String getOprice() {
        return oprice;
    }

    public String getRelease_status() {
        return release_status;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getLq_course_id() {
        return lq_course_id;
    }

    /** "1" 已购买, as in the course list; otherwise unpaid */
    public String getIspay() {
        return ispay;
    }
}
