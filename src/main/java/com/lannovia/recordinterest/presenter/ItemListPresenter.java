/*
 * Loads the consulting item list in pages and feeds it into a paged list view. The page number
 * decides whether results are appended (above 1) or replace the list (1 or lower). An empty
 * response maps to noMoreData in the first case and to emptyData in the second.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.WechatItemInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class ItemListPresenter extends BasePresenter<PagedListView<WechatItemInfo>> {

    public ItemListPresenter(PagedListView<WechatItemInfo> view) {
        attachView(view);
    }

    /**
     * page is final so the observer can read it when the response arrives. It is sent as its
     * decimal string, e.g. 1 becomes "1".
     */
    public void loadItemList(String utoken, final int page, String search) {
        subscribe2(ApiClient.createConsultingApi().getConsultingList(utoken, "" + page, search),
                new BaseObserver<List<WechatItemInfo>>() {
                    @Override
                    protected void onSuccess(List<WechatItemInfo> data) {
                        // Example: page 2 returning 10 items calls upLoadData, and page 1
                        // returning none calls emptyData.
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
