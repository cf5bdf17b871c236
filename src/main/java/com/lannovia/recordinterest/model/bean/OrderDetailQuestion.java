/*
 * Read-only detail of a question order, holding order number and status, text, pictures, price,
 * star, urgent flag, question type, teacher name and log time as strings. It nests a ShareInfo, a
 * main AnswerInfo, a list of child AnswerInfo entries and a list of QuestionInfoNew.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的提问订单详情
 */
public class OrderDetailQuestion implements Serializable {
    private String id;
    private String ordernumber;
    private String orderstatus;
    private String info;
    /**
     * Returned as held and not copied; it is null rather than empty when the field was never
     * filled.
     */
    private List<String> pics;
    private String price;
    private String created;
    private String star;
    private String urgent;
    private String questiontype;
    private String typename;
    private String teachername;
    private String questionlogtime;
    private String adpic;
    private ShareInfo share;
    /**
     * A single answer held apart from childAnswer, so a caller showing the whole thread reads this
     * first and then the list.
     */
    private AnswerInfo answer;
    private List<AnswerInfo> childAnswer;
    private List<QuestionInfoNew> questionList;

    public String getId() {
        return id;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getInfo() {
        return info;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getPrice() {
        return price;
    }

    public String getCreated() {
        return created;
    }

    public String getStar() {
        return star;
    }

    public String getUrgent() {
        return urgent;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public String getTypename() {
        return typename;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getQuestionlogtime() {
        return questionlogtime;
    }

    public String getAdpic() {
        return adpic;
    }

    public ShareInfo getShare() {
        return share;
    }

    public AnswerInfo getAnswer() {
        return answer;
    }

    public List<AnswerInfo> getChildAnswer() {
        return childAnswer;
    }

    public List<QuestionInfoNew> getQuestionList() {
        return questionList;
    }
}
