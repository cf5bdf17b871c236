/*
 * Fetches wallet bill lists page by page and passes each result to a paged list view. Both load
 * methods send the page number as a string. They choose the view callback from the page number and
 * the list size: pages above 1 append results or signal the end, and page 1 (or lower) replaces
 * the list or shows the empty state. Errors reach loadingError after the base handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.BillInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class BillListPresenter extends BasePresenter<PagedListView<BillInfo>> {

    /**
     * The view is attached at construction so the observers below can reach it through view.
     */
    public BillListPresenter(PagedListView<BillInfo> view) {
        attachView(view);
    }

    /**
     * Loads bills filtered by pay_type. page is final because the observer reads it when the
     * response arrives, and it is sent as its decimal string, e.g. 2 becomes "2".
     */
    public void loadBills(String utoken, String pay_type, final int page, String search) {
        subscribe2(ApiClient.createWalletApi().listWalletBills(utoken, pay_type, "" + page, search),
                new BaseObserver<List<BillInfo>>() {
                    @Override
                    protected void onSuccess(List<BillInfo> data) {
                        // Example: page 3 returning 0 items calls noMoreData, while page 1
                        // returning 0 items calls emptyData.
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
                        // The base handling runs first, then the view is told the load failed.
                        super.showError(code, errMsg);
                        view.loadingError();
                    }
                });
    }

    /**
     * Same page handling as loadBills, but it calls a different wallet endpoint and uses
     * pay_status as the filter.
     */
    public void loadBillsFiltered(String utoken, String pay_status, final int page, String search) {
        subscribe2(ApiClient.createWalletApi().listMyLucoinBills(utoken, pay_status, "" + page, search),
                new BaseObserver<List<BillInfo>>() {
                    @Override
                    protected void onSuccess(List<BillInfo> data) {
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
