/*
 * Fetches a list of AddressInfo for a user token through the address API's listCities call and
 * hands it to a DataListView. The whole list goes to getDataSuccess. On failure, the base
 * observer's own error handling runs first, then getDataError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.AddressInfo;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

public class AddressPresenter extends BasePresenter<DataListView<AddressInfo>> {

    public AddressPresenter(DataListView<AddressInfo> view) {
        attachView(view);
    }

    public void loadAddresses(String utoken) {
        subscribeData(ApiClient.createAddressApi().listCities(utoken), new BaseObserver<List<AddressInfo>>() {
            @Override
            protected void onSuccess(List<AddressInfo> result) {
                view.getDataSuccess(result);
            }

            @Override
            protected void showError(int errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getDataError();
            }
        });
    }
}
