/*
 * Loads a personal page by lid through the home API and shows it through a DetailView typed to
 * PersonalPageInfo.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest.view.DetailView;

public class PersonalPageDetailPresenter extends BasePresenter<DetailView<PersonalPageInfo>> {

    public PersonalPageDetailPresenter(DetailView<PersonalPageInfo> view) {
        attachView(view);
    }

    public void loadPersonalPage(String utoken, String lid) {
        // utoken and lid pass unchanged to getPersonalPage, and the typed BaseObserver delivers
        // the PersonalPageInfo to getDetailSuccess.
        subscribe(ApiClient.createHomeApi().getPersonalPage(utoken, lid),
                new BaseObserver<PersonalPageInfo>() {
                    @Override
                    protected void onSuccess(PersonalPageInfo info) {
                        view.getDetailSuccess(info);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // getDetailError takes no arguments, so only the base handler sees code
                        // and msg.
                        view.getDetailError();
                    }
                });
    }
}
