/*
 * Requests OSS token details for the given user token and delivers them to a detail view, or
 * reports an error.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.OSSInfo;
import com.lannovia.recordinterest.view.DetailView;

public class OssPresenter extends BasePresenter<DetailView<OSSInfo>> {


    public OssPresenter(DetailView<OSSInfo> view) {
        attachView(view);
    }

    public void loadOssInfo(String token) {
        subscribe2(ApiClient.createHomeApi().getOssToken(token),
                new BaseObserver<OSSInfo>() {
                    @Override
                    protected void onSuccess(OSSInfo data) {
                        // Calls the view without a null check, so a view must be attached when the
                        // reply comes.
                        view.getDetailSuccess(data);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        // Base handling runs first, then the view is told the fetch failed.
                        super.showError(code, msg);
                        view.getDetailError();
                    }
                });

    }
}
