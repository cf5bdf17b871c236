/*
 * Shows a paged consultation list with pull-to-refresh and load-more. The presenter calls
 * refreshData with page 1, upLoadData for later pages, and the error, empty and end callbacks. A
 * 1-based page counter is advanced before each load and rolled back when a later page fails.
 * Tapping an item opens its chat if a consultation is open, or the detail screen for type "1". A
 * button opens the teacher list.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.ItemListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.WechatItemInfo;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.utils.Logger;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public class WechatListActivityV2 extends VideoActivity implements PagedListView<WechatItemInfo> {

    /**
     * The 1-based page number sent with each request: refresh sets it to 1 and load-more
     * increments it before loading.
     */
    private int page = 1;
    private String pageSize = "10";
    private String keyword = "";
    private String sortKey = "";
    private String typeId = "";
    private String selectedTag;
    private WechatListAdapter adapter;
    private List<WechatItemInfo> items = new ArrayList<>();
    private WechatItemInfo selectedItem;
    private boolean refreshed = false;
    private XRecyclerView recyclerView;
    private ImLoginHelper quickChatHelper;
    private ItemListPresenter presenter;

    private ImageView wechatButton;

    @Override
    public void initPresenter() {
        // Uses the adapter, so initView must run before this. The keyword is passed on only when
        // non-empty.
        presenter = new ItemListPresenter(this);
        if (!TextUtils.isEmpty(keyword)) {
            adapter.setKeys(keyword);
        }
        adapter.setType(typeId);
        loadItems();
    }

    private void loadItems() {
        presenter.loadItemList(MyApplication.getInstance().getToken(), page, pageSize);
    }

    @Override
    public void initView() {
        showTitle("微咨询");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        wechatButton = findViewById(R.id.iv_wechat);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WechatListActivityV2.this, WechatTeacherListActivity.class));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new WechatListAdapter(items);
        recyclerView.setAdapter(adapter);
        // Both callbacks share loadItems and differ only in the page they set first.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadItems();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadItems();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WechatItemInfo>() {
            @Override
            public void onItemClick(View view, int position, WechatItemInfo wechatItemInfo) {
                selectedItem = wechatItemInfo;
                //开启对话
                if ("1".equals(selectedItem.getStatus())) {
                    WechatActivity.navToChat(WechatListActivityV2.this,
                            selectedItem.getLq_consulting_id(), selectedItem.getGroupid(), TIMConversationType.Group);
                } else { //未开启会话
                    // For a closed consultation, only type "1" opens the detail screen, with the
                    // tapped item as the "WechatItemInfo" extra. Any other or empty type does
                    // nothing.
                    if (!Logger.isEmpty(selectedItem.getConsulting_type())) {
                        switch (selectedItem.getConsulting_type()) {
                            case "1":
                                startActivity(new Intent(WechatListActivityV2.this, WechatDetailActivity.class)
                                        .putExtra("WechatItemInfo", wechatItemInfo));
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void refreshData(List<WechatItemInfo> list) {
        refreshed = true;
        showContentView();
        dismissDialog();
        // A refresh replaces the whole list, while upLoadData appends to it.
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
        // Undoes the increment from a failed load-more so the same page is tried next time. For
        // example, if page 3 fails, the counter goes back to 2 and the next load-more asks for 3
        // again. Page 1 is left as is.
        if (page > 1) {
            page--;
        }
        // Both indicators are stopped because the failed request could have been either a refresh
        // or a load-more.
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
        recyclerView.setNoMore(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches only a presenter that was created, since initPresenter may not have run.
        if (!Logger.isEmpty(presenter)) {
            presenter.detachView(this);
        }
    }


    @Override
    public int initLayout() {
        return R.layout.activity_wechat_list_v2;
    }
}
