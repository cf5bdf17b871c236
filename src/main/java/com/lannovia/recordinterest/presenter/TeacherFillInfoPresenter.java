/*
 * Fetches the information a teacher filled in for one consulting record and delivers it to a
 * detail view. A success passes the object through unchanged. An error runs the base observer's
 * handling and then calls getDetailError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.WechatTeacherFillInfo;
import com.lannovia.recordinterest.view.DetailView;

public class TeacherFillInfoPresenter extends BasePresenter<DetailView<WechatTeacherFillInfo>> {

    public TeacherFillInfoPresenter(DetailView<WechatTeacherFillInfo> view) {
        attachView(view);
    }

    /**
     * lq_consulting_ftid keys the record. This calls a different endpoint from
     * EvaluationDetailPresenter even though it takes the same kind of id.
     */
    public void loadTeacherFillInfo(String utoken, String lq_consulting_ftid) {
        subscribe2(ApiClient.createConsultingApi().getTeacherConsultingInfo(utoken, lq_consulting_ftid),
                new BaseObserver<WechatTeacherFillInfo>() {
                    @Override
                    protected void onSuccess(WechatTeacherFillInfo data) {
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
