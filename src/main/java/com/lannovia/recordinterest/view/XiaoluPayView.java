/*
 * Payment outcome callbacks with no arguments on either success or failure.
 */
package com.lannovia.recordinterest.view;

public interface XiaoluPayView {
    void XiaoluPaySuccess();

    void XiaoluPayError();
}
