/*
 * Receives a PayInfo object on success, or an error signal.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.PayInfo;

/**
 * 回调
 */

public interface PayInfoView {
    void getPayInfoSuccess(PayInfo info);

    void getPayInfoError();
}
