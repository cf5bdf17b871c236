/*
 * Fetches the consulting order detail for one bill id and passes it to a detail view. A success
 * hands the object to getDetailSuccess unchanged. An error runs the base observer's handling and
 * then calls getDetailError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.WechatOrderDetail;
import com.lannovia.recordinterest.view.DetailView;

public class OrderDetailPresenter extends BasePresenter<DetailView<WechatOrderDetail>> {

    public OrderDetailPresenter(DetailView<WechatOrderDetail> view) {
        attachView(view);
    }

    /**
     * Besides the token, lq_bill_id is the only key sent; there is no paging or local lookup.
     */
    public void loadOrderDetail(String utoken, String lq_bill_id) {
        subscribe2(ApiClient.createConsultingApi().getConsultingInfo(utoken, lq_bill_id),
                new BaseObserver<WechatOrderDetail>() {
                    @Override
                    protected void onSuccess(WechatOrderDetail data) {
                        view.getDetailSuccess(data);
                    }

                    @Override
                    protected void showError(int code, String errMsg) {
                        super.showError(code, errMsg);
                        view.getDetailError();
                    }
                });
    }
}
