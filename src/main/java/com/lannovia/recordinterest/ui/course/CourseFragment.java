/*
 * Shows a paged, pull-to-refresh list of courses filtered by type, tag id, group id and keyword
 * taken from the arguments. On first visibility it loads page 1. Refresh resets pageNum to 1,
 * while load-more increments it before requesting. The presenter replies through the PagedListView
 * callbacks, which either replace or append to dataList, the list the adapter holds. Tapping a
 * course first checks that the IM SDK is logged in. If it is not, the fragment logs in through
 * ImLoginHelper and loginSucc opens CoursePlayActivity for the remembered selectedCourse. Without
 * cached IM credentials the user is sent to LoginActivity instead.
 */
package com.lannovia.recordinterest.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.presenter.CourseListPresenter;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends HeaderViewPagerFragment implements PagedListView<CourseInfo>, LoginView {

    private View rootView;
    private XRecyclerView recyclerView;
    private CourseAdapter adapter;

    /**
     * One-based page index, incremented before a load-more request and rolled back by loadingError
     * on failure.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    private String keys = "";
    private String gid = "";
    private String type = "";
    private String tagId;
    /**
     * The same instance is given to the adapter, so refresh and append change it in place rather
     * than replacing it.
     */
    private List<CourseInfo> dataList = new ArrayList<>();

    private CourseListPresenter presenter;
    private ImLoginHelper quickChatLogin;
    /**
     * Remembered at click time because the IM login finishes asynchronously and loginSucc needs to
     * know which course to open.
     */
    private CourseInfo selectedCourse;

    private boolean loaded = false;

    /**
     * Does not set "type" or "gid", so initView reads null for both from the Bundle and those
     * nulls go to the presenter.
     */
    public static Fragment newInstance(String tagId, String keys) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(String type, String tagId, String gid, String keys) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();

        bundle.putString("type", type);
        bundle.putString("tagId", tagId);
        bundle.putString("gid", gid);

        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new CourseListPresenter(this);
    }

    @Override
    public void initView() {

        // Each read replaces the field's initial value, with null for any key the arguments lack.
        tagId = getArguments().getString("tagId");
        keys = getArguments().getString("keys");
        type = getArguments().getString("type");
        gid = getArguments().getString("gid");

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);// 下拉刷新
        recyclerView.setLoadingMoreEnabled(true);// 上拉加载

        adapter = new CourseAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: with pageNum at 2, load-more requests page 3; if that fails,
                // loadingError sets it back to 2.
                pageNum++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int pos, CourseInfo item) {
                selectedCourse = item;
                // The IM layer counts as not ready when there is no AV context or no logged-in
                // user.
                if (ILiveSDK.getInstance().getAVContext() == null || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    ChatSdkInitHelper.init2(MyApplication.getInstance());
                    // Created lazily and reused across clicks.
                    if (quickChatLogin == null) {
                        quickChatLogin = new ImLoginHelper(getActivity(), CourseFragment.this);
                    }
                    if (TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) || TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                        ToastUtil.showAtCenter("请登录");
                        // Started from the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        // The asynchronous result comes back through loginSucc or loginFail.
                        quickChatLogin.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());
                    }
                    // Navigation waits for the IM login instead of proceeding now.
                    return;
                }

                // An empty app token sends the user to the login screen instead of the player.
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    CoursePlayActivity.navToCoursePlay(getActivity(), item.getGroupid(), item.getLq_course_id(), type);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }

    @Override
    public void loginSucc() {
        CoursePlayActivity.navToCoursePlay(getActivity(), selectedCourse.getGroupid(), selectedCourse.getLq_course_id(), type);
    }

    @Override
    public void loginFail(String s, int i, String s1) {
        Logger.e("IM群聊登录失败" + i + "  errMsg==" + s1);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void loadData() {
        // Sends the current filters and page. The presenter answers through refreshData,
        // upLoadData, emptyData, noMoreData or loadingError.
        presenter.getCourseList(MyApplication.getInstance().getToken(), type, tagId, gid, pageNum, keys, pageSize, "0");
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser && !loaded) {
            // The keyword goes to the adapter only when it is non-empty; the course type is always
            // passed, even if null.
            if (!TextUtils.isEmpty(keys)) {
                adapter.setKeyword(keys);
            }
            adapter.setCourseType(type);
            loadData();
        }
    }


    @Override
    public void refreshData(List<CourseInfo> dataList) {
        // Set only here, so an empty or failed first load leaves it false and the next visibility
        // change tries again.
        loaded = true;
        showContentView();
        dismissDialog();
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<CourseInfo> dataList) {
        dismissDialog();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the increment from onLoadMore so the same page is requested next time, and page 1
        // never drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
        // Both indicators are stopped because the failure can come from either a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

}
