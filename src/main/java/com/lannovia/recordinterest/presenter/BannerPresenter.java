/*
 * Loads the banners for one category from the home API and hands the parsed list to a BannerView.
 * Failures run the base observer's error handling first and then call the view's showError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.BannerInfo;
import com.lannovia.recordinterest.view.BannerView;

import java.util.List;

public class BannerPresenter extends BasePresenter<BannerView> {

    public BannerPresenter(BannerView bannerView) {
        attachView(bannerView);
    }

    /**
     * The category id is passed through unchanged, and the list goes to showBanners as received,
     * including when it is empty.
     */
    public void loadBanners(String categoryId) {
        subscribe(ApiClient.createHomeApi().listBanners(categoryId), new BaseObserver<List<BannerInfo>>() {

            @Override
            protected void onSuccess(List<BannerInfo> o) {
                view.showBanners(o);
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.showError();
            }
        });
    }
}
