/*
 * Fetches the program center service list for a state and key and hands it whole to a
 * DataListView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.ProgramCenterServiceListItemInfo;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

public class ProgramCenterServicePresenter
        extends BasePresenter<DataListView<ProgramCenterServiceListItemInfo>> {

    public ProgramCenterServicePresenter(DataListView<ProgramCenterServiceListItemInfo> view) {
        attachView(view);
    }

    public void loadProgramCenterServices(String token, String state, String key) {
        // There is no paging here. The full list from getProgramServiceInfo goes to getDataSuccess
        // unchanged, and an empty list gets no separate callback.
        subscribe(ApiClient.createProgramCenterApi().getProgramServiceInfo(token, state, key),
                new BaseObserver<List<ProgramCenterServiceListItemInfo>>() {
                    @Override
                    protected void onSuccess(List<ProgramCenterServiceListItemInfo> services) {
                        view.getDataSuccess(services);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // Only the base handler sees code and msg; getDataError carries no
                        // details.
                        view.getDataError();
                    }
                });
    }
}
