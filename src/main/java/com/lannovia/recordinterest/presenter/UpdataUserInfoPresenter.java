/*
 * Sends an edited user profile to the user service and relays the outcome to an ISimpleView: the
 * raw JSON reply on success, a bare error signal on failure.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class UpdataUserInfoPresenter extends BasePresenter<ISimpleView> {

    public UpdataUserInfoPresenter(ISimpleView view) {
        // Both callbacks below reach the view through attachedView, so it is attached before any
        // request can start.
        attachView(view);
    }

    public void upDataUserInfo(String utoken,String uheader,String unickname,String sex,String uinfo,String uprov,String ucity){
        addApiSubscribeForJson(ServiceFactory.getUserService().upDataUserInfo(utoken, uheader, unickname,
                sex, uinfo, uprov, ucity), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String json) {
                attachedView.reqSuccess(json);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                // Inherited error handling runs first; the code and message go no further, so the
                // view only learns that the update failed.
                super.onHandleError(code, msg);
                attachedView.reqError();
            }
        });
    }
}
