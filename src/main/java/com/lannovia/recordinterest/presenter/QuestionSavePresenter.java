/*
 * Posts a new question with its text, type, teacher, urgency, question type, user ids and
 * pictures, all as strings, and passes the server's raw JSON reply straight to an ISimpleView.
 * Nothing is parsed here, so the view must interpret the reply itself; on failure the view only
 * learns that the request failed.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class QuestionSavePresenter extends BasePresenter<ISimpleView> {

    public QuestionSavePresenter(ISimpleView simpleView) {
        attachView(simpleView);
    }


    public void saveQuestion(String utoken, String info, String type, String teacher, String urgent, String questiontype, String uids, String pics) {
        addApiSubscribeForJson(ServiceFactory.getQueationService().saveQueation(utoken, info, type, teacher, urgent, questiontype, uids, pics),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String json) {
                        attachedView.reqSuccess(json);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // The inherited handler sees the code and message first, and then reqError
                        // is called with no arguments.
                        super.onHandleError(code, msg);
                        attachedView.reqError();
                    }
                });
    }
}
