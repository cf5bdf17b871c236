/*
 * Receives an order id string on success, or an error signal.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface OrderIdView {

    void getOrderIdSuccess(String orderId);

    void getOrderIdError();

}
