/*
 * Lists planning-centre entries for a large live event in a paged list with pull-to-refresh,
 * fetched only once the fragment becomes visible. initPresenter creates the presenter, and
 * onVisibilityChanged triggers the first request while loaded is false. Only refreshData sets
 * loaded, so after an empty or failed first load the request runs again the next time the fragment
 * becomes visible. Refresh and load-more move the page counter and call the presenter with the
 * token, the page and a fixed page size. Results come back through PagedListView callbacks that
 * replace or extend dataList.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.LargeLiveAdvisoryBean;
import com.lannovia.recordinterest.presenter.AdvisoryListPresenter;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大型直播-咨询：分页列出各地规划中心（名称、地址、电话、微信号），第一次可见时加载
 */
public class LargeLiveAdvisoryFragment extends BaseFragment implements PagedListView<LargeLiveAdvisoryBean> {

    private View rootView;
    private XRecyclerView recyclerView;
    private LargeLiveAdvisoryAdapter adapter;
    private AdvisoryListPresenter presenter;

    private String bigLiveId;
    private int page = 1;
    /**
     * The page size is sent as a string, 10 rows per request.
     */
    private String pageSize = "10";
    /**
     * Guards the first-visibility load; it becomes true only once a page of data has been shown.
     */
    private boolean loaded = false;
    private List<LargeLiveAdvisoryBean> dataList = new ArrayList<>();

    /**
     * Stores the live id under lq_biglive_id, the key initView reads back.
     */
    public static Fragment newInstance(String bigLiveId, String keyWord) {
        LargeLiveAdvisoryFragment fragment = new LargeLiveAdvisoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lq_biglive_id", bigLiveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview_largelive, null);
        return rootView;
    }

    @Override
    public void initView() {
        bigLiveId = getArguments().getString("lq_biglive_id");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new LargeLiveAdvisoryAdapter(dataList);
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
    }

    @Override
    public void initPresenter() {
        presenter = new AdvisoryListPresenter(this);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // initPresenter must have run before the fragment first becomes visible, since loadData
        // calls the presenter directly.
        if (isVisible && !loaded) {
            loadData();
        }
    }

    private void loadData() {
        presenter.loadAdvisory(MyApplication.getInstance().getToken(), page, pageSize);
    }

    @Override
    public void refreshData(List<LargeLiveAdvisoryBean> data) {
        loaded = true;
        showContentView();
        // Replaces the rows in place; the adapter holds this same list, so it must not be
        // reassigned.
        dataList.clear();
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<LargeLiveAdvisoryBean> data) {
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        if (page > 1) {
            // Rolls back a failed load-more so a retry asks for the same page; a failed first page
            // stays at 1.
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        // Undoes the increment for the page that returned nothing and tells the list there is
        // nothing more to load.
        page--;
        recyclerView.setNoMore(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy is skipped when Logger.isEmpty reports the presenter as empty.
        if (!Logger.isEmpty(presenter)) {
            presenter.destroy(this);
        }
    }
}
