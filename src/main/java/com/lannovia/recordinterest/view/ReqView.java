/*
 * Extends ISimpleView with a raw string success callback and an error callback.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface ReqView extends ISimpleView {
    void reqSuccess(String data);

    void reqError();
}
