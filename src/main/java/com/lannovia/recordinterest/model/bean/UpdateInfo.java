/*
 * Read-only update check result: online, version and mustup as strings, and content as a list of
 * strings. version and mustup are not parsed, so version comparison and the forced-update decision
 * are done by the caller.
 */
package com.lannovia.recordinterest.model.bean;

import java.util.List;

/**
 * 版本更新
 */
public class UpdateInfo {
    private String online;
    private String version;
    private String mustup;
    /**
     * Null when never filled, so check before joining lines for display.
     */
    private List<String> content;

    public String getOnline() {
        return online;
    }

    public String getVersion() {
        return version;
    }

    public String getMustup() {
        return mustup;
    }

    public List<String> getContent() {
        return content;
    }
}
