/*
 * Runs the discussion tab of a large live broadcast. It makes sure the IM SDK is logged in, joins
 * the live's group, loads message history from the app server page by page, and appends live
 * messages as they arrive. Control runs from login (loginSucc) to the group join, then to
 * onSuccess, which loads the first page and, once per token, group and live, submits the
 * enter-room form whose reqSuccess records that it was sent. Outgoing text goes to the app server
 * first; onGroupMsgSendSuccess then sends the returned data through the IM conversation, and the
 * IM echo adds it to the list. The messages list is shared by the adapter and every insert path:
 * history is prepended at the top and live messages are appended at the bottom.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.presenter.ChatMsgPresenter;
import com.lannovia.recordinterest.presenter.FormPresenter;
import com.lannovia.recordinterest.presenter.ChatManager;
import com.lannovia.recordinterest.presenter.GroupJoiner;
import com.lannovia.recordinterest.presenter.SendGroupMsgPresenter;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.greendao.db.LargeLiveChatMsgItemInfoManager;
import com.lannovia.recordinterest.view.ChatView;
import com.lannovia.recordinterest.view.DataView;
import com.lannovia.recordinterest.view.GroupMsgSendView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.CustomMessage;
import com.lannovia.recordinterest.model.bean.GroupSystemMsgInfo;
import com.lannovia.recordinterest.model.bean.LargeLiveChatMsgItemInfo;
import com.lannovia.recordinterest.model.bean.Message;
import com.lannovia.recordinterest.model.bean.MessageFactory;
import com.lannovia.recordinterest.model.bean.TextMessage;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.Arith;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.MediaUtil;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageStatus;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * 大直播讨论区
 * */

public class LargeLiveHotDiscussFragment extends BaseFragment
        implements View.OnClickListener, View.OnLayoutChangeListener, ChatView, DataView<LargeLiveChatMsgItemInfo>, GroupMsgSendView, LoginView, ReqView, TIMCallBack {

    public TextView countText;
    public XRecyclerView discussList;
    public ChatInputLargeLive chatInput;
    public AutoRelativeLayout headerLayout;

    private View contentView;
    private String groupId;
    private String liveId;
    private int role;
    /**
     * Holds the data field of the latest successful send response; this is the payload forwarded
     * as a CustomMessage over IM.
     */
    private String responseData;
    /**
     * Set through isAsked; sendText reads it to choose sendKind.
     */
    private boolean asked;
    /**
     * "2" when asked is true at send time, otherwise "1"; passed as the last argument of
     * sendGroupMsgWithLive.
     */
    private String sendKind;

    @Override
    public View createView() {
        contentView = View.inflate(getActivity(), R.layout.fragment_largelive_hot_discuss, null);
        return contentView;
    }

    @Override
    public void initPresenter() {
        // Built with groupId as it stands when this runs; the conversation it wraps handles
        // drafts, read marks and the IM half of sending.
        chatMessagePresenter = new ChatManager(this, groupId, TIMConversationType.Group);
        groupMessagePresenter = new ChatMsgPresenter(this);//拉取消息
        enterRoomPresenter = new FormPresenter(this);//进入房间
        textSendPresenter = new SendGroupMsgPresenter(this);

        // Logs in to IM first when the AV context is missing or no IM user is logged in, and
        // loginSucc then performs the join. Otherwise the group is joined straight away; because
        // this fragment is the TIMCallBack, the join result arrives in onSuccess or onError.
        if (ILiveSDK.getInstance().getAVContext() == null || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            ChatSdkInitHelper.init2(MyApplication.getInstance());
            if (imLoginHelper == null) imLoginHelper = new ImLoginHelper(getActivity(), this);

            // Needs both a cached user id and a signature; if either is empty the user is sent to
            // LoginActivity and the hosting activity is finished.
            if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) && !TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                imLoginHelper.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());
            } else {
                ToastUtil.showAtCenter("请登录");
                // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                // required to start an activity from it.
                MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                getActivity().finish();

            }
        } else {
            GroupJoiner.joinGroup(groupId, "request to join group" + groupId, this);//加入群组
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // 界面
    ///////////////////////////////////////////////////////////////////////////
    private static final String pageSize = "30";

    private LargeLiveChatAdapter chatAdapter;
    private XRecyclerView messageList;
    private View rootView;
    private ChatManager chatMessagePresenter;
    private ChatMsgPresenter groupMessagePresenter;
    private FormPresenter enterRoomPresenter;
    private SendGroupMsgPresenter textSendPresenter;
    private ImLoginHelper imLoginHelper;

    /**
     * Set by loadMessages and read later in getDataSuccess to choose where to scroll.
     */
    private boolean hasKeyword;//关键字是否有值
    private int screenHeight = 0;//屏幕高度
    /**
     * One third of the screen height, set in initView; a root-layout shrink larger than this is
     * treated as the soft keyboard opening.
     */
    private int keyboardThreshold = 0;//键盘变化
    /**
     * Backing list shared with chatAdapter, so the adapter must be notified after each change.
     */
    private List<LargeLiveChatMsgItemInfo> messages = new ArrayList<>();
    /**
     * Passed as the keyword on pull-to-refresh; it is taken from the last element of the most
     * recent history page, which ends up topmost in messages.
     */
    private String lastChatId = null;//最后一条消息ID
    /**
     * Sent as the sequence argument of every history request; null on the first load.
     */
    private String lastMsgSeq = null;//最后一条消息Seq
    private String liveNumber;

    /**
     * The "identify" argument carries the IM group id and "lq_biglive_id" the live id; initView
     * reads both back. biglive_number must be a decimal integer string because showViewerCount
     * parses it.
     */
    public static Fragment newInstance(String liveId, String identify, String biglive_number) {
        Fragment fragment = new LargeLiveHotDiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lq_biglive_id", liveId);
        bundle.putString("biglive_number", biglive_number);
        bundle.putString("identify", identify);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        countText = contentView.findViewById(R.id.tv_largelive_count);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        groupId = getArguments().getString("identify");
        liveId = getArguments().getString("lq_biglive_id");
        liveNumber = getArguments().getString("biglive_number");
        // Defaults to 1 when the launching intent has no role extra; forwarded with each sent
        // text.
        role = getActivity().getIntent().getIntExtra("role", 1);

        showViewerCount(liveNumber);

        chatInput = contentView.findViewById(R.id.input_panel);
        chatInput.setChatView(this);


        chatAdapter = new LargeLiveChatAdapter(getActivity(), messages);
        chatAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<LargeLiveChatMsgItemInfo>() {
            @Override
            public void onItemClick(View view, int position, LargeLiveChatMsgItemInfo model) {
                chatInput.hideKeyboard(view);
            }
        });
        messageList = contentView.findViewById(R.id.list);

        messageList.setAdapter(chatAdapter);
        // ACTION_DOWN on the list collapses the input panel; returning false leaves the touch to
        // the list, so it still scrolls.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    chatInput.setInputMode(ChatInputLargeLive.InputMode.NONE);
                }
                return false;
            }
        });
        messageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatInput.hideKeyboard(v);
            }
        });
        // Older history is fetched by pulling down at the top; load-more at the bottom is off.
        messageList.setPullRefreshEnabled(true);
        messageList.setLoadingMoreEnabled(false);
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // lastChatId goes in as the keyword, so hasKeyword becomes true and getDataSuccess
                // keeps the view at the edge of the prepended page instead of jumping to the
                // bottom.
                loadMessages(lastChatId, true);
            }

            @Override
            public void onLoadMore() {
            }
        });

        // A long press on the list opens the context menu handled in onContextItemSelected.
        registerForContextMenu(messageList);

        rootView = contentView.findViewById(R.id.root);

        screenHeight = DisplayUtils.getScreenHeight(getActivity());
        // For example, a 1920-pixel screen gives 640.
        keyboardThreshold = screenHeight / 3;
    }

    /**
     * Shows the count as it is below 10000 and otherwise in units of ten thousand. Integer
     * division picks the branch: "9999" gives 9999/10000 = 0 and shows 9999人讨论, while "10000"
     * gives 1 and shows the Arith.div quotient with scale 1. A null or non-integer string makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void showViewerCount(String biglive_number) {
        int count = Integer.valueOf(biglive_number);
        double tenThousands = Arith.div(Double.valueOf(biglive_number), 10000.0, 1);
        if (count / 10000 >= 1) {
            countText.setText(tenThousands + "万人讨论");
        } else {
            countText.setText(biglive_number + "人讨论");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current input as a draft, or clears the stored draft with null when the input
        // is empty, then marks the conversation read.
        if (chatMessagePresenter != null) {
            if (chatInput.getText().length() > 0) {
                Message message = new TextMessage(chatInput.getText());
                chatMessagePresenter.saveDraft(message.getMessage());
            } else {
                chatMessagePresenter.saveDraft(null);
            }

            chatMessagePresenter.readMessages();
        }
        // Stops any audio started through MediaUtil when the page leaves the foreground.
        MediaUtil.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        rootView.addOnLayoutChangeListener(this);
        // One-shot flag: it is reset before clearing, so the list is emptied once per request.
        if (AppFlags.clearLargeLiveChat) {
            AppFlags.clearLargeLiveChat = false;
            clearAllMessage();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases each presenter that was created; any of them can still be null here if
        // initPresenter did not run.
        if (null != chatMessagePresenter) chatMessagePresenter.stop();

        if (null != groupMessagePresenter) groupMessagePresenter.detachView(this);

        if (null != enterRoomPresenter) enterRoomPresenter.detachView(this);

        if (null != textSendPresenter) textSendPresenter.detachView(this);
    }


    @Override
    public void receiveGroupSystemMessage(TIMMessage timMessage) {
        // Type "1" system messages carry a new viewer count; any other type is rebroadcast on the
        // EventBus as "hotdiscuss_common". A null result from the factory is ignored.
        GroupSystemMsgInfo systemMessage = MessageFactory.getGroupSystemMsg(timMessage, groupId);
        if (!Logger.isEmpty(systemMessage)) {
            if ("1".equals(systemMessage.getType())) {
                showViewerCount(systemMessage.getCount());
            } else {
                EventBus.getInstance().post("hotdiscuss_common");
            }
        }
    }

    @Override
    public void showMessage(TIMMessage timMessage) {
        dismissDialog();
        // A null message only refreshes the adapter.
        if (null == timMessage) {
            chatAdapter.notifyDataSetChanged();
            return;
        }
        LargeLiveChatMsgItemInfo message = MessageFactory.getLargeLiveChatMsgItemInfoBean(timMessage);
        if (null == message) return;

        // The time flag is computed against the current last message, or against null when the
        // list is empty, before the new message is appended.
        if (messages.size() == 0) {
            message.setHasTime(null);
        } else {
            message.setHasTime(messages.get(messages.size() - 1));
        }
        messages.add(message);
        chatAdapter.notifyDataSetChanged();
        messageList.scrollToPosition(chatAdapter.getItemCount());
        // Own messages get isRead "2" before the row is written with insertOrReplace.
        if (LargeLiveChatAdapter.isMine(message)) {
            message.setIsRead("2");
        }

        LargeLiveChatMsgItemInfoManager.getInstance().insertOrReplace(message);
    }

    /**
     * Each kept message is inserted at index 0, so the batch lands above the existing items in
     * reverse of its input order. Messages the factory rejects, or whose status is HasDeleted, are
     * skipped and not counted. size then scrolls to the edge between the batch and the older
     * content; for example, 3 kept out of 5 scrolls to position 3.
     */
    @Override
    public void showMessage(List<TIMMessage> msgs) {
        int size = 0;
        for (int i = 0; i < msgs.size(); ++i) {
            LargeLiveChatMsgItemInfo message = MessageFactory.getLargeLiveChatMsgItemInfoBean(msgs.get(i));
            if (null == message || msgs.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            } else {
                size++;
            }
            messages.add(0, message);
        }
        chatAdapter.notifyDataSetChanged();
        messageList.scrollToPosition(size);
    }

    @Override
    public void clearAllMessage() {
        messages.clear();
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Draft elements are turned into text and appended to whatever is already in the input.
        chatInput.getText().append(
                TextMessage.getString(draft.getElems(), getActivity()));
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // The IM echo of a sent message is shown through the same path as incoming messages.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, final TIMMessage message) {

    }

    /**
     * Blank or whitespace-only input only shows a toast. Otherwise the text goes to the app server
     * first, and the IM send happens later in onGroupMsgSendSuccess.
     */
    @Override
    public void sendText() {
        if (Logger.isEmpty(chatInput.getText().toString().trim())) {
            ToastUtil.showAtCenter("聊天内容为空");
        } else {
            if (asked) {
                sendKind = "2";
            } else {
                sendKind = "1";
            }
            textSendPresenter.sendGroupMsgWithLive(MyApplication.getInstance().getToken(), groupId, chatInput.getText().toString(), "1", "1", role, "", "", 0, liveId, sendKind);
        }
    }

    @Override
    public void sendFile() {

    }

    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void sendTextOnlooks() {

    }

    @Override
    public void wechatToTa() {

    }

    @Override
    public void reWechatToTa() {

    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void sendVideo(String url) {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sendTencentCommonMsgSuccess() {

    }

    @Override
    public void sending() {

    }

    /**
     * Only status "1" goes on: the server's data field is wrapped as a CustomMessage and sent
     * through the IM conversation. The input is cleared only for type "1". A response whose
     * sxb_ckind is "2" posts "hotdiscuss_sendask" and puts the input panel into its asked state.
     */
    @Override
    public void onGroupMsgSendSuccess(String json, String type) {

        String status = JsonUtil.getFieldValue(json, "status");
        responseData = JsonUtil.getFieldValue(json, "data");
        if ("1".equals(status)) {
            Message message = new CustomMessage(responseData);
            chatMessagePresenter.sendMessage(message.getMessage());
            if ("1".equals(type)) {
                chatInput.setText("");
            }

            if ("2".equals(JsonUtil.getFieldValue(responseData, "sxb_ckind"))) {
                EventBus.getInstance().post("hotdiscuss_sendask");
            chatInput.setAsked(true);

            }


        }


    }

    /**
     * Records that the enter-room form for this token, group and live succeeded, so onSuccess does
     * not submit it again; the key must match the one built in onSuccess.
     */
    @Override
    public void reqSuccess(String json) {
        SpUtil.putBoolean( MyApplication.getInstance().getToken()+"_"+groupId+"_"+liveId+"_entranced_or_not",true);

    }

    @Override
    public void reqError() {

    }

    @Override
    public void scrollToBottom() {
        // Guards against calls made before initView has created the list and the adapter.
        if (Logger.isEmpty(messageList) || Logger.isEmpty(chatAdapter)) return;

        messageList.scrollToPosition(chatAdapter.getItemCount());
    }

    @Override
    public void isAsked(boolean asked) {
        this.asked = asked;
    }

    @Override
    public void onGroupMsgSendFailed() {
        dismissDialog();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 右键
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The adapter's selected position is read and then reset to -1, so a stale selection is
        // not reused. Item id 1 copies that message's content to the clipboard; the position must
        // be a valid index into messages.
        int position = chatAdapter.getSelectedPosition();
        chatAdapter.setSelectedPosition(-1);
        switch (item.getItemId()) {
            case 1:
                ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setPrimaryClip(ClipData.newPlainText(null, messages.get(position).getSxb_ccontent()));
                ToastUtil.show("已复制到剪切板");
                break;
        }
        return super.onContextItemSelected(item);
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The group join succeeded. It loads the first history page with an empty keyword, so
     * hasKeyword is false and the view scrolls to the bottom. It submits the enter-room form only
     * if reqSuccess has not yet stored the flag for this token, group and live.
     */
    @Override
    public void onSuccess() {
        loadMessages("", false);
        if (!SpUtil.getBoolean(MyApplication.getInstance().getToken()+"_"+groupId+"_"+liveId+"_entranced_or_not", false)) {
            enterRoomPresenter.submitForm(MyApplication.getInstance().getToken(), liveId, groupId);
        }
    }

    @Override
    public void onError(int i, String s) {
        dismissDialog();
        Logger.e("i==" + i + "  s==" + s);
    }

    ///////////////////////////////////////////////////////////////////////////
    // view
    ///////////////////////////////////////////////////////////////////////////

    private void loadMessages(String keyword, boolean save) {
        // Every request sends lastMsgSeq as the cursor whatever the keyword is; save is forwarded
        // to the presenter unchanged.
        hasKeyword = !TextUtils.isEmpty(keyword);
        groupMessagePresenter.loadChatMessages(MyApplication.getInstance().getToken(), keyword, liveId, pageSize, lastMsgSeq, save);
    }

    /**
     * Each page item gets its time flag against the next item in the page, and the last item
     * against null. Items are then inserted at index 0 one by one, so the page lands above the
     * existing messages with its last item on top, and that last item supplies the next cursor.
     * For items not marked "2", a local row with the same group id and msgseq replaces the server
     * copy. Otherwise the server copy is used and, when cache is true, stored.
     */
    @Override
    public void getDataSuccess(List<LargeLiveChatMsgItemInfo> chatMessages, boolean cache) {
        if (chatMessages.size() > 0) {
            for (int i = 0; i < chatMessages.size(); i++) {
                if (i != chatMessages.size() - 1) {
                    chatMessages.get(i).setHasTime(chatMessages.get(i + 1));
                } else {
                    chatMessages.get(i).setHasTime(null);
                }

                LargeLiveChatMsgItemInfo storedMessage = null;
                if (!"2".equals(chatMessages.get(i).getIsRead())) {
                    storedMessage = LargeLiveChatMsgItemInfoManager.getInstance().queryGroupMsgBean(chatMessages.get(i).getGroupid(), chatMessages.get(i).getMsgseq());
                }

                if (Logger.isEmpty(storedMessage)) {
                    messages.add(0, chatMessages.get(i));
                    if (cache)
                        LargeLiveChatMsgItemInfoManager.getInstance().insertOrReplace(chatMessages.get(i));
                } else {

                    messages.add(0, storedMessage);

                }
            }
            lastChatId = chatMessages.get(chatMessages.size() - 1).getLq_biglive_chat_id();
            lastMsgSeq = chatMessages.get(chatMessages.size() - 1).getMsgseq();
            chatAdapter.notifyDataSetChanged();

            // A refresh (keyword set) scrolls to the page size, just above the messages shown
            // before; the first load scrolls to the end.
            if (hasKeyword) {
                messageList.scrollToPosition(chatMessages.size());
            } else {
                messageList.scrollToPosition(chatAdapter.getItemCount());
            }
        }

        // Runs on every result, empty pages included, so the pull-to-refresh spinner stops.
        messageList.refreshComplete();

        dismissDialog();
        // Set after every successful load, empty pages included.
        AppFlags.largeLiveChatLoaded = true;
    }

    @Override
    public void getDataError() {
        messageList.refreshComplete();
        dismissDialog();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips the first layout pass. A shrink larger than
        // keyboardThreshold counts as the keyboard opening: with a threshold of 640, bottom going
        // from 1800 to 1000 (a change of 800) scrolls to the last message. A growth of the same
        // size is detected but does nothing.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {
            messageList.scrollToPosition(chatAdapter.getItemCount());
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {

        }
    }

    @Override
    public void loginSucc() {
        // After IM login the join runs the same way as when a session already exists.
        GroupJoiner.joinGroup(groupId, "request to join group" + groupId, this);//加入群组
    }

    @Override
    public void loginFail(String user, int errorCode, String errorMsg) {
        Logger.e("IM群聊登录失败" + errorCode + "  errMsg==" + errorMsg);
        // Only error codes 70009 and 70001 send the user back to LoginActivity; other failures are
        // only logged. Unlike initPresenter, this path does not finish the activity.
        if (errorCode == 70009 || errorCode == 70001) {
            ToastUtil.showAtCenter("登录失败 请您重新登录");
            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }


    }
}
