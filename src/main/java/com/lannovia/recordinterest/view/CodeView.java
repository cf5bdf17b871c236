/*
 * Callbacks reporting whether sending a code succeeded or failed.
 */
package com.lannovia.recordinterest.view;

public interface CodeView {

    void sendCodeSuccess();

    void sendCodeError();

}
