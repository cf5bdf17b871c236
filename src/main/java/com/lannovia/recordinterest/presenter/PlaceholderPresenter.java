/*
 * Binds a request view to the base presenter and issues no requests of its own.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.view.ReqView;

public class PlaceholderPresenter extends BasePresenter<ReqView> {

    public PlaceholderPresenter(ReqView view) {
        attachView(view);
    }
}
