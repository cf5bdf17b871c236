package com.lannovia.recordinterest.view;

import java.util.List;

/**
 * 回调
 */

public interface PagedRefreshView<T> {

    /**
     * A third way to deliver a list, beside refreshData and upLoadData.
     */
    void showList(List<T> data);// 显示列表

    void refreshData(List<T> data);// 刷新成功

    void upLoadData(List<T> data);// 上拉加载

    void loadingError();// 出现错误

    void emptyData();//数据为空

    void noMoreData();// 无更多数据
}
