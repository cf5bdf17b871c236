/*
 * Drives the home screen with four independent requests, one per section: recommended courses,
 * recommended circles, free hot questions and the question list. Each method subscribes to one API
 * call and forwards the returned list to its own HomeView method. Every failure, from whichever
 * section, runs the base error handling and then the same showNetworkError, so the view cannot
 * tell which section failed. No call depends on another, so they can be made in any order or
 * repeated on their own, for example to refresh only the circles.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.view.HomeView;

import java.util.List;

/**
 * 首页：推荐微课、推荐圈子、回答、热门免费回答
 */
public class HomePresenter extends BasePresenter<HomeView> {

    public HomePresenter(HomeView view) {
        attachView(view);
    }

    //推荐微课 course/courselist
    public void loadCourses(String utoken, String type, String tagId, String gid, String pages, String keys, String limit, String isteacher) {
        // All eight arguments go to the course list request unchanged and in this order; pages and
        // limit arrive here already as strings.
        subscribe(ApiClient.createCourseApi().listCourses(utoken, type, tagId, gid, pages, keys, limit, isteacher),
                new BaseObserver<List<CourseInfo>>() {
                    @Override
                    protected void onSuccess(List<CourseInfo> courses) {
                        view.showCourses(courses);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        view.showNetworkError();
                    }
                });
    }

    //推荐圈子（换一换）
    public void loadCircles(String utoken) {
        // Only the token is sent, so a repeated call simply asks the same endpoint again.
        subscribe(ApiClient.createCircleApi().listRecommendCircles(utoken), new BaseObserver<List<CirecleInfo>>() {
            @Override
            protected void onSuccess(List<CirecleInfo> circles) {
                view.showCircles(circles);
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.showNetworkError();
            }
        });
    }

    //热门回答（免费）
    public void loadHotQuestions(String utoken, String type, int page, String limit) {
        // The third argument is fixed to "1" for this free list, and page is turned into a string.
        // loadAnswers makes a similar request without that fixed value and reports to
        // showQuestions instead.
        subscribe(ApiClient.createQuestionApi().listFreeQuestions(utoken, type, "1", "" + page, limit),
                new BaseObserver<List<QuestionInfoNew>>() {
                    @Override
                    protected void onSuccess(List<QuestionInfoNew> questions) {
                        view.showHotQuestions(questions);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        view.showNetworkError();
                    }
                });
    }

    //回答（付费后重新加载）
    public void loadAnswers(String utoken, String type, int page, String limit) {
        subscribe(ApiClient.createQuestionApi().listQuestions(utoken, type, "" + page, limit),
                new BaseObserver<List<QuestionInfoNew>>() {
                    @Override
                    protected void onSuccess(List<QuestionInfoNew> questions) {
                        view.showQuestions(questions);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        view.showNetworkError();
                    }
                });
    }
}
