/*
 * Holds a list of ChildBean id and name pairs; the list is returned as held and is null when never
 * filled.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 用户角色详情
 */
public class UserTypeDetail {
    private List<ChildBean> child;

    public List<ChildBean> getChild() {
        return child;
    }

    public static class ChildBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
