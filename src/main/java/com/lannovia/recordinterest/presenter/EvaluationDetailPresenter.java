/*
 * Fetches one consulting comment detail, keyed by lq_consulting_ftid, and hands it to a detail
 * view. A success passes the object through unchanged. An error runs the base handling and then
 * calls getDetailError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.WechatEvaluationDetail;
import com.lannovia.recordinterest.view.DetailView;

public class EvaluationDetailPresenter extends BasePresenter<DetailView<WechatEvaluationDetail>> {

    public EvaluationDetailPresenter(DetailView<WechatEvaluationDetail> view) {
        attachView(view);
    }

    /**
     * There is no paging here: each call issues one request, and the view decides how to show the
     * returned detail.
     */
    public void loadDetail(String utoken, String lq_consulting_ftid) {
        subscribe2(ApiClient.createConsultingApi().getConsultingComment(utoken, lq_consulting_ftid),
                new BaseObserver<WechatEvaluationDetail>() {
                    @Override
                    protected void onSuccess(WechatEvaluationDetail data) {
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
