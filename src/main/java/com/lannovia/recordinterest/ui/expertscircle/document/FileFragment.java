/*
 * Hosts a paged document list inside a header view pager: the first time it becomes visible it
 * asks FileListPresenter for page 1 of the files for the gid argument, and the presenter answers
 * through the PagedListView callbacks. refreshData replaces the rows, upLoadData appends a page,
 * noMoreData stops further paging, and loadingError rolls the page counter back. The fragment and
 * FileAdapter share fileList, so each callback changes that list in place and then notifies the
 * adapter. Tapping a row opens FileDisplayActivityV2 with the item's file, name, size and type.
 */
package com.lannovia.recordinterest.ui.expertscircle.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.FileListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.FileInfo;
import com.lannovia.recordinterest.ui.expertscircle.circle.FileDisplayActivityV2;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档列表
 */
public class FileFragment extends HeaderViewPagerFragment implements
        PagedListView<FileInfo> {
    private View rootView;
    private XRecyclerView recyclerView;

    private FileAdapter adapter;
    private FileListPresenter presenter;

    /**
     * The 1-based number of the last requested page; load-more raises it before its request, and
     * loadingError can undo that.
     */
    private int page = 1;
    private String pageSize = "10";
    private String keys = "";
    private String gid = "";
    private String type = "";

    private List<FileInfo> fileList = new ArrayList<>();
    /**
     * Set only in refreshData, so until a first page arrives, each time the fragment becomes
     * visible it requests again.
     */
    private boolean hasLoaded = false;
    private String tagId;

    public FileFragment() {
    }

    public static Fragment newInstance(String tagId, String keys) {
        Fragment fragment = new FileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance(String type, String tagId, String gid, String keys) {
        Fragment fragment = new FileFragment();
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
        presenter = new FileListPresenter(this);
    }

    @Override
    public void initView() {
        // Arguments come from either newInstance; with the two-argument form, type and gid are
        // absent and Bundle.getString returns null for them.
        tagId = getArguments().getString("tagId");
        keys = getArguments().getString("keys");
        type = getArguments().getString("type");
        gid = getArguments().getString("gid");

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);// 禁止下拉刷新
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new FileAdapter(fileList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);// 禁止下拉刷新
        recyclerView.setLoadingMoreEnabled(true);// 允许加载更多

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Page advances before the request, so the first load-more asks for page 2, and a
                // failure sends it back to 1.
                page++;
                presenter.getFileList(MyApplication.getInstance().getToken(), gid, page, pageSize);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FileInfo>() {
            @Override
            public void onItemClick(View view, int position, FileInfo object) {
                FileDisplayActivityV2.actionStart(getActivity(), object.getFile(), object.getFilename(),
                        object.getFilesize(), object.getFiletype());
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible && !hasLoaded) {
            if(!TextUtils.isEmpty(keys)) {
                adapter.setTagId(keys);
            }
            adapter.setKeyword(type);
            // The first load uses the current page, which is 1 unless a load-more has already run.
            presenter.getFileList(MyApplication.getInstance().getToken(), gid, page, pageSize);
        }
    }

    @Override
    public void refreshData(List<FileInfo> data) {
        hasLoaded = true;
        showContentView();
        dismissDialog();
        fileList.clear();
        fileList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<FileInfo> data) {
        dismissDialog();
        fileList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Undoes a load-more increment; the guard keeps page from going below 1 when the first
        // load itself fails.
        if (page > 1) {
            page--;
        }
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
