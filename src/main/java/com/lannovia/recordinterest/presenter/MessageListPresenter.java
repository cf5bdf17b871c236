/*
 * Loads one page of messages and feeds it to a paged list view, picking upLoadData, noMoreData,
 * refreshData or emptyData from the page number and whether the list is empty.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.MessageInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class MessageListPresenter extends BasePresenter<PagedListView<MessageInfo>> {


    public MessageListPresenter(PagedListView<MessageInfo> me) {
        attachView(me);
    }

    public void loadMessages(String token, int page, String limit) {
        // The page number is sent as a string, so page 1 is "1".
        subscribe2(ApiClient.createHomeApi().listMessages(token, page + "", limit),
                new BaseObserver<List<MessageInfo>>() {

                    @Override
                    protected void onSuccess(List<MessageInfo> messageInfos) {
                        // No null-view guard here, so the view has to be attached when the reply
                        // comes back; for example, page 2 with zero messages calls noMoreData.
                        if (page > 1) {
                            if (messageInfos.size() > 0) {
                                view.upLoadData(messageInfos);
                            } else {
                                view.noMoreData();
                            }
                        } else {
                            if (messageInfos.size() > 0) {
                                view.refreshData(messageInfos);
                            } else {
                                view.emptyData();
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        // Errors get only the base handling; the view receives no error callback.
                        super.showError(code, msg);
                    }
                });
    }
}
