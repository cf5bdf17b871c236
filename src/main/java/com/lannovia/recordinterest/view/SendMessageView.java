/*
 * Message send outcome: success passes a result string, error passes nothing.
 */
package com.lannovia.recordinterest.view;

public interface SendMessageView {
    void sendSuccess(String result);

    void sendError();
}
