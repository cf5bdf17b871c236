/*
 * Holds the detail of one consultation evaluation as two nested parts: the teacher's profile and
 * the comment record. All values are strings exposed through getters only. Nothing in these
 * classes assigns the fields, so they are filled from outside the class.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 微咨询评价详情
 */
public class WechatEvaluationDetail {
    private TeacherBean teacher;
    private InfoBean info;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The teacher who answered: avatar, nickname, position and contract strings.
     */
    public static class TeacherBean {
        private String uheader;
        private String unickname;
        private String tposition;
        private String tcontract;

        public String getUheader() {
            return uheader;
        }

        public String getUnickname() {
            return unickname;
        }

        public String getTposition() {
            return tposition;
        }

        public String getTcontract() {
            return tcontract;
        }
    }

    /**
     * The evaluation itself: its comment id, the grade as a string, the comment text and the
     * creation time, all kept unparsed.
     */
    public static class InfoBean {
        private String lq_consulting_comment_id;
        private String comment_grade;
        private String comment_content;
        private String create_time;

        public String getLq_consulting_comment_id() {
            return lq_consulting_comment_id;
        }

        public String getComment_grade() {
            return comment_grade;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
