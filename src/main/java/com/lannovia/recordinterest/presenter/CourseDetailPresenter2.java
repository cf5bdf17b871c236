/*
 * Fetches one course's detail for a DetailView. getCourseDetail subscribes to the course API call,
 * and its observer hands the result to getDetailSuccess or, after the base error handling, calls
 * getDetailError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.CourseDetail;
import com.lannovia.recordinterest.view.DetailView;

/**
 * 微课详情 course/courseinfo
 */
public class CourseDetailPresenter2 extends BasePresenter<DetailView<CourseDetail>> {

    public CourseDetailPresenter2(DetailView<CourseDetail> view) {
        attachView(view);
    }

    public void getCourseDetail(String utoken, String cid) {
        subscribe(ApiClient.createCourseApi().getCourseDetail(utoken, cid), new BaseObserver<CourseDetail>() {
            @Override
            protected void onSuccess(CourseDetail detail) {
                view.getDetailSuccess(detail);
            }

            @Override
            protected void showError(int code, String msg) {
                // The base showError runs first, so its shared error handling still happens before
                // the view is told to show its own error state.
                super.showError(code, msg);
                view.getDetailError();
            }
        });
    }
}
