/*
 * Sends either the user's located city or edited profile fields, and hands the server's raw string
 * reply to the ReqView. Both requests use the same ReqObserver type: success goes to reqSuccess,
 * and failure goes to the base string error handling and then reqError. The view therefore cannot
 * tell which request answered.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ReqView;

/**
 * 上传定位城市、修改个人资料（省市），原始数据交给 reqSuccess
 */
public class LocationPresenter extends BasePresenter<ReqView> {

    public LocationPresenter(ReqView view) {
        attachView(view);
    }

    //定位城市 areacode
    public void updateCity(String utoken, String areacode) {
        subscribeString(ApiClient.createUserApi().updateUserCity(utoken, areacode), new ReqObserver());
    }

    //修改个人资料
    public void editUserInfo(String utoken, String uheader, String unickname, String sex, String uinfo, String uprov, String ucity) {
        subscribeString(ApiClient.createUserApi().updateUser(utoken, uheader, unickname, sex, uinfo, uprov, ucity), new ReqObserver());
    }

    /**
     * A new instance is made for each request, but every instance behaves the same way.
     */
    private class ReqObserver extends StringObserver {
        @Override
        protected void onSuccess(String result) {
            view.reqSuccess(result);
        }

        @Override
        protected void showError(String status, String msg) {
            super.showError(status, msg);
            view.reqError();
        }
    }
}
