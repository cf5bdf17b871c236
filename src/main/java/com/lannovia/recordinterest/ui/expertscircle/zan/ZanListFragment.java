/*
 * Shows a paged user list for the tag id passed to newInstance, inside a header view pager.
 * initView reads that id, sets up the XRecyclerView with pull-to-refresh off and load-more on, and
 * binds a ZanAdapter to the data list. The first page is requested when the fragment becomes
 * visible while page is at most 1, and each load-more raises page before asking again. The
 * presenter reports back through refreshData, upLoadData, loadingError or noMoreData. These change
 * the same data list the adapter reads and end the list's loading indicators.
 */
package com.lannovia.recordinterest.ui.expertscircle.zan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.presenter.UserListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ZanListFragment extends HeaderViewPagerFragment implements PagedListView<UserInfo> {
    private View rootView;
    private XRecyclerView listView;
    private ZanAdapter adapter;
    private UserListPresenter presenter;

    /**
     * Sent unchanged as the list type on every request.
     */
    private String type = "1";
    private String tagId;
    /**
     * Page number of the last page requested, starting at 1 and raised by each load-more.
     */
    private int page = 1;
    private String pageSize = "10";
    private List<UserInfo> data = new ArrayList<>();

    /**
     * The tag id travels in the arguments Bundle, so initView can read it back with
     * getArguments().
     */
    public static Fragment newInstance(String tagId) {
        ZanListFragment fragment = new ZanListFragment();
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
        presenter = new UserListPresenter(this);
    }

    @Override
    public void initView() {
        // Depends on newInstance having set the arguments; a fragment built any other way has
        // none, and this call throws.
        tagId = getArguments().getString("tagId");

        listView = rootView.findViewById(R.id.xrecyclerview_base);
        listView.setPullRefreshEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadData();
            }
        });
        adapter = new ZanAdapter(data);
        listView.setAdapter(adapter);
    }

    public void loadData() {
        presenter.loadUsers(MyApplication.getInstance().getToken(), type, tagId, page, pageSize);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // After two load-mores page is 3, so showing the tab again sends no request and keeps the
        // loaded rows. While page is still 1, every time the tab becomes visible it reloads the
        // first page.
        if (visible && page <= 1) {
            loadData();
        }
    }

    @Override
    public void refreshData(List<UserInfo> userInfos) {
        // The list is replaced rather than extended, so a reload of the first page does not
        // duplicate rows.
        data.clear();
        data.addAll(userInfos);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    @Override
    public void upLoadData(List<UserInfo> userInfos) {
        data.addAll(userInfos);
        adapter.notifyDataSetChanged();
        listView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
    }

    @Override
    public void loadingError() {
        // This reverses onLoadMore. If the request for page 3 fails, page goes back to 2, so the
        // next load-more asks for page 3 again. page never drops below 1.
        if (page > 1) {
            page = page - 1;
        }
        listView.loadMoreComplete();
    }

    @Override
    public void noMoreData() {
        // Stops the list from firing further onLoadMore calls.
        listView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        return listView;
    }
}
