/*
 * Loads one page of questions for a given live session and routes them to a paged list view,
 * picking append, no-more, refresh or empty by page number and result size.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.LargeLiveAllQuestionBean;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class AllQuestionListPresenter extends BasePresenter<PagedListView<LargeLiveAllQuestionBean>> {


    public AllQuestionListPresenter(PagedListView<LargeLiveAllQuestionBean> me) {
        attachView(me);
    }

    public void loadAllQuestions(String token, int page, String limit, String liveId) {
        // The page number goes out as a string, e.g. 1 becomes "1", along with limit and liveId.
        subscribe2(ApiClient.createLargeLiveApi().listLiveQuestions(token, page + "", limit, liveId),
                new BaseObserver<List<LargeLiveAllQuestionBean>>() {

                    @Override
                    protected void onSuccess(List<LargeLiveAllQuestionBean> questionBeans) {
                        // A response that arrives with no view attached is ignored.
                        if (view == null)
                            return;
                        // Page 2 and later append or report no more data; page 1 or lower either
                        // refreshes the list or shows the empty state when zero items return.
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
                        // The null check comes before super.showError here, so base error handling
                        // is skipped when no view is attached.
                        if (view == null)
                            return;
                        super.showError(code, msg);
                        view.loadingError();
                    }
                });
    }
}
