/*
 * Loads one page of subscriptions by posting a JSON body with the token and page number, then
 * routes the result to a paged list view by page number and result size.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.SubScribeInfoV2;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class SubScribeListV2Presenter extends BasePresenter<PagedListView<SubScribeInfoV2>> {


    public SubScribeListV2Presenter(PagedListView<SubScribeInfoV2> view) {
        attachView(view);
    }

    public void loadSubScribesV2(String token, int page) {
        // For token abc and page 2 the body is {"utoken":"abc","pages":2}; pages is a JSON number,
        // while the other presenters send the page as text.
        String params = "{\"utoken\":\"" + token + "\",\"pages\":" + page + "}";
        // JSON_TYPE comes from the presenter's supertype and sets the body's media type.
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(JSON_TYPE, params);
        subscribe2(ApiClient.createSubscribeApi().getSubscribeListV2(requestBody),
                new BaseObserver<List<SubScribeInfoV2>>() {
                    @Override
                    protected void onSuccess(List<SubScribeInfoV2> data) {
                        // A page above 1 appends or reports no more data; page 1 or lower
                        // refreshes or shows empty. There is no null-view check.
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
                        view.loadingError();
                    }
                });

    }
}
