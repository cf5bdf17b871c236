/*
 * Loads one question's detail through the question API and shows it through a DetailView typed to
 * QuestionDetail.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuestionDetail;
import com.lannovia.recordinterest.view.DetailView;

public class QuestionDetailPresenter2 extends BasePresenter<DetailView<QuestionDetail>> {

    public QuestionDetailPresenter2(DetailView<QuestionDetail> view) {
        attachView(view);
    }

    public void loadQuestionDetail(String token, String vid) {
        // The third argument is always the fixed string "0"; only token and vid vary from call to
        // call.
        subscribe(ApiClient.createQuestionApi().getQuestionDetail(token, vid, "0"),
                new BaseObserver<QuestionDetail>() {
                    @Override
                    protected void onSuccess(QuestionDetail questionDetail) {
                        view.getDetailSuccess(questionDetail);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // On failure the view gets getDetailError with no arguments, after the
                        // base handler has run.
                        view.getDetailError();
                    }
                });
    }
}
