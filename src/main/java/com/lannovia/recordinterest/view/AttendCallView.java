/*
 * Callbacks for an attendance and call flow: a generic string request result, plus paired success
 * and error notices for attendance start and end and for call start, end and abnormal end.
 */
package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface AttendCallView {
    void reqSuccess(String data);

    void reqError();

    void attendStartSuccess(String data);

    void attendStartError(String msg);

    void callStartSuccess(String data);

    void callStartError(String msg);

    void callEndSuccess(String data);

    void callEndError(String msg);

    void callAbnormalSuccess(String data);

    void callAbnormalEndError(String msg);

    void attendEndSuccess(String data);

    void attendEndError(String msg);
}
