/*
 * Holds the full detail of a consultation order as four nested, independently present parts: the
 * consultation, the payment record, the user's comment and the teacher's summary. All values are
 * strings or string lists with getters only, except the summary, which also has setters. Each part
 * is null when its field was never filled, so callers check before reading a part.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 微咨询订单详情
 */
public class WechatOrderDetail {
    private ConsultingBean consulting;
    private OrderBean order;
    private CommentBean comment;
    private SummaryBean summary;

    public ConsultingBean getConsulting() {
        return consulting;
    }

    public OrderBean getOrder() {
        return order;
    }

    public CommentBean getComment() {
        return comment;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    /**
     * The consultation record: ids, group id, type, title and content, status, picture list, price
     * and onlooker price, start and end times, and teacher profile.
     */
    public static class ConsultingBean {
        private String lq_consulting_id;
        private String orders_id;
        private String groupid;
        private String type;
        private String consulting_title;
        private String consulting_content;
        private String consulting_status;
        /**
         * Picture addresses in order; stays null if never filled.
         */
        private List<String> pics;
        private String price;
        private String onlookers_price;
        private String create_time;
        private String end_time;
        /**
         * is_comment and is_summary are raw strings marking whether a comment or summary exists;
         * nothing here converts them to booleans.
         */
        private String is_comment;
        private String is_summary;
        private String uheader;
        private String unickname;
        private String tposition;
        private String tcontract;

        public String getLq_consulting_id() {
            return lq_consulting_id;
        }

        public String getOrders_id() {
            return orders_id;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getType() {
            return type;
        }

        public String getConsulting_title() {
            return consulting_title;
        }

        public String getConsulting_content() {
            return consulting_content;
        }

        public String getConsulting_status() {
            return consulting_status;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getPrice() {
            return price;
        }

        public String getOnlookers_price() {
            return onlookers_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public String getIs_summary() {
            return is_summary;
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
    }

    /**
     * Payment info: the order number and the pay time string.
     */
    public static class OrderBean {
        private String ordernumber;
        private String paytime;

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getPaytime() {
            return paytime;
        }
    }

    /**
     * The user's evaluation of this consultation: grade, text, creation time and the commenter's
     * avatar and nickname.
     */
    public static class CommentBean {
        private String comment_grade;
        private String comment_content;
        private String create_time;
        private String uheader;
        private String unickname;

        public String getComment_grade() {
            return comment_grade;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUheader() {
            return uheader;
        }

        public String getUnickname() {
            return unickname;
        }
    }

    /**
     * The teacher's written summary. It is the only part that is Serializable and settable, so it
     * can be passed on and edited by itself even though the outer class can't be serialized.
     */
    public static class SummaryBean implements Serializable {
        private String summary_title;
        private String summary_content;
        private String create_time;
        /**
         * Picture addresses attached to the summary, null until set.
         */
        private List<String> pics;

        public String getSummary_title() {
            return summary_title;
        }

        public void setSummary_title(String summary_title) {
            this.summary_title = summary_title;
        }

        public String getSummary_content() {
            return summary_content;
        }

        public void setSummary_content(String summary_content) {
            this.summary_content = summary_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
