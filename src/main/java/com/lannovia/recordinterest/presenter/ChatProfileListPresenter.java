/*
 * Loads the members of a group one page at a time and tells the attached list view whether to
 * replace its data, append to it, show an empty state or stop paging. The page number decides the
 * case: pages after the first mean loading more, and page 1 or lower means a fresh load.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class ChatProfileListPresenter extends BasePresenter<PagedListView<ChatProfileInfo>> {


    public ChatProfileListPresenter(PagedListView<ChatProfileInfo> view) {
        attachView(view);
    }

    public void loadChatProfiles(String token, String groupId, final int page) {
        // The page is sent as a string, for example 2 becomes "2".
        subscribe(ApiClient.createChatApi().getGroupMembersPaged(token, groupId, page + ""), new BaseObserver<List<ChatProfileInfo>>() {
            @Override
            protected void onSuccess(List<ChatProfileInfo> infoList) {
                // For a later page, a null or empty list means paging is done, and a non-empty one
                // is appended. For page 1 or lower, the same results instead show the empty state
                // or replace the list.
                if (page > 1) {
                    if (infoList == null) {
                        view.noMoreData();
                    } else if (infoList.size() > 0) {
                        view.upLoadData(infoList);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (infoList == null) {
                        view.emptyData();
                    } else if (infoList.size() > 0) {
                        view.refreshData(infoList);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int errorCode, String msg) {
                // Lets the base observer do its usual error handling first, then tells the view to
                // show a load failure.
                super.showError(errorCode, msg);
                view.loadingError();
            }
        });
    }
}
