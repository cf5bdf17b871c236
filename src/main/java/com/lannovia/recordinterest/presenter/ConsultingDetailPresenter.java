/*
 * Loads a teacher's consulting records page by page into a paged detail view. The response object
 * carries both detail data and a consulting list. On the first page the whole object goes to the
 * view before the list. On later pages only the list is used, and it is appended.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.WechatTadeDetail;
import com.lannovia.recordinterest.view.PagedDetailView;

public class ConsultingDetailPresenter extends BasePresenter<PagedDetailView<WechatTadeDetail>> {

    public ConsultingDetailPresenter(PagedDetailView<WechatTadeDetail> view) {
        attachView(view);
    }

    /**
     * is_order and search are passed through unchanged, and page is sent as its decimal string.
     */
    public void loadConsultingList(String utoken, final int page, String is_order, String search) {
        subscribe2(ApiClient.createConsultingApi().getTeacherConsultings(utoken, "" + page, is_order, search),
                new BaseObserver<WechatTadeDetail>() {
                    @Override
                    protected void onSuccess(WechatTadeDetail data) {
                        if (page > 1) {
                            if (data.getConsulting().size() > 0) {
                                view.upLoadData(data.getConsulting());
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            // The detail is delivered before refreshData or emptyData, so the view
                            // has it even when the list is empty. Pages above 1 never deliver it
                            // again.
                            view.getDetailSuccess(data);
                            if (data.getConsulting().size() > 0) {
                                view.refreshData(data.getConsulting());
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String errMsg) {
                        super.showError(code, errMsg);
                        view.loadingError();
                    }
                });
    }
}
