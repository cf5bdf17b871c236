/*
 * Single callback receiving a result string; there is no error path.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface StringView {
    void showResult2(String result);
}
