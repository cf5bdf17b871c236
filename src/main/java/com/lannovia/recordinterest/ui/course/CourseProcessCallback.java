/*
 * Hands a player model and its course detail to the screen that shows them.
 */
package com.lannovia.recordinterest.ui.course;

import com.lannovia.recordinterest.model.bean.CourseDetail;
import com.tencent.liteav.demo.play.SuperPlayerModel;

public interface CourseProcessCallback {
    void process(SuperPlayerModel model, CourseDetail courseDetail);
}
