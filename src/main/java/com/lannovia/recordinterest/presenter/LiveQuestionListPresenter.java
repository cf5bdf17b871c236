/*
 * Loads one page of questions for a live session from the listMyLiveQuestions endpoint and routes
 * them to a paged list view by page number and result size.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.LargeLiveAllQuestionBean;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class LiveQuestionListPresenter extends BasePresenter<PagedListView<LargeLiveAllQuestionBean>> {


    public LiveQuestionListPresenter(PagedListView<LargeLiveAllQuestionBean> view) {
        attachView(view);
    }

    public void loadLiveQuestions(String token, int page, String limit, String liveId) {
        // page travels as text, e.g. 2 as "2", with limit and liveId passed through.
        subscribe2(ApiClient.createLargeLiveApi().listMyLiveQuestions(token, page + "", limit,liveId),
                new BaseObserver<List<LargeLiveAllQuestionBean>>() {

                    @Override
                    protected void onSuccess(List<LargeLiveAllQuestionBean> questionBeans) {
                        // A reply that arrives with no view attached is ignored.
                        if (view == null)
                            return;
                        // Above page 1 the list grows via upLoadData, or ends via noMoreData when
                        // the page is empty; page 1 or lower refreshes, or calls emptyData when
                        // nothing returns.
                        if (page > 1) {
                            if (questionBeans.size() > 0) {
                                view.upLoadData(questionBeans);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (questionBeans.size() > 0) {
                                view.refreshData(questionBeans);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        // Returning before super.showError means base error handling is skipped
                        // when the view is gone.
                        if (view == null)
                            return;
                        super.showError(code, msg);
                        view.loadingError();
                    }
                });
    }
}
