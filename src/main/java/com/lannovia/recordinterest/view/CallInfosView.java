/*
 * Generic callback receiving a list of T or a failure signal.
 */
package com.lannovia.recordinterest.view;

import java.util.List;

/**
 * 回调
 */

public interface CallInfosView<T> {
    void getCallInfosDataSuccess(List<T> dataList);

    void getCalllInfosDataError();
}
