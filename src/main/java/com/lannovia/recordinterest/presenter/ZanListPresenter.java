/*
 * Loads one page of the users who liked an item and routes the result to an IListView. The page
 * number decides whether a reply replaces the list or extends it, and an empty reply is told apart
 * from a failure.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

/**
 * @describe 点赞列表协调器
 */
public class ZanListPresenter extends BasePresenter<IListView<UserInfo>> {

    public ZanListPresenter(IListView<UserInfo> view) {
        attachView(view);
    }

    /**
     * pages is the page to fetch, counted from 1; limit is passed on unchanged as the page size.
     */
    public void getZanList(String utoken, String type, String pid, int pages, String limit) {
        // The int page is sent as text, so page 3 becomes "3".
        addApiSubscribe(ServiceFactory.getZanService().getZanList(utoken, type, pid, pages + "", limit),
                new BaseObserver<List<UserInfo>>() {
                    @Override
                    protected void onHandleSuccess(List<UserInfo> userInfos) {
                        // A page above 1 extends the list already shown: items go to upLoadData,
                        // while an empty reply means the end was reached and calls noMoreData.
                        if (pages > 1) {
                            if (userInfos.size() > 0)
                                attachedView.upLoadData(userInfos);
                            else
                                attachedView.noMoreData();
                        } else {
                            // Page 1, and any page number of 0 or below, replaces the list: items
                            // go to refreshData, and an empty reply calls emptyData.
                            if (userInfos.size() > 0)
                                attachedView.refreshData(userInfos);
                            else
                                attachedView.emptyData();
                        }
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        // Failures on any page end in loadingError after the inherited handling.
                        super.onHandleError(code, msg);
                        attachedView.loadingError();
                    }
                });
    }
}
