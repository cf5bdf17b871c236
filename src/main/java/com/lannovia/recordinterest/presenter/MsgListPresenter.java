/*
 * Loads chat room messages and onlooker messages for a consulting room. loadMsgList can answer a
 * swipe-to-load-more from the local message store when a full page is stored there. Otherwise it
 * falls back to requestMsgList, which fetches from the server. The boolean passed to
 * getWechatMsgListSuccess tells the view which of the two sources the list came from.
 * loadMsgOnlooks uses max_cid in place of a page number: empty means a first load, and anything
 * else means loading more.
 */
package com.lannovia.recordinterest.presenter;

import android.text.TextUtils;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.greendao.db.WechatMsgItemInfoManager;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.WechatMsgListView;

import java.util.List;

public class MsgListPresenter extends BasePresenter<WechatMsgListView<WechatMsgItemInfo>> {

    public MsgListPresenter(WechatMsgListView<WechatMsgItemInfo> view) {
        attachView(view);
    }

    /**
     * Only a swipe load-more with both lq_consulting_id and max_cid non-empty can be answered from
     * the local store; every other call goes to the server.
     */
    public void loadMsgList(String utoken, String lq_consulting_id, String groupid, String action, String cache,
                            String max_cid, boolean isSwipeLoadMore) {
        if (isSwipeLoadMore) {
            if (!TextUtils.isEmpty(lq_consulting_id) && !TextUtils.isEmpty(max_cid)) {
                // max_cid must be a decimal integer, or Integer.valueOf throws
                // NumberFormatException. Example: max_cid "100" gives start 99 and end 69, the ids
                // below max_cid that are passed to the local query.
                int start = Integer.valueOf(max_cid) - 1;
                int end = Integer.valueOf(max_cid) - 31;
                // use the locally stored page below max_cid only when all 30 messages are present
                List<WechatMsgItemInfo> subScribeInfo = WechatMsgItemInfoManager.getInstance().query("", action, String.valueOf(start), String.valueOf(end));
                // Any other result size, such as 29 or 31, falls through to the server request, so
                // this branch never hands the view a partial local page.
                if (!Logger.isEmpty(subScribeInfo) && subScribeInfo.size() == 30) {
                    // false marks the list as read from the local store.
                    view.getWechatMsgListSuccess(subScribeInfo, false);
                } else {
                    requestMsgList(utoken, groupid, lq_consulting_id, action, cache);
                }
            } else {
                requestMsgList(utoken, groupid, lq_consulting_id, action, cache);
            }
        } else {
            requestMsgList(utoken, groupid, lq_consulting_id, action, cache);
        }
    }

    /**
     * 请求微聊室内信息列表
     */
    private void requestMsgList(String utoken, String groupid, String lq_consulting_id, String action, String cache) {
        // groupid, lq_consulting_id, action and cache are forwarded unchanged to the chat
        // endpoint.
        subscribe2(ApiClient.createConsultingApi().getConsultingChats(utoken, groupid, lq_consulting_id, action, cache),
                new BaseObserver<List<WechatMsgItemInfo>>() {
                    @Override
                    protected void onSuccess(List<WechatMsgItemInfo> data) {
                        if (data.size() > 0) {
                            Logger.e("gyb", "subScribeInfo.get(0).getLq_consulting_cid()==" + data.get(0).getLq_consulting_cid());
                        }
                        // true marks the list as fetched from the server. An empty list is still
                        // delivered through this callback rather than mapped to an empty state.
                        view.getWechatMsgListSuccess(data, true);
                    }

                    @Override
                    protected void showError(int code, String errMsg) {
                        super.showError(code, errMsg);
                        view.getWechatMsgListError();
                    }
                });
    }


    /**
     * max_cid picks the mode: a non-empty value is treated as a load-more and an empty one as a
     * first load. type and action are forwarded unchanged.
     */
    public void loadMsgOnlooks(String utoken, String lq_consulting_cid, String max_cid, String action, String type) {
        subscribe2(ApiClient.createConsultingApi().getOnlookerChats(utoken, lq_consulting_cid, max_cid, action, type),
                new BaseObserver<List<WechatMsgItemInfo>>() {
                    @Override
                    protected void onSuccess(List<WechatMsgItemInfo> data) {
                        if (data != null && data.size() > 0) {
                            Logger.e("gyb", "subScribeInfo.get(0).getLq_consulting_cid()==" + data.get(0).getLq_consulting_cid());
                        }
                        if (!Logger.isEmpty(max_cid)){
                            // Unlike the page-based presenters, this handles a null list and
                            // treats it like an empty one.
                            if (data == null){
                                view.noMoreData();
                            } else {
                                if (data.size() > 0) {
                                        view.upLoadData(data);
                                    } else {
                                        // 返回数据量为0，提示没有更多数据
                                        view.noMoreData();
                                    }
                            }
                        }else{
                            // On a first load, null and empty results both show the empty state.
                            if (data == null){
                                view.emptyData();
                            }else{
                                if (data.size()>0){
                                    view.refreshData(data);
                                }else{
                                    view.emptyData();
                                }
                            }
                        }
                    }

                    @Override
                    protected void showError(int code, String errMsg) {
                        super.showError(code, errMsg);
                        // Onlooker errors use their own view callback, separate from
                        // getWechatMsgListError.
                        view.getWechatMsgOnlooksListError();
                    }
                });
    }
}
