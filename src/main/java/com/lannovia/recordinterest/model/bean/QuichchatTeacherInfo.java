/*
 * Holds a teacher's quick-chat profile: text details, one slot price and duration, a state string,
 * two int fields, and lists of service cities and labels built from the two nested bean types.
 * There is no logic beyond getters and setters. The class and both nested types implement
 * Serializable, so Java serialization can write the whole object with its lists, provided the list
 * implementations allow it.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

public class QuichchatTeacherInfo implements Serializable {
    /**
     * uinfo : 用户简介
     * unickname : 用户昵称
     * uheader : 头像
     * tposition : 职位
     * tcontract : 合同
     * rnumber : 服务评分
     * prov : 省市  旧版本使用
     * lq_sxb_gprice : 时间段价格
     * lq_sxb_gduration : 时间段
     * tlive_state : 状态 empty 未开通  nolabel没有标签 available 可约聊  noneed暂不需要约聊
     * tid : 0
     * oid ： 答题卡Id
     * ispay：约聊订单的 1未支付  2已支付
     * servicecity : [{"prov":"地区"},{"prov":"地区"}]  服务地区
     * servicelabel : [{"label":"标签"},{"label":"标签"}]
     */

    private String uinfo;
    private String unickname;
    private String uheader;
    private String tposition;
    private String tcontract;
    private String rnumber;
    private String prov;
    private String lq_sxb_gprice;
    private String lq_sxb_gduration;
    /**
     * tlive_state holds one of the text codes listed above, so a check reads
     * "available".equals(state), which is false on null.
     */
    private String tlive_state;
    /**
     * tid is a String even though the sample above shows 0, so compare it as text.
     */
    private String tid;
    private String attend;
    /**
     * oid and ispay are ints, so they read 0 until their setters run. The listed ispay values are
     * 1 and 2, so a 0 there means it was never set. For oid, a 0 cannot be told apart from a real
     * id of 0.
     */
    private int oid,ispay;
    private List<ServicecityBean> servicecity;
    private List<ServicelabelBean> servicelabel;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public void setAttend(String attend) {
        this.attend = attend;
    }

    public String getAttend() {
        return attend;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getRnumber() {
        return rnumber;
    }

    public void setRnumber(String rnumber) {
        this.rnumber = rnumber;
    }

    public String getUinfo() {
        return uinfo;
    }

    public void setUinfo(String uinfo) {
        this.uinfo = uinfo;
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

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getTlive_state() {
        return tlive_state;
    }

    public void setTlive_state(String tlive_state) {
        this.tlive_state = tlive_state;
    }

    public String getLq_sxb_gprice() {
        return lq_sxb_gprice;
    }

    public void setLq_sxb_gprice(String lq_sxb_gprice) {
        this.lq_sxb_gprice = lq_sxb_gprice;
    }

    public String getLq_sxb_gduration() {
        return lq_sxb_gduration;
    }

    public void setLq_sxb_gduration(String lq_sxb_gduration) {
        this.lq_sxb_gduration = lq_sxb_gduration;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    /**
     * Returns the held list, which is null until setServicecity is called.
     */
    public List<ServicecityBean> getServicecity() {
        return servicecity;
    }

    public void setServicecity(List<ServicecityBean> servicecity) {
        this.servicecity = servicecity;
    }

    public List<ServicelabelBean> getServicelabel() {
        return servicelabel;
    }

    public void setServicelabel(List<ServicelabelBean> servicelabel) {
        this.servicelabel = servicelabel;
    }

    /**
     * This nested type must stay Serializable. Otherwise, writing a teacher whose label list has
     * entries fails with NotSerializableException.
     */
    public static class ServicelabelBean implements Serializable {
        /**
         * label : 标签
         */

        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Each entry's prov is its own value, unrelated to the outer class's single prov field.
     */
    public static class ServicecityBean implements Serializable {
        /**
         * prov : 地区
         */

        private String prov;

        public String getProv() {
            return prov;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }
    }
}
