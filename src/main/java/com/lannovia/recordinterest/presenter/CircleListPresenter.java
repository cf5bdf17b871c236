/*
 * Fetches one page of circles for a list screen and turns the result into one of the four
 * IListView paging callbacks, or into loadingError on failure. The page number is an int here but
 * is sent to the service as a string.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

public class CircleListPresenter extends BasePresenter<IListView<CirecleInfo>> {

    public CircleListPresenter(IListView<CirecleInfo> attachedView) {
        attachView(attachedView);
    }

    public void getCircleList(String utoken, String gid, int pages, String limit) {
        // pages + "" turns, for example, 3 into "3"; limit is passed on unchanged.
        addApiSubscribe(ServiceFactory.getCircleService().getCircleList(utoken, gid, pages + "", limit), new BaseObserver<List<CirecleInfo>>() {
            @Override
            protected void onHandleSuccess(List<CirecleInfo> cirecleInfos) {
                // Page 2 or later either appends (upLoadData) or signals the end (noMoreData).
                // Page 1, and any value below 1, either replaces the list (refreshData) or shows
                // the empty state. size() is called without a null check, so the observer must
                // deliver a non-null list.
                if (pages > 1) {
                    if (cirecleInfos.size() > 0) {
                        attachedView.upLoadData(cirecleInfos);
                    } else {
                        attachedView.noMoreData();
                    }
                } else {
                    if (cirecleInfos.size() > 0) {
                        attachedView.refreshData(cirecleInfos);
                    } else {
                        attachedView.emptyData();
                    }
                }
            }

            @Override
            protected void onHandleError(int code, String msg) {
                super.onHandleError(code, msg);
                attachedView.loadingError();
            }
        });
    }
}
