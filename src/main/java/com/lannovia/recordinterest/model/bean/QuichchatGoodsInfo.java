/*
 * Describes one purchasable time slot as three strings behind getters and setters: an id, a
 * duration and the price for that duration. The class is Serializable.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

public class QuichchatGoodsInfo implements Serializable {
    /**
     * The price and the duration are paired only by sitting in the same object, and nothing checks
     * that they agree.
     */
    private String lq_sxb_gprice; //时间段金额  服务时长对应的金额
    private String lq_sxb_gduration; //时间段 服务时长
    private String lq_sxb_gid; //商品id

    public String getLq_sxb_gid() {
        return lq_sxb_gid;
    }

    public void setLq_sxb_gid(String lq_sxb_gid) {
        this.lq_sxb_gid = lq_sxb_gid;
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
}
