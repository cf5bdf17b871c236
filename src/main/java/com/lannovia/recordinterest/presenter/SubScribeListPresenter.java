/*
 * Fetches the whole subscription list for a token in one request, with no paging, and hands it or
 * an error to a data list view.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

public class SubScribeListPresenter extends BasePresenter<DataListView<SubScribeInfo>> {


    public SubScribeListPresenter(DataListView<SubScribeInfo> view) {
        attachView(view);
    }

    public void loadSubScribes(String token) {
        subscribe2(ApiClient.createSubscribeApi().getSubscribeList(token),
                new BaseObserver<List<SubScribeInfo>>() {
                    @Override
                    protected void onSuccess(List<SubScribeInfo> data) {
                        // No null-view check; the view must be attached when the reply comes. The
                        // list is passed on even when empty.
                        view.getDataSuccess(data);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        // Base handling runs first, then the view is told the load failed.
                        super.showError(code, msg);
                        view.getDataError();

                    }
                });
    }
}
