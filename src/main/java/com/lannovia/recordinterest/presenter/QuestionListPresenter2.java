/*
 * Loads pages of questions from the question API for a PagedListView. Its two entry points differ
 * only in the endpoint and one fixed extra argument. Both convert page to text, keep it as a final
 * capture, and use it when the response arrives to choose between replacing the list, appending,
 * signalling the end or showing an empty state. Errors reach loadingError without the code or
 * message.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class QuestionListPresenter2 extends BasePresenter<PagedListView<QuestionInfoNew>> {

    public QuestionListPresenter2(PagedListView<QuestionInfoNew> view) {
        attachView(view);
    }

    /**
     * "" + page turns the page number into text, so 2 is sent as "2".
     */
    public void loadQuestions(String token, String state, final int page, String model) {
        subscribe(ApiClient.createQuestionApi().listQuestions(token, state, "" + page, model),
                new BaseObserver<List<QuestionInfoNew>>() {
                    @Override
                    protected void onSuccess(List<QuestionInfoNew> questionList) {
                        // A page above 1 is a follow-up load: items are appended through
                        // upLoadData, or noMoreData fires when none came back. Page 1 or lower is
                        // a fresh load that goes to refreshData, or to emptyData when the list is
                        // empty. For example, page 4 with 0 items gives noMoreData, and page 1
                        // with 0 gives emptyData.
                        if (page > 1) {
                            if (questionList.size() > 0) {
                                view.upLoadData(questionList);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (questionList.size() > 0) {
                                view.refreshData(questionList);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        view.loadingError();
                    }
                });
    }

    /**
     * 同 loadQuestions，额外固定传入 "1"
     */
    public void loadQuestionsWithType(String token, String state, final int page, String model) {
        // listFreeQuestions receives the fixed "1" between state and page. The response branching
        // below repeats the one in loadQuestions line for line.
        subscribe(ApiClient.createQuestionApi().listFreeQuestions(token, state, "1", "" + page, model),
                new BaseObserver<List<QuestionInfoNew>>() {
                    @Override
                    protected void onSuccess(List<QuestionInfoNew> questionList) {
                        if (page > 1) {
                            if (questionList.size() > 0) {
                                view.upLoadData(questionList);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (questionList.size() > 0) {
                                view.refreshData(questionList);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // As in loadQuestions, the view hears only that loading failed.
                        view.loadingError();
                    }
                });
    }
}
