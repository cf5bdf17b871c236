/*
 * Paged list callbacks: refreshed page, appended page, error, empty result, and no more pages.
 */
package com.lannovia.recordinterest.view;

import java.util.List;

public interface IListView<T> {

    void refreshData(List<T> list);

    void upLoadData(List<T> list);

    void loadingError();

    void emptyData();

    void noMoreData();

}
