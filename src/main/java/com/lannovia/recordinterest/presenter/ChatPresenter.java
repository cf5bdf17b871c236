/*
 * Presenter for the group chat heartbeat. Each updateChatStatus call sends the user token, group
 * id and source to the group index endpoint, and the returned group info goes to the view. An
 * error first runs the base observer's handling, then tells the view the fetch failed.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.GroupDetailInfo;
import com.lannovia.recordinterest.view.DetailView;

/**
 * 群聊心跳：上报在群状态 im/groupindex，返回群信息（导师、公告）
 */
public class ChatPresenter extends BasePresenter<DetailView<GroupDetailInfo>> {

    public ChatPresenter(DetailView<GroupDetailInfo> view) {
        // Attaches the view at construction, so callbacks can reach it from the first request.
        attachView(view);
    }

    public void updateChatStatus(String utoken, String groupId, String source) {
        subscribe(ApiClient.createChatApi().getGroupIndex(utoken, groupId, source), new BaseObserver<GroupDetailInfo>() {
            @Override
            protected void onSuccess(GroupDetailInfo info) {
                view.getDetailSuccess(info);
            }

            @Override
            protected void showError(int code, String msg) {
                // The base error handling runs before the view is told, so whatever it does for
                // that code happens first.
                super.showError(code, msg);
                view.getDetailError();
            }
        });
    }
}
