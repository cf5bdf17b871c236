/*
 * Loads one page of group questions filtered by type, role and user id, and routes the result to a
 * paged list view by page number and result size.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class QuestionListPresenter  extends BasePresenter<PagedListView<QuestionInfoNew>>{


    public QuestionListPresenter(PagedListView<QuestionInfoNew> QuestionViewList) {
        attachView(QuestionViewList);
    }


    public void loadQuestions(String token, String type, int page, String role, String userId) {
        // type, role and userId go through unchanged; the int page is sent as text, e.g. 3 as "3".
        subscribe2(ApiClient.createQuestionApi().listGroupQuestions(token, type, page+"", role, userId),
                new BaseObserver<List<QuestionInfoNew>>() {
                    @Override
                    protected void onSuccess(List<QuestionInfoNew> data) {
                        // Returns without updating anything when Logger.isEmpty(view) is true.
                        if (Logger.isEmpty(view))
                            return;
                        // Beyond page 1, items append via upLoadData and an empty page calls
                        // noMoreData; at page 1 or lower, items refresh the list and an empty
                        // reply calls emptyData.
                        if (page > 1) {
                            if (data.size() > 0) {
                                view.upLoadData(data);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (data.size() > 0) {
                                view.refreshData(data);

                            } else {
                                view.emptyData();

                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        // Base error handling always runs; only the view callback depends on the
                        // check below.
                        super.showError(code, msg);
                        if (Logger.isEmpty(view))
                            return;
                        view.loadingError();
                    }
                });
    }
}
