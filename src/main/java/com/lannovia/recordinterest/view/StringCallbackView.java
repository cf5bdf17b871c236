/*
 * Shows a result string, or an error without details.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface StringCallbackView {
    void showResult(String result);

    void showError();// 出现错误
}
