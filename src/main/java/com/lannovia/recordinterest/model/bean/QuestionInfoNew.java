/*
 * Holds one question entry as plain fields behind getters and setters: the asker, the answering
 * teacher, the content, the prices and the share data. Every value except the pics list and the
 * ShareInfo is a string, so flags such as isbu and isbuy are compared as text, as in
 * "1".equals(isbuy). The class implements Serializable. Writing an instance also writes its
 * ShareInfo and the pics list, so those must be serializable as well.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionInfoNew implements Serializable {
    // 问题实体类
    private String aid;
    private String id;
    private String created;
    private String unickname;//用户昵称
    private String uheader;//用户头像
    private String teachername; //老师昵称
    private String teacherheader; //老师头像
    private String tposition; //老师头衔
    private String tcontract; //老师合同
    private String tercherinfo;//老师简介
    /**
     * voice and second are kept as text. Using second as a number needs parsing, which throws
     * NumberFormatException on null or an empty string.
     */
    private String voice;
    private String showtimes;
    private String isbu;//0  不补 1补
    private String isbuy; //0 没购买 1 购买
    /**
     * qprice, nowprice and price are three separate strings, and none is derived from another
     * here. Each one a screen shows must be set on its own.
     */
    private String qprice;
    private String nowprice;// 当前价格
    //老师关注id
    private String star;
    private String teacher;
    //发布的信息
    private String info;
    private String second;
    /**
     * pics stays null until setPics is called, so check it before iterating.
     */
    private List<String> pics;//发布的图片数组
    private String price;//问题价格
    /**
     * mustpostsee is a flag held as a string and compared as text.
     */
    private String mustpostsee;
    /**
     * The ShareInfo is serialized along with the question, so it needs to be Serializable too.
     */
    private ShareInfo share;


    public String getQprice() {
        return qprice;
    }

    public void setQprice(String qprice) {
        this.qprice = qprice;
    }

    public String getNowprice() {
        return nowprice;
    }

    public void setNowprice(String nowprice) {
        this.nowprice = nowprice;
    }

    public String getMustpostsee() {
        return mustpostsee;
    }

    public void setMustpostsee(String mustpostsee) {
        this.mustpostsee = mustpostsee;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeacherheader() {
        return teacherheader;
    }

    public void setTeacherheader(String teacherheader) {
        this.teacherheader = teacherheader;
    }

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    public String getTcontract() {
        return tcontract;
    }

    public void setTcontract(String tcontract) {
        this.tcontract = tcontract;
    }

    public String getTercherinfo() {
        return tercherinfo;
    }

    public void setTercherinfo(String tercherinfo) {
        this.tercherinfo = tercherinfo;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(String showtimes) {
        this.showtimes = showtimes;
    }

    public String getIsbu() {
        return isbu;
    }

    public void setIsbu(String isbu) {
        this.isbu = isbu;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public List<String> getPics() {
        return pics;
    }

    /**
     * Stores the caller's list itself, so later changes to that list also change this question.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
