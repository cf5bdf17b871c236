/*
 * No-argument success and error notices for order cancellation.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface CancelOrderView {

    void cancleSuccess();

    void cancleError();

}
