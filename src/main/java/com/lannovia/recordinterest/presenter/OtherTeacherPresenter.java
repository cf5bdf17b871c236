/*
 * Fetches a list of TeacherInfo for a given token, tid and urgent flag from the question service
 * and hands the outcome to the attached ISimpleListView. The constructor attaches the view, so
 * attachedView is set before any request can be made, and each call of getOtherTeachers starts one
 * request through addApiSubscribe.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleListView;

import java.util.List;

public class OtherTeacherPresenter extends BasePresenter<ISimpleListView<TeacherInfo>> {

    public OtherTeacherPresenter(ISimpleListView<TeacherInfo> simpleListView) {
        attachView(simpleListView);
    }

    public void getOtherTeachers(String utoken, String tid, String urgent) {
        addApiSubscribe(ServiceFactory.getQueationService().getOtherTeacher(utoken, tid, urgent), new BaseObserver<List<TeacherInfo>>() {
            @Override
            protected void onHandleSuccess(List<TeacherInfo> teacherInfos) {
                attachedView.getDataSuccess(teacherInfos);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                // The inherited error handling runs first and the view is told afterwards; neither
                // the error code nor the message is passed on to the view.
                super.onHandleError(code, msg);
                attachedView.getDataError();
            }
        });
    }
}
