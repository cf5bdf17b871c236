/*
 * Callbacks reporting a send result; the success callback carries the returned id as a string.
 */
package com.lannovia.recordinterest.view;

public interface SendView {

    void sendSuccess(String id);

    void sendError();

}
