/*
 * Loads group statistics for one id from the subscribe API and passes the parsed SubScribeInfo to
 * a DetailView. On failure it calls getDetailError after the base error handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.view.DetailView;

public class SubscribeDetailPresenter extends BasePresenter<DetailView<SubScribeInfo>> {

    public SubscribeDetailPresenter(DetailView<SubScribeInfo> subScribeDetailView) {
        attachView(subScribeDetailView);
    }

    public void loadSubscribeDetail(String token, String id) {
        // The object reaches the view exactly as the observer delivers it, with no null or content
        // check here, so the view has to handle any missing fields itself.
        subscribe(ApiClient.createSubscribeApi().getGroupStatistics(token, id), new BaseObserver<SubScribeInfo>() {

            @Override
            protected void onSuccess(SubScribeInfo teacherDetail) {
                view.getDetailSuccess(teacherDetail);
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.getDetailError();
            }
        });
    }
}
