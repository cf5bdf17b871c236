/*
 * Receives a result string on success, or an error without details.
 */
package com.lannovia.recordinterest.view;

public interface ResultView {
    void getResultSuccess(String result);

    void getResultError();
}
