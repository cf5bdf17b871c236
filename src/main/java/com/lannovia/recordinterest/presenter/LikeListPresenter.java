/*
 * Loads one page of likes from the home API and sends them to a paged list view, choosing among
 * appending, no-more-data, refresh and empty by page number and result size.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.LikeInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class LikeListPresenter extends BasePresenter<PagedListView<LikeInfo>> {

    public LikeListPresenter(PagedListView<LikeInfo> likeView) {
        attachView(likeView);
    }

    public void loadLikes(String token, int page, String limit) {
        // page is converted to text for the request, e.g. 4 becomes "4".
        subscribe2(ApiClient.createHomeApi().listSpecialLikes(token, page + "", limit),
                new BaseObserver<List<LikeInfo>>() {
                    @Override
                    protected void onSuccess(List<LikeInfo> likeInfos) {
                        // There is no null-view check here, so the view must still be attached
                        // when the reply arrives.
                        if (page > 1) {
                            if (likeInfos.size() > 0) {
                                view.upLoadData(likeInfos);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (likeInfos.size() > 0) {
                                view.refreshData(likeInfos);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        // Runs the base error handling first, then tells the view the page failed
                        // to load.
                        view.loadingError();
                    }
                });
    }
}
