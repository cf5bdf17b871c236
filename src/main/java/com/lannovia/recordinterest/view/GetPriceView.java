/*
 * Callbacks delivering a loaded PriceInfo or reporting that the load failed.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.PriceInfo;

public interface GetPriceView {

    void getPriceSuccess(PriceInfo priceInfo);

    void getPriceError();
}
