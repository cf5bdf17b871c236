/*
 * A single name string, serializable and read-only.
 */
package com.lannovia.recordinterest.model.bean;

import java.io.Serializable;

/**
 * 标签/服务城市
 */
public class TextBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
