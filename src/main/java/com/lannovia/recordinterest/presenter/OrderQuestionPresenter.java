/*
 * Loads the detail of one question order by id and forwards it to a detail view, or signals
 * failure after the base observer's error handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.OrderDetailQuestion;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.view.IDetailView;

/**
 * 获取问题详情
 */

public class OrderQuestionPresenter extends BasePresenter<IDetailView<OrderDetailQuestion>> {

    public OrderQuestionPresenter(IDetailView<OrderDetailQuestion> iDetailView) {
        attachView(iDetailView);
    }

    // 使用应用当前保存的 token，而不是传入的 utoken
    public void getOrderQuestionDetail(String utoken, String id) {
        // The token is read from the MyApplication singleton each time this runs, so a token
        // stored later is used by the next request without rebuilding the presenter.
        addApiSubscribe(ServiceFactory.getOrderService()
                        .getMyQuestionOrderDetail(MyApplication.getInstance().getToken(), id),
                new BaseObserver<OrderDetailQuestion>() {
                    @Override
                    protected void onHandleSuccess(OrderDetailQuestion question) {
                        attachedView.getDetailSuccess(question);
                    }

                    @Override
                    protected void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // No error code or message reaches the view; getDetailError is called only
                        // after super.onHandleError returns.
                        attachedView.getDetailError();
                    }
                });
    }

}
