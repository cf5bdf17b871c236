/*
 * Delivers a list of T with a boolean flag, or an error.
 */
package com.lannovia.recordinterest.view;

import java.util.List;

/**
 * 回调
 */

public interface DataView<T> {
    void getDataSuccess(List<T> dataList, boolean flag);

    void getDataError();
}
