/*
 * Loads one page of program center orders and tells a PagedErrorView whether to replace the list,
 * append to it, mark the end or show an empty state, based on the page number and the size of the
 * result.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.ProgramCenterOrderItemInfo;
import com.lannovia.recordinterest.view.PagedErrorView;

import java.util.List;

public class ProgramCenterOrderPresenter extends BasePresenter<PagedErrorView<ProgramCenterOrderItemInfo>> {

    public ProgramCenterOrderPresenter(PagedErrorView<ProgramCenterOrderItemInfo> view) {
        attachView(view);
    }

    /**
     * page is final so the observer can read it when the response arrives. page + "" sends it as
     * decimal text, so 3 becomes "3".
     */
    public void loadProgramCenterOrders(String token, String form_id, final int page, String state) {
        subscribe(ApiClient.createProgramCenterApi().listProgramOrders(token, form_id, page + "", state),
                new BaseObserver<List<ProgramCenterOrderItemInfo>>() {
                    @Override
                    protected void onSuccess(List<ProgramCenterOrderItemInfo> orders) {
                        // A page above 1 appends through upLoadData, or reports noMoreData when
                        // the page came back empty. Page 1 or lower replaces the list through
                        // refreshData, or reports emptyData when empty. For example, page 3 with
                        // zero orders gives noMoreData, while page 1 with zero gives emptyData.
                        if (page > 1) {
                            if (orders.size() > 0) {
                                view.upLoadData(orders);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (orders.size() > 0) {
                                view.refreshData(orders);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // Unlike the other paged loaders here, this one forwards both the error
                        // code and the message to the view.
                        view.showErrorCode(code, msg);
                    }
                });
    }
}
