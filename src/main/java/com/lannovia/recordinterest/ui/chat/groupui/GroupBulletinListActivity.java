/*
 * Shows a group's bulletins in a list with pull-to-refresh and load-more, and keeps a page counter
 * in step with the presenter's callbacks. initView reads the group id and wires up the list.
 * initPresenter then shows a loading dialog and requests page 1, so initView must already have run
 * or the request carries no group id. Refresh resets page to 1 and load-more increments it before
 * asking. The presenter answers through the PagedListView callbacks, which either replace or
 * extend the bulletins list the adapter renders.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.GroupBulletinInfo;
import com.lannovia.recordinterest.presenter.GroupBulletinListPresenter;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告列表，由群资料页打开，"identify" 为群 id
 */
public class GroupBulletinListActivity extends BaseActivity implements PagedListView<GroupBulletinInfo> {

    private XRecyclerView recyclerView;
    private GroupBulletinAdapter adapter;
    private GroupBulletinListPresenter presenter;

    private String groupId;
    private int page = 1;
    /**
     * This list instance is handed to the adapter and is only cleared and refilled, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<GroupBulletinInfo> bulletins = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initView() {
        showTitle("群公告");
        groupId = getIntent().getStringExtra("identify");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new GroupBulletinAdapter(bulletins);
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
        presenter = new GroupBulletinListPresenter(this);
        showLoadingDialog();
        loadData();
    }

    private void loadData() {
        presenter.loadBulletins(MyApplication.getInstance().getToken(), groupId, page);
    }

    @Override
    public void refreshData(List<GroupBulletinInfo> data) {
        // Clears the initial loading dialog; a later pull-to-refresh also arrives here, where the
        // dismiss does nothing visible.
        dismissDialog();
        showContentView();
        bulletins.clear();
        bulletins.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<GroupBulletinInfo> data) {
        bulletins.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        if (page > 1) {
            // Undoes the increment made before the request, so the next load-more asks for the
            // same page: if page 3 fails, page drops back to 2 and the retry asks for 3 again.
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        // An empty result also ends the first load, so the dialog and the refresh header are
        // closed before the notice-style empty view replaces the list.
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_NOTICE);
    }

    @Override
    public void noMoreData() {
        // Reverts the increment for the page that came back empty; setNoMore stops the list from
        // offering more loads.
        page--;
        recyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }
}
