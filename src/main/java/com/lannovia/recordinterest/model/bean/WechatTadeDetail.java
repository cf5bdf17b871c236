/*
 * Holds one teacher's consultation page: a profile with price, rating and total count, plus a list
 * of that teacher's consultations. All values are strings with getters only. Only the list items
 * are Serializable, so one consultation can be passed on by itself while the page as a whole can't
 * be serialized.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 导师的微咨询
 */
public class WechatTadeDetail {
    private TeacherBean teacher;
    /**
     * The teacher's consultations in the order received; null when never filled.
     */
    private List<ConsultingBean> consulting;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public List<ConsultingBean> getConsulting() {
        return consulting;
    }

    /**
     * Profile and consultation stats for the teacher; score rate and sum are kept as raw strings.
     */
    public static class TeacherBean {
        private String uheader;
        private String unickname;
        private String tposition;
        private String tcontract;
        private String consulting_price;
        /**
         * Rating kept exactly as received; nothing here parses it into a number.
         */
        private String consulting_score_rate;
        private String consulting_sum;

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
    }

    /**
     * One consultation of this teacher: id, title, content, status and type codes, onlooker count
     * and price, and chat group id.
     */
    public static class ConsultingBean implements Serializable {
        private String lq_consulting_id;
        private String consulting_title;
        private String consulting_content;
        private String consulting_status;
        private String consulting_type;
        private String type;
        /**
         * status and consulting_status are two distinct raw codes; nothing here relates them.
         */
        private String status;
        private String onlookers_number;
        private String onlookers_price;
        private String groupid;

        public String getLq_consulting_id() {
            return lq_consulting_id;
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

        public String getConsulting_type() {
            return consulting_type;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getOnlookers_number() {
            return onlookers_number;
        }

        public String getOnlookers_price() {
            return onlookers_price;
        }

        public String getGroupid() {
            return groupid;
        }
    }
}
