/*
 * Fetches one page of circle orders and routes it to a paged list view. It picks the refresh,
 * append, empty or end-of-data callback from the page number and the size of the returned list.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.OrderForCircle;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

public class OrderCircleListPresenter extends BasePresenter<IListView<OrderForCircle>> {

    public OrderCircleListPresenter(IListView<OrderForCircle> view) {
        attachView(view);
    }

    public void getOrderCircleList(String utoken, int pages, String limit) {
        // The page number is sent as text, so page 2 becomes "2", while limit passes through as
        // given.
        addApiSubscribe(ServiceFactory.getOrderService().getCircleOrder(utoken, pages + "", limit),
                new BaseObserver<List<OrderForCircle>>() {
            @Override
            protected void onHandleSuccess(List<OrderForCircle> list) {
                // Any page above 1 counts as loading more: page 3 with an empty list calls
                // noMoreData, while page 1 (or 0 or below) with an empty list calls emptyData.
                if (pages > 1) {
                    if (list.size() > 0) {
                        attachedView.upLoadData(list);
                    } else {
                        attachedView.noMoreData();
                    }

                } else {
                    if (list.size() > 0) {
                        attachedView.refreshData(list);
                    } else {
                        attachedView.emptyData();
                    }
                }
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.loadingError();
            }
        });
    }
}
