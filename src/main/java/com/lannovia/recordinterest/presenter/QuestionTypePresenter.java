/*
 * Loads the full list of question types, which needs no token or filter, and hands it to a
 * DataListView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuestionType;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

public class QuestionTypePresenter extends BasePresenter<DataListView<QuestionType>> {

    public QuestionTypePresenter(DataListView<QuestionType> view) {
        attachView(view);
    }

    public void loadQuestionTypes() {
        // listQuestionTypes takes no arguments, so every call asks for the same list. The result
        // goes to getDataSuccess unchanged, even when it is empty.
        subscribe(ApiClient.createQuestionApi().listQuestionTypes(),
                new BaseObserver<List<QuestionType>>() {
                    @Override
                    protected void onSuccess(List<QuestionType> questionTypes) {
                        view.getDataSuccess(questionTypes);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // The view learns of failure only through getDataError, while code and msg
                        // stay with the base handler.
                        view.getDataError();
                    }
                });
    }
}
