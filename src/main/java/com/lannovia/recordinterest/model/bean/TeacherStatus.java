/*
 * Wraps a single tstate string, compared as text by callers.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 导师在线状态
 */
public class TeacherStatus {
    private String tstate;

    public String getTstate() {
        return tstate;
    }
}
