/*
 * Callbacks for three separate loads: questions, courses and circles. Each has a success callback
 * carrying a list and an error callback carrying no data.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;

import java.util.List;

public interface FoundView {

    void getQuestionSuccess(List<QuestionInfoNew> questionInfoList);

    void getQuestionError();

    void getCourseSuccess(List<CourseInfo> courseInfoList);

    void getCourseError();

    void getCircleSuccess(List<CirecleInfo> circleInfoList);

    void getCircleError();

}
