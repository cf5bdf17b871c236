/*
 * Read-only record of one question in the large live stream. It holds the asker's uheader,
 * unickname, province and plancenter names, the question text and time, and the answer text, time
 * and type, all as strings. No constructor or setter assigns a field, so each getter returns null
 * unless the fields were filled in reflectively.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 大直播 提问
 */
public class LargeLiveAllQuestionBean {
    private String uheader;
    private String unickname;
    private String prov_name;
    private String plancenter_name;
    private String question_content;
    private String question_time;
    private String answer_content;
    private String answer_time;
    private String answer_type;
    /**
     * Kept as raw text with no parsing here, so any flag check must compare strings.
     */
    private String is_ticket;

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getProv_name() {
        return prov_name;
    }

    public String getPlancenter_name() {
        return plancenter_name;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public String getQuestion_time() {
        return question_time;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public String getAnswer_type() {
        return answer_type;
    }

    public String getIs_ticket() {
        return is_ticket;
    }
}
