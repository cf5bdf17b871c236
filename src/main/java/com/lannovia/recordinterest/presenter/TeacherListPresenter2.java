/*
 * Fetches teachers for a paged view in two ways. loadTeacherPage searches with filters and a page
 * number and routes the results as a paged list. loadTeachers fetches all teachers of a group in
 * one call. Both report failures through loadingError after the base handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class TeacherListPresenter2 extends BasePresenter<PagedListView<TeacherInfo>> {

    public TeacherListPresenter2(PagedListView<TeacherInfo> pagedListView) {
        attachView(pagedListView);
    }

    public void loadTeacherPage(String categoryId, String isSuitable, String isTu, final int page, String keyword) {
        // The page is sent as a decimal string, so page 2 goes out as "2". It is final so the
        // callback can tell a first load from a later one.
        subscribe(ApiClient.createTeacherApi().searchTeachers(categoryId, isSuitable, isTu, "" + page, keyword), new BaseObserver<List<TeacherInfo>>() {

            @Override
            protected void onSuccess(List<TeacherInfo> teacherInfoList) {
                // Page 2 or above appends the reply, or signals noMoreData when it is empty; page
                // 1 or below replaces the list, or shows the empty state when it is empty.
                if (page > 1) {
                    if (teacherInfoList.size() > 0) {
                        view.upLoadData(teacherInfoList);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (teacherInfoList.size() > 0) {
                        view.refreshData(teacherInfoList);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.loadingError();
            }
        });
    }

    public void loadTeachers(String subjectId, String categoryId) {
        subscribe(ApiClient.createTeacherApi().getGroupAllTeachers(subjectId, categoryId), new BaseObserver<List<TeacherInfo>>() {

            @Override
            protected void onSuccess(List<TeacherInfo> teacherInfoList) {
                // Every result, even an empty list, goes to upLoadData, so this path never calls
                // refreshData, emptyData or noMoreData.
                view.upLoadData(teacherInfoList);
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.loadingError();
            }
        });
    }
}
