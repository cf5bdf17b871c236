/*
 * Read-only role entry: id, name, pic and childStr strings; childStr is returned unsplit.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 用户角色
 */
public class UserType {
    private String id;
    private String name;
    private String pic;
    private String childStr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getChildStr() {
        return childStr;
    }
}
