/*
 * Shows a paged list of circles for a tag id given at creation, with CircleListPresenter as the
 * data source reporting back through this class's PagedListView callbacks. The first load waits
 * until the fragment becomes visible. After that, pull-to-refresh resets to page 1 and load-more
 * asks for the next page. Tapping a circle opens its detail screen if it is bought, otherwise the
 * subscribe screen. A shared app flag lets other screens ask for a reload when this one resumes.
 */
package com.lannovia.recordinterest.ui.expertscircle.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.CircleListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家圈-按类型
 */
public class CircleFragment extends BaseFragment implements PagedListView<CirecleInfo> {
    private View rootView;
    private String tagId = "0";
    private XRecyclerView recyclerView;
    private CircleAdapter adapter;
    /**
     * Page number sent with the next request; starts at 1, is reset by refresh and is rolled back
     * when a load fails.
     */
    private int page = 1;
    private String pageSize = "10";
    private CircleListPresenter presenter;
    private List<CirecleInfo> data = new ArrayList<>();

    /**
     * Set only in refreshData, so an empty or failed first load lets the next visibility change
     * try again.
     */
    private boolean hasLoaded = false;

    public static Fragment newInstance(String tagId) {
        CircleFragment fragment = new CircleFragment();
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
    public void initPresenter() {
        presenter = new CircleListPresenter(this);
    }

    private void loadData(String tagId) {
        presenter.getCircleList(MyApplication.getInstance().getToken(),
                tagId, page, pageSize);
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // The current value is the fallback, so a missing "tagId" key keeps "0".
            tagId = getArguments().getString("tagId", tagId);
        }
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CircleAdapter(data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(tagId);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; loadingError undoes this so a retry asks for the
                // same page again.
                page++;
                loadData(tagId);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
            @Override
            public void onItemClick(View itemView, int position, CirecleInfo info) {
                // isbuy must be the string "1"; any other value, including null, leads to the
                // subscribe screen. Both screens receive the circle's uid.
                if ("1".equals(info.getIsbuy())) {
                    startActivity(new Intent(getActivity(), CircleDetailActivity.class).putExtra("uid", info.getUid()));
                } else {
                    startActivity(new Intent(getActivity(), SubScribeActivityV2.class).putExtra("uid", info.getUid()));
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser && !hasLoaded) {
            // refresh runs the pull-to-refresh path, which sets page to 1 and loads the current
            // tag.
            recyclerView.refresh();
        }
    }

    @Override
    public void refreshData(List<CirecleInfo> list) {
        hasLoaded = true;
        showContentView();
        // Replaces all rows with the returned first page and ends the refresh animation.
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<CirecleInfo> list) {
        // Appends the next page to the rows already shown.
        data.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Example: a failed load of page 3 sets page back to 2, so the next load-more requests
        // page 3 again; a failed first page stays at 1.
        if (page > 1) {
            page--;
        }
        // Both indicators are stopped because the failed request may have come from either a
        // refresh or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        showContentView();
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        // Marks the list as having no further pages, so load-more stops being offered.
        recyclerView.setNoMore(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static state shared across the app; it is cleared right after the refresh
        // starts, so one request triggers one reload.
        if (AppFlags.refreshCircleList) {
            recyclerView.refresh();
            AppFlags.refreshCircleList = false;
        }
    }
}
