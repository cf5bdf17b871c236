/*
 * Loads the consulting orders of one project page by page into a paged list view. The page number
 * sent with the request also picks the view callback when the list arrives. Pages above 1 append
 * results or end paging, and page 1 replaces the list or shows it empty.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.WechatOrderItemInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class OrderItemListPresenter extends BasePresenter<PagedListView<WechatOrderItemInfo>> {

    public OrderItemListPresenter(PagedListView<WechatOrderItemInfo> view) {
        attachView(view);
    }

    /**
     * lq_project_id scopes the orders. page is final because the observer reads it later, and it
     * is sent as its decimal string.
     */
    public void loadOrderItems(String utoken, String lq_project_id, final int page, String search) {
        subscribe2(ApiClient.createConsultingApi().getConsultingOrders(utoken, lq_project_id, "" + page, search),
                new BaseObserver<List<WechatOrderItemInfo>>() {
                    @Override
                    protected void onSuccess(List<WechatOrderItemInfo> data) {
                        // Example: page 4 with an empty list calls noMoreData, and page 1 with 5
                        // orders calls refreshData.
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
