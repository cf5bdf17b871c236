/*
 * Loads pages of the user's quick-chat call orders by posting a hand-built JSON body to the chat
 * API. Each reply is then sorted into refresh, append, empty or end-of-data on a PagedListView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.OrderForMyQuickchat;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

import okhttp3.RequestBody;

public class MyQuickChatOrderPresenter extends BasePresenter<PagedListView<OrderForMyQuickchat>> {

    public MyQuickChatOrderPresenter(PagedListView<OrderForMyQuickchat> view) {
        attachView(view);
    }

    public void loadMyQuickChatOrders(String uToken, final int page){
        // The token is placed between quotes as is and page as a bare JSON number, so token abc
        // and page 2 give {"utoken":"abc","pages":2}.
        String contentJson = "{\"utoken\":\"" + uToken + "\",\"pages\":" + page + "}";
        // Wraps the string with the inherited JSON_TYPE as the body's content type.
        RequestBody body = RequestBody.create(JSON_TYPE, contentJson);
        subscribeData(ApiClient.createChatApi().getMyCallOrders(body), new BaseObserver<List<OrderForMyQuickchat>>() {
            @Override
            protected void onSuccess(List<OrderForMyQuickchat> list) {
                if(page>1){
                    // A null list is treated like an empty one: noMoreData on later pages,
                    // emptyData on the first.
                    if(list == null){
                        view.noMoreData();
                    }else if(list.size()>0){
                        view.upLoadData(list);
                    }else{
                        view.noMoreData();
                    }
                }else{
                    if(list == null){
                        view.emptyData();
                    }else if(list.size()>0){
                        view.refreshData(list);
                    }else{
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int errorCode, String errorMessage) {
                super.showError(errorCode, errorMessage);
                view.loadingError();
            }
        });
    }
}
