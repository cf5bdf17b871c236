/*
 * Holds only a nullable Long id; when it is null, UserDao fills it with the rowid on insert.
 */
package com.lannovia.recordinterest.greendao;

/**
 * Entity mapped to table "USER".
 */
public class User {

    private Long id;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
