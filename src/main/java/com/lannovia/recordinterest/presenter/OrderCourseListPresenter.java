/*
 * Pages through the user's course orders, turning the page number into text for the service and
 * mapping each response onto one of four list-view callbacks.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.OrderForCourse;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

public class OrderCourseListPresenter extends BasePresenter<IListView<OrderForCourse>> {

    public OrderCourseListPresenter(IListView<OrderForCourse> iListView) {
        attachView(iListView);
    }

    public void getOrderCourseList(String utoken, int pages, String limit) {
        addApiSubscribe(ServiceFactory.getCourseService().getMyCourseList(utoken, pages + "", limit),
                new BaseObserver<List<OrderForCourse>>() {
            @Override
            protected void onHandleSuccess(List<OrderForCourse> list) {
                // Page numbers above 1 mean appending: a non-empty page 2 goes to upLoadData and
                // an empty one to noMoreData. Page 1 or lower refreshes the list, or calls
                // emptyData when nothing came back.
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
                // Any failure, whether on first load or on a later page, ends in the same
                // loadingError callback with no code or message.
                super.onHandleError(code, msg);
                attachedView.loadingError();
            }
        });
    }
}
