/*
 * Searches courses by keyword in a list that supports pull-to-refresh and load-more, and opens
 * course playback for a tapped course once the live SDK and the chat login are ready. Searches and
 * list gestures all call CourseListPresenter.getCourseList with the shared keyword and page. The
 * presenter answers through the paged-list callbacks: refreshData for a first page, upLoadData for
 * later pages, emptyData, noMoreData or loadingError. A tap stores its course in currentCourse.
 * When chat is not yet logged in, ImLoginHelper logs in and loginSucc then opens the stored
 * course, so currentCourse must be set before that login starts.
 */
package com.lannovia.recordinterest.ui.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.CourseListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.ui.course.CourseAdapter;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索课程
 */

public class SearchCourseActivity extends BaseActivity implements View
        .OnClickListener, PagedListView<CourseInfo>, LoginView {

    /**
     * Last keyword that passed the empty check; refresh and load-more reuse it so every page
     * belongs to the same search.
     */
    private String keyword = "";
    private String courseCategory = "12";
    /**
     * 1-based page of the next or current request; load-more raises it and loadingError lowers it
     * again.
     */
    private int page = 1;
    private String pageSize = "10";

    private List<CourseInfo> list = new ArrayList<>();
    private CourseAdapter adapter;
    private CourseListPresenter presenter;


    private ImageView btnBack;
    private TextView btnCancel;
    private EditText searchEdit;
    private ImageView searchImg;
    private XRecyclerView recyclerView;
    private AutoRelativeLayout layoutEmpty;
    /**
     * Course tapped last; loginSucc reads it after the chat login reports back, so it must still
     * hold the tapped course at that point.
     */
    private CourseInfo currentCourse;
    /**
     * Created on the first tap that needs a chat login and reused by later taps.
     */
    private ImLoginHelper chatHelper;

    @Override
    public void initPresenter() {
        presenter = new CourseListPresenter(this);
    }

    @Override
    public void initView() {
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        searchEdit = findViewById(R.id.edittext_found);
        searchImg = findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);
        btnCancel = findViewById(R.id.btn_cancle);
        btnCancel.setOnClickListener(this);
        layoutEmpty = findViewById(R.id.layout_empty);
        recyclerView = findViewById(R.id.recycler_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new CourseAdapter(list);
        recyclerView.setAdapter(adapter);

        // Refresh resets page to 1 and load-more increments it, e.g. from 1 to 2, before the same
        // request is sent.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestCourses();
            }

            @Override
            public void onLoadMore() {
                page++;
                requestCourses();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int position, CourseInfo courseInfo) {
                currentCourse = courseInfo;
                // Playback needs both a live AV context and a logged-in chat user; with both
                // present, a non-empty app token opens the course directly and an empty token
                // opens the login screen.
                if (null != ILiveSDK.getInstance().getAVContext() &&
                        !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {

                    if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                        CoursePlayActivity.navToCoursePlay(SearchCourseActivity.this, courseInfo
                                .getGroupid(), courseInfo.getLq_course_id(),"");
                    } else {
                        SearchCourseActivity.this.startActivity(
                                new Intent(SearchCourseActivity.this, LoginActivity.class));
                    }
                } else {
                    // Without the chat session, the chat SDK is initialised and a login is tried
                    // with the cached user id and signature, after which loginSucc continues to
                    // playback. If either credential is empty, a toast is shown and the login
                    // screen is started from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
                    ChatSdkInitHelper.init2(MyApplication.getInstance());
                    if (null == chatHelper) {
                        chatHelper = new ImLoginHelper(SearchCourseActivity.this, SearchCourseActivity.this);
                    }
                    if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) && !TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                        chatHelper.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());
                    } else {
                        ToastUtil.showAtCenter("请登录");
                        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        });
    }

    @Override
    public void loginSucc() {
        // Continues the tap that triggered the chat login by opening the course remembered in
        // currentCourse.
        CoursePlayActivity.navToCoursePlay(SearchCourseActivity.this, currentCourse.getGroupid(), currentCourse.getLq_course_id(),"");
    }

    @Override
    public void loginFail(String s, int errorCode, String errMsg) {
        // Logs the error code and message, then shows a toast and sends the user to the login
        // screen through the application context, hence the new-task flag.
        Logger.e("IM群聊登录失败" + errorCode + "  errMsg==" + errMsg);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Trims the input and stops with a toast if nothing is left; otherwise it stores the keyword,
     * highlights it through the adapter, shows the loading dialog and requests page 1.
     */
    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入要搜索的内容");
            return;
        }

        this.keyword = keyword;
        adapter.setKeyword(keyword);
        showLoadingDialog();
        page = 1;
        // Uses the same fixed arguments as requestCourses, so only page and keyword differ between
        // requests.
        presenter.getCourseList(MyApplication.getInstance().getToken(), "2", "", "", page, this.keyword, pageSize, "0");
    }

    private void requestCourses() {
        presenter.getCourseList(MyApplication.getInstance().getToken(), "2", "", "", page, keyword, pageSize, "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img:
                search();
                break;
            case R.id.btn_back:
            case R.id.btn_cancle:
                onBackPressed();
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    /**
     * First-page result: shows the list over the empty view, replaces every row and ends the
     * refresh indicator.
     */
    @Override
    public void refreshData(List<CourseInfo> courseInfos) {
        recyclerView.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);
        showContentView();
        dismissDialog();
        list.clear();
        list.addAll(courseInfos);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void upLoadData(List<CourseInfo> courseInfos) {
        recyclerView.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);
        dismissDialog();
        list.addAll(courseInfos);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Rolls back the page that a failed load-more advanced, e.g. from 3 to 2. Both indicators
        // are stopped because this callback cannot tell a failed refresh from a failed load-more.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        recyclerView.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreData() {
        // Marks the list as having no further pages, so load-more stops asking.
        dismissDialog();
        recyclerView.setNoMore(true);
    }
}
