/*
 * Plain holder for one question order as shown to its asker. It carries the order's ids, price,
 * flags and status, the teacher's name and profile fields, the question text and time, an attached
 * picture list, and nested answer and share objects. Every scalar is a String stored as given, and
 * nothing here derives one field from another.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 我的提问-订单(含回答)
 */


public class OrderForMyQuesion {

    /**
     * Both nested objects may be null until set, so read them with a null check.
     */
    private AnswerInfo answer;
    private ShareInfo share;

    private String id;
    private String pid;
    /**
     * Amounts are text. Parsing "12.50" with new BigDecimal gives 12.50, but text that is not a
     * number throws NumberFormatException.
     */
    private String price;
    /**
     * The flags ispay, isend and iscommit are strings, so their values are compared as text, not
     * as booleans.
     */
    private String ispay;
    private String isend;
    private String iscommit;
    private String teacher;
    private String ordernumber;
    private String info;
    private String teachername;
    private String teachcerheader;//头像
    private String teacherposition;//头部
    private String teachertcontract;//合约
    private String teacherinfo;//简略
    /**
     * The order status is a free string, and no set of allowed values is enforced here.
     */
    private String orderstatus;
    private String questionlogtime;
    private String questionlogcontent;
    /**
     * Because this field is named getPrice, its accessors come out as getGetPrice and setGetPrice,
     * separate from getPrice, which returns price.
     */
    private String getPrice;//已得金额
    /**
     * The setter keeps the caller's list reference itself, so later changes to that list show
     * through getPics, and null is stored as null.
     */
    private List<String> pics;

    public AnswerInfo getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerInfo answer) {
        this.answer = answer;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
    }

    public String getIscommit() {
        return iscommit;
    }

    public void setIscommit(String iscommit) {
        this.iscommit = iscommit;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeachcerheader() {
        return teachcerheader;
    }

    public void setTeachcerheader(String teachcerheader) {
        this.teachcerheader = teachcerheader;
    }

    public String getTeacherposition() {
        return teacherposition;
    }

    public void setTeacherposition(String teacherposition) {
        this.teacherposition = teacherposition;
    }

    public String getTeachertcontract() {
        return teachertcontract;
    }

    public void setTeachertcontract(String teachertcontract) {
        this.teachertcontract = teachertcontract;
    }

    public String getTeacherinfo() {
        return teacherinfo;
    }

    public void setTeacherinfo(String teacherinfo) {
        this.teacherinfo = teacherinfo;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getQuestionlogtime() {
        return questionlogtime;
    }

    public void setQuestionlogtime(String questionlogtime) {
        this.questionlogtime = questionlogtime;
    }

    public String getQuestionlogcontent() {
        return questionlogcontent;
    }

    public void setQuestionlogcontent(String questionlogcontent) {
        this.questionlogcontent = questionlogcontent;
    }

    public String getGetPrice() {
        return getPrice;
    }

    public void setGetPrice(String getPrice) {
        this.getPrice = getPrice;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
