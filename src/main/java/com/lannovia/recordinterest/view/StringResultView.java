/*
 * One result string callback and one error callback without details.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface StringResultView {
    void showResult3(String result);

    void showError2();// 出现错误
}
