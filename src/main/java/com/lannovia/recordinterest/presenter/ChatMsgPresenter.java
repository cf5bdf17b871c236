/*
 * Supplies chat messages for a live session, either from the local message store or from the
 * network. With flag set and both cid and a current chat id present, it first tries a cached page
 * just below the current id and falls back to a request when that page is incomplete. Results
 * reach the view with a second argument of false for cached data and true for network data.
 */
package com.lannovia.recordinterest.presenter;

import android.text.TextUtils;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.greendao.db.LargeLiveChatMsgItemInfoManager;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.LargeLiveChatMsgItemInfo;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.DataView;

import java.util.List;

public class ChatMsgPresenter extends BasePresenter<DataView<LargeLiveChatMsgItemInfo>> {


    public ChatMsgPresenter(DataView<LargeLiveChatMsgItemInfo> view) {
        attachView(view);
    }

    public void loadChatMessages(String token, String cid, String liveId,String limit, String mCurChatId, boolean flag) {


        if (flag) {
            // Without a cid or a current chat id there is no window to look up, so it goes
            // straight to the network.
            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(mCurChatId))
                requestChatMessages(token, liveId,cid,limit);
            else {
                // mCurChatId must be a decimal integer; other text throws NumberFormatException
                // here.
                int curMaxID = Integer.valueOf(mCurChatId);
                // For a current id of 100, startId is 99 and endId is 69, the ids just below the
                // current one, passed to the local query as strings.
                int startId = curMaxID-1;
                int endId = curMaxID-31;

                String startIdStr = String.valueOf(startId);
                String endIdStr = String.valueOf(endId);
                List<LargeLiveChatMsgItemInfo> data = LargeLiveChatMsgItemInfoManager.getInstance().query("", liveId, startIdStr, endIdStr);
                // Only a full cached page of 30 messages is served locally
                if (Logger.isEmpty(data) || data.size() != 30)
                    requestChatMessages(token, liveId,cid,limit);
                else {
                    if (view == null)
                        return;
                    // false marks the list as served from the local store.
                    view.getDataSuccess(data,false);
                }
            }
        } else {
            // Argument order for requestChatMessages is liveId before cid, the reverse of this
            // method's parameters.
            requestChatMessages(token, liveId,cid,limit);
        }

    }

    private void requestChatMessages(String token, String liveId, String cid,String limit) {
        subscribe2(ApiClient.createLargeLiveApi().listLiveChatMessages(token, liveId,cid,limit),
                new BaseObserver<List<LargeLiveChatMsgItemInfo>>() {

                    @Override
                    protected void onSuccess(List<LargeLiveChatMsgItemInfo> subScribeInfo) {
                        // Logs the first item's chat id only when the list is non-empty, so an
                        // empty response never reaches get(0).
                        if (subScribeInfo.size()>0){
                            Logger.e("dev","subScribeInfo.get(0).getLq_consulting_cid()=="+subScribeInfo.get(0).getLq_biglive_chat_id());
                        }
                        if (view == null)
                            return;
                        // true marks the list as freshly fetched from the network.
                        view.getDataSuccess(subScribeInfo,true);
                    }

                    @Override
                    protected void showError(int code, String msg) {
                        super.showError(code, msg);
                        if (view == null)
                            return;
                        view.getDataError();
                    }
                });
    }
}
