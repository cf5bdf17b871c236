/*
 * Success passes TeacherStatus with the scoreNum, wechatStr and wechatQRUrl strings; failure
 * passes nothing.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.TeacherStatus;

/**
 * 教师状态
 */

public interface TeacherStatusView {

    void getTeacherStatusSuccess(TeacherStatus status, String scoreNum, String wechatStr, String wechatQRUrl);// 获取老师的状态成功

    void getTeacherStatusError();// 获取老师状态失败

}
