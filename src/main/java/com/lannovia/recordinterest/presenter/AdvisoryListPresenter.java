/*
 * Loads one page of live advisories and routes the result to a paged list view, choosing among
 * four view callbacks by page number and whether the page came back empty.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.LargeLiveAdvisoryBean;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class AdvisoryListPresenter extends BasePresenter<PagedListView<LargeLiveAdvisoryBean>> {


    public AdvisoryListPresenter(PagedListView<LargeLiveAdvisoryBean> me) {
        attachView(me);
    }

    public void loadAdvisory(String token, int page, String limit) {
        // The int page is sent as text, so page 2 goes out as "2"; limit is passed through
        // unchanged.
        subscribe2(ApiClient.createLargeLiveApi().listLiveAdvisories(token, page + "", limit),
                new BaseObserver<List<LargeLiveAdvisoryBean>>() {

                    @Override
                    protected void onSuccess(List<LargeLiveAdvisoryBean> advisoryBeans) {
                        // Drops the result when no view is attached by the time the response
                        // arrives.
                        if (view == null)
                            return;
                        // Pages above 1 are follow-up loads: page 3 with items calls upLoadData,
                        // page 3 empty calls noMoreData. Page 1 or lower refreshes, and an empty
                        // result there calls emptyData.
                        if (page > 1) {
                            if (advisoryBeans.size() > 0) {
                                view.upLoadData(advisoryBeans);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (advisoryBeans.size() > 0) {
                                view.refreshData(advisoryBeans);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        // Base error handling runs first, even when the view is already gone.
                        super.showError(code, msg);
                        if (view == null)
                            return;
                        view.loadingError();
                    }
                });
    }
}
