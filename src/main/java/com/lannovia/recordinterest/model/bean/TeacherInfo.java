/*
 * Read-only teacher record with uid, uheader, unickname, tposition, tcontract, tprice, turgent and
 * isbuy as strings, plus serprov and typelist string lists. Serializable, and all its field types
 * are String or lists of String.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 导师
 */
public class TeacherInfo implements Serializable {
    private String uid;
    private String uheader;
    private String unickname;
    private String tposition;
    private String tcontract;
    /**
     * tprice and turgent are separate unparsed strings, so a caller choosing between the two
     * prices reads both.
     */
    private String tprice;
    private String turgent;
    private String isbuy;
    /**
     * Both lists are returned as held, not copied, and are null when never filled.
     */
    private List<String> serprov;
    private List<String> typelist;

    public String getUid() {
        return uid;
    }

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

    public String getTprice() {
        return tprice;
    }

    public String getTurgent() {
        return turgent;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public List<String> getSerprov() {
        return serprov;
    }

    public List<String> getTypelist() {
        return typelist;
    }
}
