/*
 * One order log line: content and ctime, both unparsed strings.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 速聊订单跟踪
 */
public class QuickchatOrderLogInfo {
    private String content;
    private String ctime;

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }
}
