/*
 * Loads a group's bulletins page by page into a paged list view. It uses subscribe2 rather than
 * subscribe, and maps each result to refreshData, upLoadData, noMoreData or emptyData by page
 * number and emptiness. Both callbacks check the view first, so a result that arrives after the
 * view is gone is dropped.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.GroupBulletinInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

/**
 * 群公告列表（im/groupnoticelist，分页）
 */
public class GroupBulletinListPresenter extends BasePresenter<PagedListView<GroupBulletinInfo>> {

    public GroupBulletinListPresenter(PagedListView<GroupBulletinInfo> view) {
        attachView(view);
    }

    /**
     * page is turned into a string for the request and kept final so the observer can compare it
     * with 1 when the result arrives; a page of 1 or less counts as the first page.
     */
    public void loadBulletins(String token, String groupId, final int page) {
        subscribe2(ApiClient.createChatApi().getGroupNoticesPaged(token, groupId, page + ""),
                new BaseObserver<List<GroupBulletinInfo>>() {
                    @Override
                    protected void onSuccess(List<GroupBulletinInfo> data) {
                        if (view == null)
                            return;
                        // 第一页替换列表，之后的页追加；空页分别是无数据、无更多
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
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // The base error handling still runs when the view is null; only the
                        // loadingError call is skipped.
                        if (view == null)
                            return;
                        view.loadingError();
                    }
                });
    }
}
