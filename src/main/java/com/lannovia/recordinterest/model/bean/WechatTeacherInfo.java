/*
 * Holds one consulting teacher as read-only data: profile, price, rating, counts, status and
 * consultation id, plus lists of service provinces and service labels. The class and both nested
 * item types are Serializable, so a whole teacher, lists included, can be written out and passed
 * on at once.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 微咨询导师
 */
public class WechatTeacherInfo implements Serializable {
    private String uid;
    private String uheader;
    private String unickname;
    private String tposition;
    private String tcontract;
    private String consulting_price;
    private String consulting_score_rate;
    private String consulting_sum;
    private String consulting_number;
    private String consulting_today_number;
    private String lq_consulting_id;
    private String status;
    /**
     * Provinces the teacher serves, each wrapped in its own object; null when never filled.
     */
    private List<ServicecityBean> servicecity;
    /**
     * Service tags, each wrapped in its own object; null when never filled.
     */
    private List<ServicelabelBean> servicelabel;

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

    public String getConsulting_price() {
        return consulting_price;
    }

    public String getConsulting_score_rate() {
        return consulting_score_rate;
    }

    public String getConsulting_sum() {
        return consulting_sum;
    }

    public String getConsulting_number() {
        return consulting_number;
    }

    public String getConsulting_today_number() {
        return consulting_today_number;
    }

    public String getLq_consulting_id() {
        return lq_consulting_id;
    }

    public String getStatus() {
        return status;
    }

    public List<ServicecityBean> getServicecity() {
        return servicecity;
    }

    public List<ServicelabelBean> getServicelabel() {
        return servicelabel;
    }

    /**
     * Serializable because the outer class holds a list of these and writes them along with
     * itself.
     */
    public static class ServicecityBean implements Serializable {
        private String prov;

        public String getProv() {
            return prov;
        }
    }

    /**
     * Serializable for the same reason as the province item.
     */
    public static class ServicelabelBean implements Serializable {
        private String label;

        public String getLabel() {
            return label;
        }
    }
}
