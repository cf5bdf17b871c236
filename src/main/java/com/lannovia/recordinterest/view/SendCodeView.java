/*
 * Code-sending outcome with no data on success or on error.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface SendCodeView {
    void sendCodeSuccess();

    void sendCodeError();
}
