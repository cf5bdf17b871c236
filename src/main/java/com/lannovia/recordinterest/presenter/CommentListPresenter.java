/*
 * Loads one page of comment groups for the item identified by qid and pid. The result is routed
 * into the IListView callbacks, which separate a first load from a further page. Failures go
 * through the base error handling and then to loadingError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.CommentGroup;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

public class CommentListPresenter extends BasePresenter<IListView<CommentGroup>> {

    public CommentListPresenter(IListView<CommentGroup> attachedView) {
        attachView(attachedView);
    }

    public void getCommentList(String utoken, String qid, String pid, int pages, String limit) {
        // pages travels as text, so 1 becomes "1"; qid, pid and limit are passed through as given.
        addApiSubscribe(ServiceFactory.getCommentService().getCommList(utoken, qid, pid, pages + "", limit),
                new BaseObserver<List<CommentGroup>>() {
                    @Override
                    protected void onHandleSuccess(List<CommentGroup> questionInfos) {
                        // pages decides the mode. A value of 1 or less is a fresh load: rows go to
                        // refreshData, an empty list to emptyData. Above 1 the page is appended:
                        // rows go to upLoadData, and an empty list to noMoreData, which ends
                        // paging. The parameter questionInfos holds comment groups.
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
