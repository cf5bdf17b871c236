/*
 * Receives the OrderCancle list plus an integer code, or a failure notice.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.OrderCancle;

import java.util.List;

/**
 * 回调
 */

public interface CancelInfoView {
    void getCancleInfoSuccess(List<OrderCancle> dataList, int code);  // 获取列表成功

    void getCancleInfoError();

}
