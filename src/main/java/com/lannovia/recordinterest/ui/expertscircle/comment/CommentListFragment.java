/*
 * Shows a paged list of comment groups for the id passed to newInstance, as a page inside a header
 * view pager. CommentListPresenter reports results through the PagedListView callbacks:
 * refreshData replaces the shared groups list, upLoadData appends to it, and loadingError or
 * noMoreData end a load-more. Tapping a group's comment button or a reply opens a PingLunDialog;
 * submitting text calls CommentPresenter.addComment, and reqSuccess then requests the list again.
 * initView reads rootView, so createView must run before it.
 */
package com.lannovia.recordinterest.ui.expertscircle.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CommentChild;
import com.lannovia.recordinterest.model.bean.CommentGroup;
import com.lannovia.recordinterest.presenter.CommentListPresenter;
import com.lannovia.recordinterest.presenter.CommentPresenter;
import com.lannovia.recordinterest.utils.PingLunDialog;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends HeaderViewPagerFragment implements PagedListView<CommentGroup>, ReqView {
    private View rootView;
    private XRecyclerView recyclerView;
    private CommentGroupAdapter adapter;

    private CommentListPresenter listPresenter;
    private CommentPresenter addPresenter;

    private String tagId;
    /**
     * Passed as-is to the presenter on every list request, as is pageSize.
     */
    private String orderType = "1";
    /**
     * Pages are 1-based; reloadFirstPage and loadingError both keep this at 1 or above.
     */
    private int pageIndex = 1;
    private boolean loadingMore = false;
    private String pageSize = "10";
    /**
     * Handed to the adapter once and only mutated in place afterwards, never reassigned.
     */
    private List<CommentGroup> groups = new ArrayList<>();

    public static Fragment newInstance(String musicDynamicId) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        // Stored under "tagId" and read back with the same key in initView.
        bundle.putString("tagId", musicDynamicId);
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
        listPresenter = new CommentListPresenter(this);
        addPresenter = new CommentPresenter(this);
    }

    private void loadData() {
        listPresenter.getCommentList(MyApplication.getInstance().getToken(), orderType, tagId, pageIndex, pageSize);
    }

    public void reloadFirstPage() {
        pageIndex = 1;
        loadData();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Each time the page becomes visible it requests the current pageIndex, not page 1; after
        // two load-mores pageIndex is 3, so page 3 is requested again.
        if (visible) loadData();
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        // Pull-to-refresh is disabled, which is why onRefresh below is empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request. loadingError lowers it again, so the
                // next load-more asks for the same page.
                loadingMore = true;
                pageIndex++;
                loadData();
            }
        });
        adapter = new CommentGroupAdapter(groups);
        recyclerView.setAdapter(adapter);

        adapter.setOnCommentBtnClickListener(new CommentGroupAdapter.CommentActionListener() {
            @Override
            public void onGroupCommentClick(CommentGroup group) {
                // The cast requires the host activity to be a BaseActivity; any other host throws
                // ClassCastException.
                PingLunDialog dialog = new PingLunDialog((BaseActivity) getActivity());
                dialog.showPinglunLayout(rootView, new PingLunDialog.OnAddCommentBtnClickListerer() {
                    @Override
                    public void onAddCommentBtnClickListerer(String str) {
                        showLoadingDialog(getActivity());
                        // The same literal "99" is sent for group and reply comments; only the
                        // target id differs.
                        addPresenter.addComment(MyApplication.getInstance().getToken(), "99", group.getId(), str);
                    }
                });
            }

            @Override
            public void onChildCommentClick(CommentChild child) {
                PingLunDialog dialog = new PingLunDialog((BaseActivity) getActivity());
                dialog.showPinglunLayout(rootView, new PingLunDialog.OnAddCommentBtnClickListerer() {
                    @Override
                    public void onAddCommentBtnClickListerer(String str) {
                        showLoadingDialog(getActivity());
                        addPresenter.addComment(MyApplication.getInstance().getToken(), "99", child.getId(), str);
                    }
                });
            }
        });
    }

    @Override
    public void refreshData(List<CommentGroup> datas) {
        // Clearing first makes this a replacement of the whole list, unlike upLoadData, which
        // appends.
        groups.clear();
        groups.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<CommentGroup> datas) {
        // Resets the flag and ends the footer's loading state so another load-more can start.
        loadingMore = false;
        groups.addAll(datas);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    /**
     * Left empty, so the list keeps whatever it showed before.
     */
    @Override
    public void emptyData() {

    }

    @Override
    public void loadingError() {
        // Starting from page 1, a load-more raises pageIndex to 2; if it fails, this lowers it
        // back to 1. A failed request that was not a load-more leaves pageIndex unchanged.
        if (loadingMore && pageIndex > 1) pageIndex--;
        loadingMore = false;
        recyclerView.loadMoreComplete();
    }

    @Override
    public void noMoreData() {
        loadingMore = false;
        // Marks the list as exhausted so the footer stops offering load-more.
        recyclerView.setNoMore(true);
    }

    @Override
    public void reqSuccess(String message) {
        // Closes the loading dialog that was shown when the comment was submitted.
        dismissDialog();
        Log.i("===", "===reqSuccess===");
        // Reloads using the current pageIndex, so after paging it asks for the last page rather
        // than page 1.
        loadData();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public View getScrollableView() {
        // Supplies the list to the header view pager as this page's scrolling child.
        return recyclerView;
    }
}
