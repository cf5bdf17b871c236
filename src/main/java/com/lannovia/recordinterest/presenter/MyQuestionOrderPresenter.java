/*
 * Pages through the user's question orders by type and page size and feeds each page to a
 * PagedListView. The first page goes to refresh or empty, later pages to append or end.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.OrderForMyQuesion;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

public class MyQuestionOrderPresenter extends BasePresenter<PagedListView<OrderForMyQuesion>> {

    public MyQuestionOrderPresenter(PagedListView<OrderForMyQuesion> view) {
        attachView(view);
    }

    /**
     * Here page comes after type in the parameter list. It is sent as a string in the same
     * position.
     */
    public void loadMyQuestionOrders(String utoken, String type, final int page,String limit){
        // limit is forwarded as given and page as its decimal string, e.g. page 2 with limit "10"
        // sends "2" and "10".
        subscribeData(ApiClient.createQuestionOrderApi().listMyQuestions(utoken,type,page+"",limit), new BaseObserver<List<OrderForMyQuesion>>() {
            @Override
            protected void onSuccess(List<OrderForMyQuesion> list) {
                // An empty later page means no more data, while an empty first page, or any page
                // of 0 or less, means the list is empty.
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
