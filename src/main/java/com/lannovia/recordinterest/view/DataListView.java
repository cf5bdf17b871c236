/*
 * Adds list success and error callbacks on top of ISimpleListView.
 */
package com.lannovia.recordinterest.view;

import java.util.List;

/**
 * 回调
 */

public interface DataListView<T> extends ISimpleListView<T> {
    void getDataSuccess(List<T> dataList);

    void getDataError();
}
