/*
 * Home screen contract with hooks to show and hide loading, separate setters for the circle,
 * course, hot-question and question lists (both question lists use QuestionInfoNew), and
 * network-error and empty states.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;

import java.util.List;

public interface HomeView {
    void showLoading();

    void showCircles(List<CirecleInfo> circles);

    void showCourses(List<CourseInfo> courses);

    void showHotQuestions(List<QuestionInfoNew> questions);

    void showQuestions(List<QuestionInfoNew> questions);

    void showNetworkError();

    void showEmpty();

    void hideLoading();
}
