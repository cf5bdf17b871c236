/*
 * Requests the question price and returns it to an IDetailView, using the same success and error
 * shape as the detail presenters. The request takes no token or other argument.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.bean.PriceInfo;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IDetailView;

public class GetPricePresenter extends BasePresenter<IDetailView<PriceInfo>> {

    public GetPricePresenter(IDetailView<PriceInfo> attachedView) {
        attachView(attachedView);
    }

    public void getQuestionPrice() {
        addApiSubscribe(ServiceFactory.getQueationService().getQuestionPrice(), new BaseObserver<PriceInfo>() {
            @Override
            protected void onHandleSuccess(PriceInfo priceInfo) {
                attachedView.getDetailSuccess(priceInfo);
            }

            @Override
            protected void onHandleError(int code, String msg) {
                // The base error handling runs before getDetailError, so the view reacts after it.
                super.onHandleError(code, msg);
                attachedView.getDetailError();
            }
        });
    }
}
