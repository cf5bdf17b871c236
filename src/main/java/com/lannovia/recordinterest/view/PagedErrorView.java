/*
 * Extends PagedListView with a callback for an error code and message.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface PagedErrorView<T> extends PagedListView<T> {

    void showErrorCode(int code, String msg);

}
