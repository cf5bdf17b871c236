/*
 * Lists the user's messages page by page, opens the screen a message points to, and deletes a
 * message from its swipe menu. MessageListPresenter loads pages of ten into the messages list
 * shared with MessageAdapter. Pull-to-refresh resets page to 1 and load-more moves it forward.
 * TokenRequestPresenter is used twice: submitRequest deletes one message by mid, and sendQuietly
 * sends the mids of every loaded message after each page arrives. Course messages may first need a
 * login to the chat SDK, which finishes later through loginSucc or loginFail.
 */
package com.lannovia.recordinterest.ui.mine.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.MessageListPresenter;
import com.lannovia.recordinterest.presenter.TokenRequestPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.MessageInfo;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.order.question.OrderQuestionDetailActivityV2;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;

import java.util.ArrayList;
import java.util.List;

/* 我的消息 */

public class MessageActivity extends BaseActivity implements PagedListView<MessageInfo>, LoginView, ReqView {

    private MessageListPresenter presenter;
    private XRecyclerView recyclerView;
    private MessageAdapter adapter;
    private TokenRequestPresenter deletePresenter;
    /**
     * The same field is overwritten on each click and only kept until startActivity is called.
     */
    private Intent intent;//全局的intent
    /**
     * Holds the pid of the course message being opened, so that loginSucc, which runs after the
     * asynchronous IM login, still knows which course to play.
     */
    private String pendingPid;
    /**
     * Created on the first course click that needs a login, then reused for later clicks.
     */
    private ImLoginHelper imLoginHelper;

    private int page = 1;
    private String pageSize = "10";

    private List<MessageInfo> messages = new ArrayList<>();

    /**
     * Reused buffer for the joined mid string built after each page.
     */
    private StringBuilder idBuilder = new StringBuilder();

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        presenter = new MessageListPresenter(this);
        presenter.loadMessages(MyApplication.getInstance().getToken(), page, pageSize);
        deletePresenter = new TokenRequestPresenter(this);
    }

    @Override
    public void initView() {
        showTitle("我的消息");

        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadMessages(MyApplication.getInstance().getToken(), page, pageSize);

            }

            @Override
            public void onLoadMore() {
                page++;
                presenter.loadMessages(MyApplication.getInstance().getToken(), page, pageSize);
            }
        });

        // 按消息类型跳转到对应页面
        adapter.setOnItemClickListener(new IonSlidingViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The message type picks the target. "1" opens topic detail by id, "2" opens a
                // course, "3" opens question detail by qid and "4" opens order question detail by
                // id. "5" and any other type do nothing.
                switch (messages.get(position).getType()) {
                    case "1":
                        intent = new Intent(context, TopIcDetailActivityV2.class);
                        intent.putExtra("id", messages.get(position).getPid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case "2":
                        pendingPid = messages.get(position).getPid();
                        // 登陆im成功后，进入TIC课程
                        if (ILiveSDK.getInstance().getAVContext() == null || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                            ChatSdkInitHelper.init2(MyApplication.getInstance());
                            if (imLoginHelper == null) {
                                imLoginHelper = new ImLoginHelper(MessageActivity.this, MessageActivity.this);
                            }
                            // Login needs both a cached userId and a cached userSig. If either is
                            // empty, the user is sent to LoginActivity and no course opens.
                            if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) && !TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                                imLoginHelper.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());
                            } else {
                                ToastUtil.showAtCenter("请登录");
                                MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }

                        } else {
                            // Even with the SDK ready, the course also needs the app token;
                            // without it the user is sent to LoginActivity instead.
                            if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                                CoursePlayActivity.navToCoursePlay(MessageActivity.this, "", pendingPid, "");
                            } else {
                                startActivity(new Intent(MessageActivity.this, LoginActivity.class));
                            }
                        }

                        break;
                    case "3":
                        intent = new Intent(context, QuestionDetailActivity.class);
                        intent.putExtra("qid", messages.get(position).getPid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(context, OrderQuestionDetailActivityV2.class);
                        intent.putExtra("id", messages.get(position).getPid());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case "5":
                        break;
                }
            }

            @Override
            public void onDeleteBtnCilck(View view, int position) {
                showLoadingDialog();
                // The loading dialog stays open until reqSuccess or reqError dismisses it.
                deletePresenter.submitRequest(messages.get(position).getMid());
            }
        });
    }


    @Override
    public void loginSucc() {
        // Uses the pid saved by the latest course click, because the login result carries no
        // message.
        CoursePlayActivity.navToCoursePlay(MessageActivity.this, "", pendingPid, "");
    }

    @Override
    public void loginFail(String userId, int code, String err) {
        Logger.e("IM群聊登录失败" + code + "  errMsg==" + err);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void refreshData(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        // The buffer is emptied first so mids from an earlier call are not repeated.
        idBuilder.delete(0, idBuilder.length());
        // Joins the mid of every loaded message with "$$$" between them and nothing after the
        // last. For example, mids 7, 8, 9 give "7$$$8$$$9", and an empty list gives an empty
        // string.
        for (int i = 0; i < messages.size(); i++) {
            idBuilder.append(messages.get(i).getMid());
            if (i < messages.size() - 1) {
                idBuilder.append("$$$");
            }
        }
        deletePresenter.sendQuietly(idBuilder.toString());
    }

    @Override
    public void upLoadData(List<MessageInfo> list) {
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
        // After load-more the string again covers all messages loaded so far, not only the new
        // page.
        idBuilder.delete(0, idBuilder.length());
        for (int i = 0; i < messages.size(); i++) {
            idBuilder.append(messages.get(i).getMid());
            if (i < messages.size() - 1) {
                idBuilder.append("$$$");
            }
        }
        deletePresenter.sendQuietly(idBuilder.toString());
    }

    @Override
    public void loadingError() {
        // A failure may come from either refresh or load-more, so both indicators are stopped.
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_MESSAGE);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }


    // 删除成功后，重新刷新
    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // After a delete the list is reloaded from page 1, so refreshData replaces it and row
        // positions match the server's list again.
        page = 1;
        presenter.loadMessages(MyApplication.getInstance().getToken(), page, pageSize);
        // Closes the swipe menu that was left open on the deleted row.
        adapter.closeOpenedMenu();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters were built with this activity as their view, so each is detached here.
        presenter.detachView(this);
        deletePresenter.detachView(this);
    }

}
