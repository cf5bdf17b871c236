/*
 * Answer data holder, Serializable so it can be written with Java serialization. Every field is a
 * String, apart from the list of picture values, and showtimes is the only field with a setter.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 回答
 */
public class AnswerInfo implements Serializable {
    private String id;
    private String info;
    private String content;
    /**
     * Java serialization of this object succeeds only if the list object held here is itself
     * serializable.
     */
    private List<String> pics;
    /**
     * Prices are kept as strings, so callers must parse them before doing any arithmetic.
     */
    private String price;
    private String nowprice;
    private String isbuy;
    private String mustpostsee;
    private String second;
    private String voice;
    private String showtimes;
    private String star;
    private String teachername;
    private String teacherheader;
    private String tposition;
    private String tcontract;
    private String addreason;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getPrice() {
        return price;
    }

    public String getNowprice() {
        return nowprice;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public String getMustpostsee() {
        return mustpostsee;
    }

    public String getSecond() {
        return second;
    }

    public String getVoice() {
        return voice;
    }

    public String getShowtimes() {
        return showtimes;
    }

    /**
     * The one mutable field, so showtimes is the only value that can be changed after the object
     * is filled.
     */
    public void setShowtimes(String showtimes) {
        this.showtimes = showtimes;
    }

    public String getStar() {
        return star;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getTeacherheader() {
        return teacherheader;
    }

    public String getTposition() {
        return tposition;
    }

    public String getTcontract() {
        return tcontract;
    }

    public String getAddreason() {
        return addreason;
    }
}
