/*
 * Runs a search through the search API and returns the unparsed response string to ResultView. On
 * failure it calls getResultError after the base handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.base.StringObserver;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.view.ResultView;

public class ResultPresenter extends BasePresenter<ResultView> {

    public ResultPresenter(ResultView resultView) {
        attachView(resultView);
    }

    public void getResult(String token, String parent, String isPerfect, int page, String keyword) {
        // The page number goes to the API as a decimal string, so page 3 is sent as "3"; the other
        // filters pass through unchanged.
        subscribeString(ApiClient.createSearchApi().searchList(token, parent, isPerfect, "" + page, keyword), new StringObserver() {

            @Override
            protected void onSuccess(String s) {
                view.getResultSuccess(s);
            }

            @Override
            protected void showError(String code, String msg) {
                super.showError(code, msg);
                view.getResultError();
            }
        });
    }
}
