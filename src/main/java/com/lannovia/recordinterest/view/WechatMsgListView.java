/*
 * List callbacks: success adds an isMyteacher flag, while refresh and load-more pass plain lists.
 * Empty, no-more-data and two separate error hooks complete the set.
 */
package com.lannovia.recordinterest.view;

import java.util.List;

public interface WechatMsgListView<T> {
    void getWechatMsgListSuccess(List<T> data, boolean isMyteacher);

    void getWechatMsgListError();

    void getWechatMsgOnlooksListError();

    void refreshData(List<T> data);// 刷新成功

    void upLoadData(List<T> data);// 上拉加载

    void emptyData();//数据为空

    void noMoreData();// 无更多数据
}
