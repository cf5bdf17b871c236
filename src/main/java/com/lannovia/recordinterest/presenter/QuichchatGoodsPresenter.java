/*
 * Fetches a teacher's price and time options from the chat API and gives the list to a
 * DataListView.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.QuichchatGoodsInfo;
import com.lannovia.recordinterest.view.DataListView;

import java.util.List;

import okhttp3.RequestBody;

public class QuichchatGoodsPresenter extends BasePresenter<DataListView<QuichchatGoodsInfo>> {

    public QuichchatGoodsPresenter(DataListView<QuichchatGoodsInfo> dataView) {
        attachView(dataView);
    }

    public void loadQuichchatGoods(String tid) {
        // The body is built by concatenation with tid inside quotes, so tid 7 is sent as
        // {"tid":"7"}, a JSON string. tid must hold no quote or backslash for the body to stay
        // valid JSON.
        String json = "{\"tid\":\"" + tid + "\"}";
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        subscribe(ApiClient.createChatApi().getTeacherPriceTime(body),
                new BaseObserver<List<QuichchatGoodsInfo>>() {
                    @Override
                    protected void onSuccess(List<QuichchatGoodsInfo> quichchatGoods) {
                        // The list goes to getDataSuccess unchanged, even when empty, and errors
                        // reach getDataError without details.
                        view.getDataSuccess(quichchatGoods);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        view.getDataError();
                    }
                });
    }
}
