/*
 * Sets the user type for the account behind utoken and relays the raw JSON reply to an
 * ISimpleView, or reqError on failure.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class UserTypePresenter extends BasePresenter<ISimpleView> {

    public UserTypePresenter(ISimpleView view) {
        attachView(view);
    }

    public void setUserType(String utoken,String utype){
        // Both arguments go to the service unchanged as strings.
        addApiSubscribeForJson(ServiceFactory.getUserService().setUserType(utoken, utype), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String json) {
                attachedView.reqSuccess(json);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                // Inherited handling runs before the view is notified; code and message stop here.
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }
}
