/*
 * Loads a group's message history. On first entry it first tries a local cached range and falls
 * back to the server. The boolean passed with the data tells the view where the messages came
 * from: false for the local cache, true for a network response.
 */
package com.lannovia.recordinterest.presenter;

import android.text.TextUtils;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.greendao.db.GroupMsgBeanManagr;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.GroupMsgBean;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.DataView;

import java.util.List;

public class GroupMsgPresenter extends BasePresenter<DataView<GroupMsgBean>> {

    public GroupMsgPresenter(DataView<GroupMsgBean> view) {
        attachView(view);
    }

    //获取群历史消息
    public void loadGroupMsgs(final String token, final String souce, final String groupId, String type, String kind, final int page, String cseq, boolean isFirstEnter) {
        //首次进入时,本地缓存满30条则直接使用本地消息,否则请求接口
        if (isFirstEnter) {
            // The cache is tried only on first entry with both a group id and a sequence number.
            // Every other case goes straight to the network, and page is used only on that path.
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(cseq)) {
                // cseq must be numeric, because Integer.valueOf throws for any other text.
                Integer seq = Integer.valueOf(cseq);
                // The cache query is bounded by seq - 1 and seq - 31; for example cseq "100" gives
                // lastId "99" and pageStart "69".
                String lastId = String.valueOf(seq - 1);
                String pageStart = String.valueOf(seq - 31);
                List<GroupMsgBean> groupMsgs = GroupMsgBeanManagr.getInstance().query("", souce, lastId, pageStart);
                // Cached messages are used only when Logger.isEmpty does not report the list as
                // empty and it holds exactly 30 entries. Any other count triggers a network
                // request.
                if (!Logger.isEmpty(groupMsgs)) {
                    //如果本地"可以"直接拿数据
                    if (groupMsgs.size() == 30) {
                        view.getDataSuccess(groupMsgs, false);
                    } else {
                        requestGroupMsgs(token, souce, groupId, type, kind, page);
                    }
                } else {
                    requestGroupMsgs(token, souce, groupId, type, kind, page);
                }
            } else {
                requestGroupMsgs(token, souce, groupId, type, kind, page);
            }
        } else {
            requestGroupMsgs(token, souce, groupId, type, kind, page);
        }

    }

    private void requestGroupMsgs(String token, String souce, String groupId, String type, String kind, int page) {
        subscribe(ApiClient.createChatApi().getGroupMessages(token, souce, groupId, type, kind, page), new BaseObserver<List<GroupMsgBean>>() {
            @Override
            protected void onSuccess(List<GroupMsgBean> subScribeInfo) {
                // Logs the first message's sxb_cid only if the list has entries; the list itself
                // is read here, so a null response would fail.
                if (subScribeInfo.size() > 0) {
                    Logger.e("gyb", "subScribeInfo.get(0).getSxb_cid()==" + subScribeInfo.get(0).getSxb_cid());
                }
                view.getDataSuccess(subScribeInfo, true);
            }

            @Override
            protected void showError(int errorCode, String msg) {
                super.showError(errorCode, msg);
                view.getDataError();
            }
        });
    }


}
