/*
 * Receives PayParams on success, or a failure signal without details.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.PayParams;

/**
 * 回调
 */

public interface PayParamsView {
    void getPayParamsSuccess(PayParams info);

    void getPayParamsError();
}
