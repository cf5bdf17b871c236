/*
 * Fetches live session details and passes them to a detail view, or signals an error; callbacks
 * are dropped if no view is attached when the response arrives.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.LargeLiveInfo;
import com.lannovia.recordinterest.view.DetailView;

public class LiveDetailPresenter extends BasePresenter<DetailView<LargeLiveInfo>> {


    public LiveDetailPresenter(DetailView<LargeLiveInfo> view) {
        attachView(view);
    }

    /**
     * Fetches the live detail with no arguments and delivers it to the view.
     */
    public void loadLiveDetail() {
        // Unlike the other large-live calls here, this request carries no token or id.
        subscribe2(ApiClient.createLargeLiveApi().getLargeLiveInfo(),
                new BaseObserver<LargeLiveInfo>() {
                    @Override
                    protected void onSuccess(LargeLiveInfo data) {
                        if (view == null)
                            return;
                        view.getDetailSuccess(data);

                    }

                    @Override
                    protected void showError(int code, String msg) {
                        // Base handling runs before the view check, so it runs even when the view
                        // is gone.
                        super.showError(code, msg);
                        if (view == null)
                            return;
                        view.getDetailError();
                    }
                });
    }
}
