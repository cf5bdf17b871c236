/*
 * Fetches one question order's detail by token and data string from the question-order API and
 * hands the parsed OrderDetailQuestion to a DetailView. On failure, the base observer's error
 * handling runs, then getDetailError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.OrderDetailQuestion;
import com.lannovia.recordinterest.view.DetailView;

/**
 *  提问订单详情
 */

public class QuestionDetailPresenter extends BasePresenter<DetailView<OrderDetailQuestion>> {

    public QuestionDetailPresenter(DetailView<OrderDetailQuestion> view) {
        attachView(view);
    }

    public void loadQuestionDetail(String utoken, String data){
        // The same DetailView callbacks also serve course details elsewhere in this package; the
        // type parameter fixes which bean arrives here.
        subscribeData(ApiClient.createQuestionOrderApi().getMyQuestionDetail(utoken,data), new BaseObserver<OrderDetailQuestion>() {
            @Override
            protected void onSuccess(OrderDetailQuestion orderDetailQuestion) {
                view.getDetailSuccess(orderDetailQuestion);
            }

            @Override
            protected void showError(int errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getDetailError();
            }
        });
    }
}
