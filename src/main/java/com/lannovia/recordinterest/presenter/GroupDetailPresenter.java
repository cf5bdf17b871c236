/*
 * Loads the profile details of one group and hands the result or a failure to the attached detail
 * view. The flow is a single request with one of two outcomes.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.GroupProfileInfo;
import com.lannovia.recordinterest.view.DetailView;

public class GroupDetailPresenter extends BasePresenter<DetailView<GroupProfileInfo>> {

    public GroupDetailPresenter(DetailView<GroupProfileInfo> view) {
        attachView(view);
    }

    public void loadGroupDetail(String token, String groupId) {
        subscribe(ApiClient.createChatApi().getGroupInfo(token, groupId), new BaseObserver<GroupProfileInfo>() {
            @Override
            protected void onSuccess(GroupProfileInfo detailInfo) {
                // The profile object is passed to the view as it is received.
                view.getDetailSuccess(detailInfo);
            }

            @Override
            protected void showError(int errorCode, String msg) {
                // Base error handling runs first, then the view is told the load failed.
                super.showError(errorCode, msg);
                view.getDetailError();
            }
        });
    }


}
