/*
 * Requests one page of QuestionInfoNew items and sorts the reply into four view outcomes by page
 * number and list size. The first page drives the refresh or empty states, and later pages drive
 * the append or end-of-list states. A failure on any page goes to loadingError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

public class QueationListPresenter extends BasePresenter<IListView<QuestionInfoNew>> {

    public QueationListPresenter(IListView<QuestionInfoNew> view) {
        attachView(view);
    }

    public void getQueationList(String utoken, String type, final int pages, String limit) {
        // The int page is sent as text, so 2 becomes "2"; pages is final so the observer can still
        // branch on it when the reply arrives.
        addApiSubscribe(ServiceFactory.getQueationService().getQueationList(utoken, type, pages + "", limit), new BaseObserver<List<QuestionInfoNew>>() {
            @Override
            protected void onHandleSuccess(List<QuestionInfoNew> questionInfos) {
                // Any pages value of 1 or less counts as the first page. For example, pages 3 with
                // an empty list calls noMoreData, while pages 1 with an empty list calls
                // emptyData.
                if (pages > 1) {
                    if (questionInfos.size() > 0) {
                        attachedView.upLoadData(questionInfos);
                    } else {
                        attachedView.noMoreData();
                    }
                } else {
                    if (questionInfos.size() > 0) {
                        attachedView.refreshData(questionInfos);
                    } else {
                        attachedView.emptyData();
                    }
                }
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.loadingError();
            }
        });
    }
}
