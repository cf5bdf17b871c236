/*
 * Pages through the current user's liked items and drives an IListView with the shared first-load
 * versus further-page rules. Only the token and paging values are sent; no item id filters the
 * request.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.LikeInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IListView;

import java.util.List;

public class MyLikePresenter extends BasePresenter<IListView<LikeInfo>> {

    public MyLikePresenter(IListView<LikeInfo> attachedView) {
        attachView(attachedView);
    }

    public void getMyLike(String utoken, int pages, String limit) {
        // pages is turned into a string, so 1 becomes "1"; limit is passed unchanged.
        addApiSubscribe(ServiceFactory.getOtherService().getMyLike(utoken, pages + "", limit), new BaseObserver<List<LikeInfo>>() {
            @Override
            protected void onHandleSuccess(List<LikeInfo> likeInfos) {
                // With pages above 1, a non-empty list calls upLoadData and an empty one calls
                // noMoreData. With pages of 1 or less, a non-empty list calls refreshData and an
                // empty one calls emptyData. likeInfos must be non-null, since size() is called on
                // it directly.
                if (pages > 1) {
                    if (likeInfos.size() > 0) {
                        attachedView.upLoadData(likeInfos);
                    } else {
                        attachedView.noMoreData();
                    }
                } else {
                    if (likeInfos.size() > 0) {
                        attachedView.refreshData(likeInfos);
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
