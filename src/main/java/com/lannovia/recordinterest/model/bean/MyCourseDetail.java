/*
 * Read-only course detail record holding name, pictures, price, order number, status flags, start,
 * times and count as strings, plus a list of QuestionInfoNew entries. Nothing here parses the
 * numeric or flag strings such as price, count, isend or isopen, so callers compare or convert
 * them themselves.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 我的小课详情
 */
public class MyCourseDetail {
    private String name;
    private String pic;
    private String adpic;
    private String price;
    private String ordernumber;
    private String created;
    private String status;
    private String isend;
    private String isopen;
    private String start;
    private String times;
    private String count;
    /**
     * The list is returned as held, not copied, so changes made by a caller show through; it is
     * null when never filled, so callers should check for null as well as empty.
     */
    private List<QuestionInfoNew> questionList;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAdpic() {
        return adpic;
    }

    public String getPrice() {
        return price;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getCreated() {
        return created;
    }

    public String getStatus() {
        return status;
    }

    public String getIsend() {
        return isend;
    }

    public String getIsopen() {
        return isopen;
    }

    public String getStart() {
        return start;
    }

    public String getTimes() {
        return times;
    }

    public String getCount() {
        return count;
    }

    public List<QuestionInfoNew> getQuestionList() {
        return questionList;
    }
}
