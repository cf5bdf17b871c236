/*
 * Shows a PriceInfo, or an empty state when none is available.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.PriceInfo;

public interface PriceView {
    void showPrice(PriceInfo info);

    void showEmpty();
}
