/*
 * Loads question orders filtered by type one page at a time. It sends type, page and limit to the
 * order service and picks a list-view callback from the page number and result size.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.OrderForMyQuesion;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

/**
 * 列表数据，支持刷新加载
 */

public class OrderQuestionListPresenter extends BasePresenter<IListView<OrderForMyQuesion>> {

    public OrderQuestionListPresenter(IListView<OrderForMyQuesion> iListView) {
        attachView(iListView);
    }

    public void getOrderForMyQuestion(String utoken, String type, int pages, String limit) {
        // pages is joined with an empty string, so page 4 is sent as "4"; type and limit are
        // already strings and pass through as given.
        addApiSubscribe(ServiceFactory.getOrderService().getMyQuestionOrder(utoken, type,
                pages + "", limit),
                new BaseObserver<List<OrderForMyQuesion>>() {
            @Override
            protected void onHandleSuccess(List<OrderForMyQuesion> list) {
                // Example: page 1 returning 5 items calls refreshData, page 1 returning none calls
                // emptyData, and page 2 returning none calls noMoreData.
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
                // Errors on any page, first or later, reach the view only as loadingError.
                attachedView.loadingError();
            }
        });
    }
}
