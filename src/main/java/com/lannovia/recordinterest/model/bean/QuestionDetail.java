/*
 * Read-only question detail with text, pictures, price, qname, uheader, unickname, created time
 * and isown, plus a ShareInfo, a main AnswerInfo and child answers. Unlike OrderDetailQuestion it
 * does not implement Serializable, so it cannot be passed through Java serialization as it stands.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 问题详情
 */
public class QuestionDetail {
    private String info;
    private List<String> pics;
    private String price;
    private String qname;
    private String uheader;
    private String unickname;
    private String created;
    /**
     * isown stays a raw string, so an ownership check compares text.
     */
    private String isown;
    private ShareInfo share;
    private AnswerInfo answer;
    /**
     * Returned as held; null when never filled, so check before iterating.
     */
    private List<AnswerInfo> childAnswer;

    public String getInfo() {
        return info;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getPrice() {
        return price;
    }

    public String getQname() {
        return qname;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getCreated() {
        return created;
    }

    public String getIsown() {
        return isown;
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
}
