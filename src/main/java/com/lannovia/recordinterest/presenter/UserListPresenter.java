/*
 * Loads the list returned by the laud API's getLaudList, scoped by project and crowd ids, page by
 * page into a paged list view. Pages above 1 append results or end paging, and page 1 replaces the
 * list or shows the empty state.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class UserListPresenter extends BasePresenter<PagedListView<UserInfo>> {

    public UserListPresenter(PagedListView<UserInfo> view) {
        attachView(view);
    }

    /**
     * lq_project_id and lq_crowd_id are forwarded unchanged to scope the list. page is final for
     * the observer and is sent as its decimal string.
     */
    public void loadUsers(String utoken, String lq_project_id, String lq_crowd_id, final int page, String search) {
        subscribe2(ApiClient.createLaudApi().getLaudList(utoken, lq_project_id, lq_crowd_id, "" + page, search),
                new BaseObserver<List<UserInfo>>() {
                    @Override
                    protected void onSuccess(List<UserInfo> data) {
                        // Example: page 5 with 0 users calls noMoreData, and page 1 with 8 users
                        // calls refreshData.
                        if (page > 1) {
                            if (data.size() > 0) {
                                view.upLoadData(data);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (data.size() > 0) {
                                view.refreshData(data);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String errMsg) {
                        super.showError(code, errMsg);
                        view.loadingError();
                    }
                });
    }

}
