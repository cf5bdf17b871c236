/*
 * Lists every question and answer of one large live event in a paged list with pull-to-refresh,
 * loaded only after the fragment first becomes visible. The live id and keyword arrive as
 * arguments. initView reads them and wires the list, and initPresenter creates the presenter that
 * loadData calls with the token, page, page size and live id. Refresh resets page to 1 and
 * load-more increments it first. The PagedListView callbacks replace or extend dataList, which
 * LargeLiveQuestionWithMeAdapter renders. loaded is set only when data arrives, so an empty or
 * failed first load is retried on the next visibility change.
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
import com.lannovia.recordinterest.model.bean.LargeLiveAllQuestionBean;
import com.lannovia.recordinterest.presenter.AllQuestionListPresenter;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大型直播-全部问答：分页列出本场直播的所有提问及回答，第一次可见时加载
 */
public class LargeLiveAllQuestionFragment extends BaseFragment implements PagedListView<LargeLiveAllQuestionBean> {

    private View rootView;
    private XRecyclerView recyclerView;
    private LargeLiveQuestionWithMeAdapter adapter;
    private AllQuestionListPresenter presenter;

    private String bigLiveId;
    private String keyWord;
    private int page = 1;
    private String pageSize = "10";
    /**
     * Becomes true on the first successful page and from then on keeps visibility changes from
     * reloading.
     */
    private boolean loaded = false;
    private List<LargeLiveAllQuestionBean> dataList = new ArrayList<>();

    /**
     * Puts the live id and keyword into the arguments under lq_biglive_id and keys; initView reads
     * both back.
     */
    public static Fragment newInstance(String bigLiveId, String keyWord) {
        LargeLiveAllQuestionFragment fragment = new LargeLiveAllQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lq_biglive_id", bigLiveId);
        bundle.putString("keys", keyWord);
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
        keyWord = getArguments().getString("keys");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // The same dataList instance is shared with the adapter; refreshData and upLoadData change
        // it in place before notifying.
        adapter = new LargeLiveQuestionWithMeAdapter(dataList);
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
        presenter = new AllQuestionListPresenter(this);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // The presenter must exist by the time the fragment first becomes visible, since the
        // request goes straight to it.
        if (isVisible && !loaded) {
            loadData();
        }
    }

    private void loadData() {
        // Every request, including load-more, is scoped to the live id from the arguments.
        presenter.loadAllQuestions(MyApplication.getInstance().getToken(), page, pageSize, bigLiveId);
    }

    @Override
    public void refreshData(List<LargeLiveAllQuestionBean> data) {
        loaded = true;
        showContentView();
        dataList.clear();
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<LargeLiveAllQuestionBean> data) {
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // A failed load-more gives its page number back so the next pull retries it; page never
        // drops below 1 here.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        // Ends the refresh header and shows the default empty view; loaded stays false, so
        // becoming visible again reloads.
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        // Returns page to the last page that had data and disables further load-more.
        page--;
        recyclerView.setNoMore(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only calls destroy when Logger.isEmpty does not report the presenter as empty.
        if (!Logger.isEmpty(presenter)) {
            presenter.destroy(this);
        }
    }
}
