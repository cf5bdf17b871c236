/*
 * Holds one quick-chat order as plain string fields plus a nested progress record, with a getter
 * and setter for each field and no logic between them. Every value is stored as text, prices and
 * states included, so callers parse or compare the strings themselves. Both the class and its
 * nested ProcessBean implement Serializable, so Java serialization can write the whole object
 * graph.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

public class OrderForMyQuickchat implements Serializable {

    /**
     * ordernumber : 订单编号
     * uheader : 头像
     * unickname : 用户昵称
     * lq_sxb_gprice : 时间段价格
     * lq_sxb_gduration : 时间段
     * lq_sxb_time : 约聊时间
     * attend_state : 进行中（正在进行 attend 已约定） 已完成（用户取消 user_Cancel 老师正常结束 Completed teacher_Cancel 用户正常结束 User_Cancel  老师未接单 uncomplete）
     * lq_sxb_oid : 订单id
     * realprice : 支付价格
     * lq_sxb_ostate : 状态 1支付完成
     * tid : 老师id
     * process : 预约进度  （已下单  已预约 确认预约信息 进行中 已完成）
     * ------已下单 已预约 进行中  未完成
     * tcontract : 服务合同
     * tposition : 职位
     * lq_sxb_type : 服务类型
     */

    private String ordernumber;
    private String uheader;
    private String unickname;
    /**
     * The slot price and slot duration are two separate strings. Nothing here ties them together,
     * so changing one leaves the other as it was.
     */
    private String lq_sxb_gprice;
    private String lq_sxb_gduration;
    private String lq_sxb_time;
    /**
     * The codes listed above for this field differ only by letter case in places, such as
     * user_Cancel and User_Cancel. Compare them with String.equals, which is case-sensitive,
     * rather than equalsIgnoreCase.
     */
    private String attend_state;
    private String lq_sxb_oid;
    private String tid;
    /**
     * This state is text, so the paid state in the block comment is the string "1", not the int 1.
     * Write the check as "1".equals(value), which also returns false on null instead of throwing.
     */
    private String lq_sxb_ostate;
    /**
     * realprice is kept apart from lq_sxb_gprice. No setter copies one into the other, so the
     * amount paid and the slot price can differ.
     */
    private String realprice;
    private String tcontract;
    private String tposition;
    private String lq_sxb_type;
    /**
     * Only a single ProcessBean travels with the order, not a list of steps, and it stays null
     * until setProcess is called.
     */
    private ProcessBean process;

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }

    public String getLq_sxb_oid() {
        return lq_sxb_oid;
    }

    public void setLq_sxb_oid(String lq_sxb_oid) {
        this.lq_sxb_oid = lq_sxb_oid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getLq_sxb_ostate() {
        return lq_sxb_ostate;
    }

    public void setLq_sxb_ostate(String lq_sxb_ostate) {
        this.lq_sxb_ostate = lq_sxb_ostate;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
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

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getLq_sxb_time() {
        return lq_sxb_time;
    }

    public void setLq_sxb_time(String lq_sxb_time) {
        this.lq_sxb_time = lq_sxb_time;
    }

    public String getAttend_state() {
        return attend_state;
    }

    public void setAttend_state(String attend_state) {
        this.attend_state = attend_state;
    }

    public String getLq_sxb_type() {
        return lq_sxb_type;
    }

    public void setLq_sxb_type(String lq_sxb_type) {
        this.lq_sxb_type = lq_sxb_type;
    }

    public String getTcontract() {
        return tcontract;
    }

    public void setTcontract(String tcontract) {
        this.tcontract = tcontract;
    }

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    /**
     * Returns the held ProcessBean itself, so any change made through the returned object changes
     * this order.
     */
    public ProcessBean getProcess() {
        return process;
    }

    public void setProcess(ProcessBean process) {
        this.process = process;
    }

    /**
     * This nested type must stay Serializable. Otherwise, serializing an order whose process is
     * non-null fails with NotSerializableException.
     */
    public static class ProcessBean implements Serializable {
        /**
         * content : 预约进度：进行中
         * ctime : 操作时间
         */

        private String content;
        /**
         * ctime is kept exactly as the setter received it and is never parsed here.
         */
        private String ctime;

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
