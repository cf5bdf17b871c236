/*
 * Lists the user's subscribed circles in a pull-to-refresh, load-more list whose rows come from
 * one list handed to the adapter. reloadIfChanged decides when to start again from page 1. It is
 * called when the fragment becomes visible and on resume while visible. loadData then asks the
 * presenter for the current page, and the results come back through the PagedListView callbacks.
 * page is advanced before a load-more request and stepped back on error or when that page is
 * empty, so the next load-more asks for the same page again.
 */
package com.lannovia.recordinterest.ui.expertscircle.mysubscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.SubScribeInfoV2;
import com.lannovia.recordinterest.presenter.SubScribeListV2Presenter;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleAdapter;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家圈-我的订阅：分页列出已订阅的专家圈，点一个进入圈子详情。
 * 未登录时不请求，显示空页面；登录状态变化或订阅了新圈子（AppFlags.subscribeChanged）后重新加载。
 */
public class MySubscribeCircleFragment extends BaseFragment implements PagedListView<SubScribeInfoV2> {

    private View rootView;
    private XRecyclerView recyclerView;
    private CircleAdapter adapter;
    private SubScribeListV2Presenter presenter;

    /**
     * Page last requested, starting at 1; refresh resets it and load-more increments it before
     * calling loadData.
     */
    private int page = 1;
    /**
     * 上次加载时的 token；null 表示还没加载过
     */
    private String loadedToken;
    /**
     * Given to the adapter once and afterwards only cleared and refilled in place, each change
     * followed by notifyDataSetChanged.
     */
    private List<CirecleInfo> circles = new ArrayList<>();

    public static Fragment newInstance(String tagId) {
        Fragment fragment = new MySubscribeCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new CircleAdapter(circles);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
            @Override
            public void onItemClick(View view, int position, CirecleInfo info) {
                // Opens the circle detail keyed by the tapped circle's uid.
                startActivity(new Intent(getActivity(), CircleDetailActivity.class).putExtra("uid", info.getUid()));
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new SubScribeListV2Presenter(this);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            reloadIfChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when this is not the page on screen, hence the hint check. A null
        // recyclerView means initView has not run and there is no adapter yet.
        if (getUserVisibleHint() && recyclerView != null) {
            reloadIfChanged();
        }
    }

    /**
     * 第一次显示、登录状态变化、订阅了新圈子时从第一页重新加载
     */
    private void reloadIfChanged() {
        String token = MyApplication.getInstance().getToken();
        // On the first call loadedToken is null, so any token passes. Later, the same token with
        // the flag false returns at once, while logging in or out changes the token and forces a
        // reload.
        if (token.equals(loadedToken) && !AppFlags.subscribeChanged) {
            return;
        }
        loadedToken = token;
        // The flag is consumed before the request, so one subscription change triggers one reload.
        AppFlags.subscribeChanged = false;
        // An empty token is remembered too, so the empty page stays until the token changes.
        if (TextUtils.isEmpty(token)) {
            circles.clear();
            adapter.notifyDataSetChanged();
            showEmptyView(EMPTY_TYPE_EXPERT);
            return;
        }
        page = 1;
        showLoadingDialog(getActivity());
        loadData();
    }

    private void loadData() {
        presenter.loadSubScribesV2(MyApplication.getInstance().getToken(), page);
    }

    @Override
    public void refreshData(List<SubScribeInfoV2> data) {
        dismissDialog();
        showContentView();
        // A refresh result replaces the whole list.
        circles.clear();
        circles.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<SubScribeInfoV2> data) {
        // The next page is appended after the rows already shown.
        circles.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // A failed load-more (page above 1) steps back so the same page is retried; page 1 stays
        // 1. Both completion calls run because the error does not say which request failed.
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
        circles.clear();
        adapter.notifyDataSetChanged();
        showEmptyView(EMPTY_TYPE_EXPERT);
    }

    @Override
    public void noMoreData() {
        // Undoes the increment from onLoadMore, since that page had nothing; setNoMore marks the
        // list as ending there.
        page--;
        recyclerView.setNoMore(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in initPresenter; the check covers the case where that never
        // ran.
        if (!Logger.isEmpty(presenter)) {
            presenter.destroy(this);
        }
    }
}
