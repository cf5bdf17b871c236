/*
 * Fetches the detail of one of the user's course orders, chosen by the data string. The parsed
 * MyCourseDetail goes to a DetailView; on failure, getDetailError is called after the base
 * observer's error handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.MyCourseDetail;
import com.lannovia.recordinterest.view.DetailView;

/**
 * 全部课程订单详情
 */

public class CourseDetailPresenter extends BasePresenter<DetailView<MyCourseDetail>> {

    public CourseDetailPresenter(DetailView<MyCourseDetail> view) {
        attachView(view);
    }

    public void loadCourseDetail(String utoken, String data){
        // data is forwarded unchanged as the second argument to getMyCourseDetail.
        subscribeData(ApiClient.createCourseApi().getMyCourseDetail(utoken,data), new BaseObserver<MyCourseDetail>() {
            @Override
            protected void onSuccess(MyCourseDetail myCourseDetail) {
                view.getDetailSuccess(myCourseDetail);
            }

            @Override
            protected void showError(int errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.getDetailError();
            }
        });
    }
}
