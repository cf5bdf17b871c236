/*
 * Fetches the teacher categories under the given parent id. It passes them to getTypeListSuccess,
 * or runs the base error handling and then getTypeListError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.view.TypeListView;

import java.util.List;

/**
 * 分类列表 teacherType/allTypes，pid 为空取一级分类
 */
public class TypeListPresenter extends BasePresenter<TypeListView> {

    public TypeListPresenter(TypeListView view) {
        attachView(view);
    }

    /**
     * pid goes to the request unchanged, and no user token is sent with this call.
     */
    public void getTypeList(String pid) {
        subscribe(ApiClient.createHomeApi().listTeacherTypes(pid), new BaseObserver<List<TypeInfo>>() {
            @Override
            protected void onSuccess(List<TypeInfo> typeInfos) {
                view.getTypeListSuccess(typeInfos);
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.getTypeListError();
            }
        });
    }
}
