/*
 * Pages consultation items into an XRecyclerView inside a header view pager, requesting them
 * through ItemListPresenter, which reports back through refreshData, upLoadData, emptyData,
 * noMoreData or loadingError. The page field is 1-based: pull-to-refresh resets it to 1, load-more
 * increments it before requesting, and loadingError undoes that increment. The first request waits
 * until the fragment becomes visible. Only refreshData sets dataLoaded, so an empty or failed
 * first load lets the next visibility change request again. Tapping an item with status "1" opens
 * its group chat; otherwise only consulting type "1" opens the detail screen.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.ItemListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.WechatItemInfo;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public class WechatListFragment extends HeaderViewPagerFragment implements PagedListView<WechatItemInfo> {
    private View rootView;
    private XRecyclerView recyclerView;
    private WechatListAdapter adapter;
    private ItemListPresenter presenter;

    private String keys;
    private String tagId;
    private String type, gid;
    private int page = 1;
    /**
     * The page size is kept as a string because loadItemList takes it in that form alongside the
     * int page.
     */
    private String pageSize = "10";

    /**
     * This one list is given to the adapter's constructor, and the callbacks below mutate it in
     * place before notifying the adapter.
     */
    private List<WechatItemInfo> items = new ArrayList<>();
    private WechatItemInfo selectedItem;
    private ImLoginHelper imLoginHelper;
    private boolean dataLoaded = false;

    /**
     * Leaves type and gid out of the bundle, so initView reads null for both and
     * onVisibilityChanged passes a null type to the adapter.
     */
    public static Fragment newInstance(String tagId, String keys) {
        WechatListFragment fragment = new WechatListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static Fragment newInstance(String type, String tagId, String gid,String keys) {
        WechatListFragment fragment = new WechatListFragment();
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
        presenter = new ItemListPresenter(this);
    }

    @Override
    public void initView() {
        // Expects arguments put there by newInstance; getArguments returns null for a fragment
        // built any other way.
        tagId = getArguments().getString("tagId");
        keys = getArguments().getString("keys");
        type = getArguments().getString("type");
        gid = getArguments().getString("gid");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new WechatListAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Incrementing before the request means the presenter is asked for the next page.
                // If that request fails, loadingError brings it back, so a failed page 3 leaves
                // page at 2 and the next load-more asks for 3 again.
                page++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WechatItemInfo>() {
            @Override
            public void onItemClick(View v, int position, WechatItemInfo item) {
                // Kept in a field so the branches below read the tapped item.
                selectedItem = item;
                if ("1".equals(selectedItem.getStatus())) {
                    // Status "1" joins the item's group conversation using its consulting id and
                    // group id.
                    WechatActivity.navToChat(getActivity(), selectedItem.getLq_consulting_id(), selectedItem.getGroupid(), TIMConversationType.Group);
                } else {
                    // Consulting types other than "1" fall out of the switch, so the tap does
                    // nothing.
                    if (!Logger.isEmpty(selectedItem.getConsulting_type())) {
                        switch (selectedItem.getConsulting_type()) {
                            case "1":
                                getActivity().startActivity(new Intent(getActivity(), WechatDetailActivity.class)
                                        .putExtra("WechatItemInfo", item));
                                break;
                        }
                    }
                }
            }
        });
    }

    private void loadData() {
        // Sends whatever page is current, so callers must set page before calling, as onRefresh
        // and onLoadMore do.
        presenter.loadItemList(MyApplication.getInstance().getToken(), page, pageSize);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // This method reads adapter, so it relies on initView having created it. Keys are passed
        // only when non-empty, while type is passed even when null.
        if (visible && !dataLoaded) {
            if (!TextUtils.isEmpty(keys)) {
                adapter.setKeys(keys);
            }
            adapter.setType(type);
            loadData();
        }
    }

    @Override
    public void refreshData(List<WechatItemInfo> list) {
        dataLoaded = true;
        showContentView();
        dismissDialog();
        // Replaces the whole list, which is right for page 1 after a refresh or the first load.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<WechatItemInfo> list) {
        dismissDialog();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Page 1 is never decremented, so a failed refresh retries page 1.
        if (page > 1) {
            page--;
        }
        // Both completions are called because the failed request may have come from either a
        // refresh or a load-more.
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
        // Stops further load-more triggers until the list widget is reset.
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so it stops reporting to this fragment after destruction.
        if (!Logger.isEmpty(presenter)) {
            presenter.detachView(this);
        }
    }
}
