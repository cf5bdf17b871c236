/*
 * Read-only holder for one course list entry. It carries both id and lq_course_id, and ispay in
 * place of the isbuy used by CourseDetail.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 课程列表项
 */
public class CourseInfo {
    private String id;
    private String lq_course_id;
    private String groupid;
    private String course_name;
    private String cover_pic;
    /**
     * price and oprice are strings, so showing a discount means parsing both.
     */
    private String price;
    private String oprice;
    private String ispay;
    private String release_status;
    private String release_time;
    private String unickname;

    public String getId() {
        return id;
    }

    public String getLq_course_id() {
        return lq_course_id;
    }

    public String getGroupid() {
        return groupid;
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

    public String getIspay() {
        return ispay;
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
}
