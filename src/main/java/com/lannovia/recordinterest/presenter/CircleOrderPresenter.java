/*
 * Loads one page of circle orders for a token and filter type and routes it to a PagedListView,
 * choosing between a first-page refresh and a later-page append.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.OrderForCircle;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

/**
 * 圈子订单
 */

public class CircleOrderPresenter extends BasePresenter<PagedListView<OrderForCircle>> {

    public CircleOrderPresenter(PagedListView<OrderForCircle> view) {
        attachView(view);
    }

    public void loadCircleOrders(String utoken,final int page,String type){
        // page is sent as its decimal string, e.g. 3 becomes "3", and stays final so onSuccess can
        // read it.
        subscribeData(ApiClient.createQuestionOrderApi().listExperts(utoken,page+"",type), new BaseObserver<List<OrderForCircle>>() {
            @Override
            protected void onSuccess(List<OrderForCircle> list) {
               // Pages above 1 append or signal the end; page 1, and any page of 0 or less,
               // replaces the list. E.g. page 2 with no rows gives noMoreData, page 1 with no rows
               // gives emptyData.
               if(page>1){
                   if(list.size()>0){
                       view.upLoadData(list);
                   }else{
                       view.noMoreData();
                   }
               }else{
                   if(list.size()>0){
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
