/*
 * Loads the whole list of TypeInfo entries, with no token or parameters, from the other service
 * and gives it to an ISimpleListView. The list is forwarded as it is, empty or not, to
 * getDataSuccess, while errors run the inherited handler and then getDataError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleListView;

import java.util.List;

public class TypePresenter extends BasePresenter<ISimpleListView<TypeInfo>> {

    public TypePresenter(ISimpleListView<TypeInfo> view) {
        attachView(view);
    }

    public void getTypeList() {
        addApiSubscribe(ServiceFactory.getOtherService().getTypeList(), new BaseObserver<List<TypeInfo>>() {
            @Override
            protected void onHandleSuccess(List<TypeInfo> typeInfos) {
                attachedView.getDataSuccess(typeInfos);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.getDataError();
            }
        });
    }
}
