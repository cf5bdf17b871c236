/*
 * Runs a keyword search of a given type and page and passes the raw JSON result to an ISimpleView
 * without parsing it. Unlike the question list, nothing branches on the page: every page,
 * including an empty one, goes to reqSuccess, so the view must tell first from later pages and
 * spot empty results itself.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.ISimpleView;

public class SearchPresenter extends BasePresenter<ISimpleView> {

    public SearchPresenter(ISimpleView simpleView) {
        attachView(simpleView);
    }

    public void getSearchResult(String utoken, String keys, String type, int pages, String limit) {
        // The page number is turned into text before sending, so 1 becomes "1".
        addApiSubscribeForJson(ServiceFactory.getSearchService().getSearchResult(utoken, keys, type, pages + "", limit),
                new BaseObserverForJson() {
                    @Override
                    protected void onHandleSuccess(String json) {
                        attachedView.reqSuccess(json);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        attachedView.reqError();
                    }
                });
    }
}
