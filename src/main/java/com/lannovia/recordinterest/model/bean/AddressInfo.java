/*
 * Read-only holder for one city entry, exposing id, name and adcode through getters only.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 省市列表项（public/getCitys）
 */
public class AddressInfo {
    private String id;
    private String name;
    private String adcode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }
}
