package com.lannovia.recordinterest.view;

import java.util.List;

/**
 * 回调
 */

public interface PagedListView<T> extends IListView<T> {
    void refreshData(List<T> data);// 刷新成功

    void upLoadData(List<T> data);// 上拉加载

    /**
     * Error, empty and no-more are separate calls, apart from the two list callbacks.
     */
    void loadingError();// 出现错误

    void emptyData();//数据为空

    void noMoreData();// 无更多数据
}
