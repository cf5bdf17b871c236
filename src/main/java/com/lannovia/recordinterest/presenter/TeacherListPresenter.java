/*
 * Asks the question API for a random selection of teachers and hands the list to a DataListView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

public class TeacherListPresenter extends BasePresenter<DataListView<TeacherInfo>> {

    public TeacherListPresenter(DataListView<TeacherInfo> view) {
        attachView(view);
    }

    public void loadTeachers(String cate, String limit, String lower) {
        // cate, limit and lower pass to pickRandomTeacher as strings, unchanged and unchecked. The
        // returned list goes to getDataSuccess as is, and failure goes to getDataError without
        // details.
        subscribe(ApiClient.createQuestionApi().pickRandomTeacher(cate, limit, lower),
                new BaseObserver<List<TeacherInfo>>() {
                    @Override
                    protected void onSuccess(List<TeacherInfo> teachers) {
                        view.getDataSuccess(teachers);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        view.getDataError();
                    }
                });
    }
}
