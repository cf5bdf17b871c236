/*
 * Feeds a single FoundView with three independent lists: questions, courses and home circles, each
 * from its own request. Unlike the list presenters, it does no paging dispatch. Each success
 * passes the list as received, empty or not, to a type-specific success callback. Each failure
 * goes to a matching error callback after the base handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.FoundView;

import java.util.List;

public class FoundListPresenter extends BasePresenter<FoundView> {

    public FoundListPresenter(FoundView attachedView) {
        attachView(attachedView);
    }

    public void getQueationList(String utoken, String gid, int pages, String limit) {
        // pages goes out as a string. The view gets getQuestionSuccess even for an empty page, so
        // any end-of-list handling is up to FoundView.
        addApiSubscribe(ServiceFactory.getQueationService().getQueationList(utoken, gid, pages + "", limit), new BaseObserver<List<QuestionInfoNew>>() {
            @Override
            protected void onHandleSuccess(List<QuestionInfoNew> questionInfos) {
                attachedView.getQuestionSuccess(questionInfos);

            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getQuestionError();
            }
        });
    }

    public void getCourseList(String utoken, String gid, int pages, String limit) {
        // This is the same service call as CourseListPresenter.getCourseList, but the whole result
        // goes to getCourseSuccess.
        addApiSubscribe(ServiceFactory.getCourseService().getCourseList(utoken, gid, pages + "", limit), new BaseObserver<List<CourseInfo>>() {
            @Override
            protected void onHandleSuccess(List<CourseInfo> courseInfos) {
                attachedView.getCourseSuccess(courseInfos);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getCourseError();
            }
        });
    }

    public void getCircleList(String utoken) {
        // Only the token is sent; this request has no paging or group filter.
        addApiSubscribe(ServiceFactory.getCircleService().getHomeCircleList(utoken), new BaseObserver<List<CirecleInfo>>() {
            @Override
            protected void onHandleSuccess(List<CirecleInfo> cirecleInfos) {
                attachedView.getCircleSuccess(cirecleInfos);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getCircleError();
            }
        });
    }
}
