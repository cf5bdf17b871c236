/*
 * Fetches a consulting room's homepage data and passes it to the room detail view together with
 * the caller's refresh flag. On failure the base handling runs and then the view's error callback.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.WechatRoomDetail;
import com.lannovia.recordinterest.view.WechatRoomDetailView;

public class RoomDetailPresenter extends BasePresenter<WechatRoomDetailView> {

    public RoomDetailPresenter(WechatRoomDetailView view) {
        attachView(view);
    }

    /**
     * refresh is not sent to the server. It is final so the observer can hand it back with the
     * result.
     */
    public void loadRoomDetail(String utoken, String lq_consulting_id, final boolean refresh) {
        subscribe2(ApiClient.createConsultingApi().getConsultingHomepage(utoken, lq_consulting_id),
                new BaseObserver<WechatRoomDetail>() {
                    @Override
                    protected void onSuccess(WechatRoomDetail data) {
                        // Passing refresh back lets the view handle the same data differently
                        // depending on the flag the caller gave.
                        view.getWechatRoomDetailSuccess(data, refresh);
                    }

                    @Override
                    protected void showError(int code, String errMsg) {
                        super.showError(code, errMsg);
                        view.getWechatRoomDetailError();
                    }
                });
    }
}
