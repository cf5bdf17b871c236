/*
 * Sends a text string to the test service and forwards the raw reply to an ISimpleView. Only the
 * success callback is overridden, so on failure the view gets no reqError call from this presenter
 * and only the inherited BaseObserverForJson error handling runs.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class TestPresenter extends BasePresenter<ISimpleView> {

    public TestPresenter(ISimpleView iSimpleView) {
        attachView(iSimpleView);
    }

    public void saveEmojiText(String text){
        addApiSubscribeForJson(ServiceFactory.getTestService().saveEmojiText(text), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String s) {
                attachedView.reqSuccess(s);
            }
        });
    }
}
