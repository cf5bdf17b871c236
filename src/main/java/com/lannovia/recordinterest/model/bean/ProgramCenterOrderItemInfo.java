/*
 * Read-only program center order with id, name, order number, create time, status, sum and a list
 * of ServiceBean lines, all values strings. sum is not derived from the service prices here, so a
 * caller showing both gets whatever each field holds.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 方案中心订单
 */
public class ProgramCenterOrderItemInfo {
    private String id;
    private String name;
    private String order_number;
    private String gmt_create;
    private String status;
    private String sum;
    /**
     * Returned as held, so it is null when never filled and an empty list only if the source gave
     * one.
     */
    private List<ServiceBean> service;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getStatus() {
        return status;
    }

    public String getSum() {
        return sum;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    /**
     * One service line inside an order, with its own status separate from the order's status; a
     * caller must read both when they can differ.
     */
    public static class ServiceBean {
        private String service_name;
        private String service_type;
        private String service_pic;
        private String price;
        private String status;

        public String getService_name() {
            return service_name;
        }

        public String getService_type() {
            return service_type;
        }

        public String getService_pic() {
            return service_pic;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }
    }
}
