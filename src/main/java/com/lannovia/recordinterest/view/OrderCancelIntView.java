/*
 * Order cancel callback that passes an integer flag, plus a generic error.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface OrderCancelIntView {
    void cancleOrder(int falg);

    void handleError();

}
