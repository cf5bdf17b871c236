/*
 * Evaluation outcome: success carries an integer flag, failure carries nothing.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface EvaluateView {

    void PingjiaSuccess(int flag);

    void PingjiaError();// 评价失败
}
