/*
 * Loads one page of red envelope records from the large-live API and routes it to a paged list
 * view, choosing the callback from page number and result size.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.LargeLiveMyRedEnvelopeBean;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class RedEnvelopePresenter extends BasePresenter<PagedListView<LargeLiveMyRedEnvelopeBean>> {


    public RedEnvelopePresenter(PagedListView<LargeLiveMyRedEnvelopeBean> me) {
        attachView(me);
    }

    public void loadRedEnvelopes(String token, int page, String limit) {
        // page is sent as a string, e.g. 5 becomes "5", with limit passed as given.
        subscribe2(ApiClient.createLargeLiveApi().listMyRedEnvelopes(token, page + "", limit),
                new BaseObserver<List<LargeLiveMyRedEnvelopeBean>>() {

                    @Override
                    protected void onSuccess(List<LargeLiveMyRedEnvelopeBean> envelopeBeans) {
                        // Ignores a reply that arrives when no view is attached.
                        if(view==null)return;
                        // Page 2 onward either appends items or signals no more data when empty;
                        // page 1 or lower either refreshes the list or shows the empty state.
                        if (page > 1) {
                            if (envelopeBeans.size() > 0) {
                                view.upLoadData(envelopeBeans);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (envelopeBeans.size() > 0) {
                                view.refreshData(envelopeBeans);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        // Base handling runs even if the view is gone; only the view callback is
                        // guarded.
                        super.showError(code, msg);
                        if(view==null)return;
                        view.loadingError();
                    }
                });
    }
}
