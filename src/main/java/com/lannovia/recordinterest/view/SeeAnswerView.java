/*
 * Success passes an integer index; failure passes nothing.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface SeeAnswerView {
    void reqSeeAnswerSuccess(int index);

    void reqSeeAnswerError();// 出现错误
}
