/*
 * Callbacks reporting whether a cancel request succeeded or failed.
 */
package com.lannovia.recordinterest.view;

public interface OrderCourseHandleView {

    void cancleSuccess();

    void cancleError();

}
