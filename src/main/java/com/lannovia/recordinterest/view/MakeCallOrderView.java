/*
 * Success delivers the created QuichchatOrderInfo; failure delivers an integer state and a
 * message.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.QuichchatOrderInfo;

public interface MakeCallOrderView {
    void makeCallOrderSuccess(QuichchatOrderInfo info);

    void makeCallOrderError(int state, String msg);
}
