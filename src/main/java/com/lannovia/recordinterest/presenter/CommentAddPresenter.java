/*
 * Posts a comment and reports only pass or fail to an ISimpleView. It uses the JSON variant of the
 * subscribe helper, so success delivers the raw response string, and errors carry a String code
 * rather than an int.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class CommentAddPresenter extends BasePresenter<ISimpleView> {

    public CommentAddPresenter(ISimpleView attachedView) {
        attachView(attachedView);
    }

    public void addComment(String utoken, String qid, String pid, String info) {
        addApiSubscribeForJson(ServiceFactory.getCommentService().addComment(utoken, qid, pid, info), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String json) {
                // The response is passed on unparsed, so any reading of its content is left to the
                // view.
                attachedView.reqSuccess(json);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }
}
