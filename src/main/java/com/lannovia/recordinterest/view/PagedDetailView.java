package com.lannovia.recordinterest.view;

import java.util.List;

/**
 * 回调
 */

public interface PagedDetailView<T> {
    void getDetailSuccess(T data);  // 列表

    /**
     * Raw List here, so element types go unchecked at compile time.
     */
    void refreshData(List data);// 刷新成功

    void upLoadData(List data);// 上拉加载

    void loadingError();// 出现错误

    void emptyData();//数据为空

    void noMoreData();// 无更多数据
}
