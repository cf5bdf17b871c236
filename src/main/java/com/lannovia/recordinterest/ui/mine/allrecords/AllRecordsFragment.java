/*
 * Shows a paged list of bill records for one tag and type inside a fragment. Records are loaded
 * ten at a time through BillListPresenter and added as the user scrolls. newInstance stores tag
 * and type in the arguments, and initPresenter reads them back and asks for page 1. The presenter
 * answers through the PagedListView callbacks, which replace or extend the records list shared
 * with the adapter, while page tracks which page to ask for next.
 */
package com.lannovia.recordinterest.ui.mine.allrecords;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.presenter.BillListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.BillInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AllRecordsFragment extends BaseFragment implements PagedListView<BillInfo> {

    private XRecyclerView recyclerView;
    private AllRecordsAdapter adapter;
    private BillListPresenter presenter;

    private String type;
    private String tag;

    /**
     * page counts from 1. onLoadMore raises it before each request and loadingError lowers it
     * again, so it always names the last page requested.
     */
    private int page = 1;
    private String pageSize = "10";

    private View rootView;
    private AutoLinearLayout emptyLayout;

    private List<BillInfo> records = new ArrayList<>();

    /**
     * tag chooses the request in loadData and type is passed through to the presenter unchanged.
     */
    public static Fragment newInstance(String tag, String type) {
        AllRecordsFragment fragment = new AllRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View createView() {
        // initView looks its views up in rootView, so this inflation must happen before initView
        // runs.
        rootView = View.inflate(getActivity(), R.layout.activity_record, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        tag = getArguments().getString("tag");
        type = getArguments().getString("type");
        presenter = new BillListPresenter(this);
        loadData();
    }

    private void loadData() {
        // Tag "1" loads all bills and tag "2" uses the filtered call; any other tag sends no
        // request, so nothing ever arrives.
        switch (tag) {
            case "1":
                presenter.loadBills(MyApplication.getInstance().getToken(),
                        type, page, pageSize);
                break;
            case "2":
                presenter.loadBillsFiltered(MyApplication.getInstance().getToken(),
                        type, page, pageSize);
                break;
        }
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        emptyLayout = rootView.findViewById(R.id.linear_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is turned off, which is why onRefresh below is left empty and only
        // load-more changes the page.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so the page 1 loaded at start is followed
                // by 2, 3 and so on.
                page++;
                loadData();
            }
        });

        // The adapter shares the records list, so the callbacks below only change that list and
        // notify it. A presenter answer that arrives before this line would find adapter still
        // null.
        adapter = new AllRecordsAdapter(records);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData(List<BillInfo> list) {
        // The first page replaces whatever is shown rather than adding to it.
        records.clear();
        records.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<BillInfo> list) {
        // Later pages are appended, and loadMoreComplete lets the footer take the next load-more.
        records.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Stops the load-more footer even on failure, so another load-more can start.
        // The failed page is stepped back so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

}
