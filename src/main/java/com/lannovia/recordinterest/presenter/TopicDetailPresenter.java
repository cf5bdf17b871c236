/*
 * Loads one topic's detail from the topic API with a token and id and delivers the parsed
 * TopicDetail to a DetailView. If the request fails, it calls getDetailError after the base
 * handling.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.TopicDetail;
import com.lannovia.recordinterest.view.DetailView;

public class TopicDetailPresenter extends BasePresenter<DetailView<TopicDetail>> {

    public TopicDetailPresenter(DetailView<TopicDetail> topicDetailDetailView) {
        attachView(topicDetailDetailView);
    }

    public void loadTopicDetail(String token, String id) {
        subscribe(ApiClient.createTopicApi().getTopicDetail(token, id), new BaseObserver<TopicDetail>() {

            @Override
            protected void onSuccess(TopicDetail topicDetail) {
                // Whatever the observer parses is passed on directly; no null or field check is
                // made before the view receives it.
                view.getDetailSuccess(topicDetail);
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.getDetailError();
            }
        });
    }
}
