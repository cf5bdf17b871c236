/*
 * Receives either the loaded banner list or an error notice.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.BannerInfo;

import java.util.List;

public interface BannerView {
    void showBanners(List<BannerInfo> bannerList);

    void showError();
}
