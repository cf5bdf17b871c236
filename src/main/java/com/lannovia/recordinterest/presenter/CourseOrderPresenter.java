/*
 * Loads pages of the user's course orders, filtered by data, and drives a PagedListView. The first
 * page refreshes or empties the list, later pages append or mark the end, and failures go to
 * loadingError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.OrderForCourse;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class CourseOrderPresenter extends BasePresenter<PagedListView<OrderForCourse>> {

    public CourseOrderPresenter(PagedListView<OrderForCourse> view) {
        attachView(view);
    }

    public void loadCourseOrders(String utoken,final int page,String data) {
        // page becomes a decimal string such as "2" for the request, and is final so the observer
        // can test it.
        subscribeData(ApiClient.createCourseApi().listMyCourses(utoken,page+"",data),
                new BaseObserver<List<OrderForCourse>>() {
            @Override
            protected void onSuccess(List<OrderForCourse> orderForCourseList) {
                // Page 0 or below also takes the first-page branch; e.g. page 4 returning three
                // rows calls upLoadData, while page 1 returning none calls emptyData.
                if (page > 1) {
                    if (orderForCourseList.size() > 0) {
                        view.upLoadData(orderForCourseList);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (orderForCourseList.size() > 0) {
                        view.refreshData(orderForCourseList);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.loadingError();
            }
        });
    }

}
