/*
 * Lists, page by page, the questions that getHisQuestionList returns for qid. It drives IListView
 * with the same first-load versus further-page rules as the other list presenters, and sends
 * failures to loadingError after the base handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

public class HisAnswerPresenter extends BasePresenter<IListView<QuestionInfoNew>> {

    public HisAnswerPresenter(IListView<QuestionInfoNew> attachedView) {
        attachView(attachedView);
    }

    public void getQuestionList(String utoken, String qid, int pages, String limit) {
        // qid is the only filter besides paging; pages is sent as text, so 2 becomes "2".
        addApiSubscribe(ServiceFactory.getQueationService().getHisQuestionList(utoken, qid, pages + "", limit), new BaseObserver<List<QuestionInfoNew>>() {
            @Override
            protected void onHandleSuccess(List<QuestionInfoNew> questionInfos) {
                // Trace: pages=2 with an empty list calls noMoreData, which tells the view to stop
                // paging; pages=1 with an empty list calls emptyData instead. Any value above 1
                // counts as a later page.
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
