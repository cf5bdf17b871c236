/*
 * Loads one page of chat teachers and routes the result to the paged view. The token and page
 * number are written into a JSON body for the chat API. The reply then goes to refresh, append,
 * empty or no-more-data, depending on the page number and whether it is empty. Errors call
 * loadingError after the base handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuichchatTeacherInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class QuickchatTeacherPagePresenter extends BasePresenter<PagedListView<QuichchatTeacherInfo>> {

    public QuickchatTeacherPagePresenter(PagedListView<QuichchatTeacherInfo> pagedListView) {
        attachView(pagedListView);
    }

    public void loadTeacherPage(String utoken, final int page) {
        // The page goes in as a JSON number, not a string; token abc with page 2 gives
        // {"utoken":"abc","pages":2}.
        String json = "{\"utoken\":\"" + utoken + "\",\"pages\":" + page +"}";
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON_TYPE, json);
        subscribe(ApiClient.createChatApi().getTeacherList(body), new BaseObserver<List<QuichchatTeacherInfo>>() {

            @Override
            protected void onSuccess(List<QuichchatTeacherInfo> quichchatTeacherInfoList) {
                // Later pages are appended, the first page replaces the list
                if (page > 1) {
                    // On page 2 or above, an empty reply ends paging through noMoreData instead of
                    // appending nothing.
                    if (quichchatTeacherInfoList.size() > 0) {
                        view.upLoadData(quichchatTeacherInfoList);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    // Any page value of 1 or less lands here, so page 0 also replaces the list or
                    // shows the empty state.
                    if (quichchatTeacherInfoList.size() > 0) {
                        view.refreshData(quichchatTeacherInfoList);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.loadingError();
            }
        });
    }
}
