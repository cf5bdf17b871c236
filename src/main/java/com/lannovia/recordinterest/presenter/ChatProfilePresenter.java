/*
 * Fetches the teachers of one group and passes the list on to the attached view as it is, or tells
 * the view the load failed. No paging applies.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

public class ChatProfilePresenter extends BasePresenter<DataListView<ChatProfileInfo>> {


    public ChatProfilePresenter(DataListView<ChatProfileInfo> view) {
        attachView(view);
    }

    public void loadChatProfile(String token, String groupId) {
        subscribe(ApiClient.createChatApi().getGroupTeachers(token, groupId), new BaseObserver<List<ChatProfileInfo>>() {
            @Override
            protected void onSuccess(List<ChatProfileInfo> chatProfileInfos) {
                // The list is forwarded unchanged, so the view has to handle a null or empty list
                // itself.
                view.getDataSuccess(chatProfileInfos);
            }

            @Override
            protected void showError(int errorCode, String msg) {
                // The base class handles the error first, then the view gets its failure callback.
                super.showError(errorCode, msg);
                view.getDataError();
            }
        });
    }
}
