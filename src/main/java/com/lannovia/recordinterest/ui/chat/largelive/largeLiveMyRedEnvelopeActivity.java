/*
 * Lists the current user's red envelopes as a paged, pull-to-refresh list titled "我的红包".
 * initPresenter creates the presenter, shows a loading dialog and requests page 1 straight away,
 * while initView sets up the list, its divider and the loading listener. Responses come back
 * through the PagedListView callbacks. These replace or append to dataList and end the refresh or
 * load-more state, or switch to the base activity's empty view.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.RedEnvelopePresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.LargeLiveMyRedEnvelopeBean;
import com.lannovia.recordinterest.ui.chat.wechat.RecyclerViewDivider;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.Logger;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class largeLiveMyRedEnvelopeActivity extends BaseActivity implements PagedListView<LargeLiveMyRedEnvelopeBean> {
    private XRecyclerView recyclerView;
    private RedEnvelopePresenter presenter;
    private LargeLiveMyRedEnvelopeAdapter adapter;
    /**
     * One-based page number; onRefresh resets it to 1, onLoadMore raises it, and loadingError
     * rolls back a failed increase.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Edited in place by refreshData and upLoadData; it is the instance handed to the adapter in
     * initView.
     */
    private List<LargeLiveMyRedEnvelopeBean> dataList = new ArrayList<>();


    @Override
    public void initPresenter() {
        presenter = new RedEnvelopePresenter(this);
        // The request starts as soon as the presenter exists. Its callbacks use recyclerView and
        // adapter, so initView must have set those before a response is handled.
        showLoadingDialog();
        loadData();
    }

    private void loadData() {
        presenter.loadRedEnvelopes(MyApplication.getInstance().getToken(), page, pageSize);
    }

    @Override
    public void initView() {
        showTitle("我的红包");
        recyclerView = findViewById(R.id.xrecyclerview_base);

        adapter = new LargeLiveMyRedEnvelopeAdapter(dataList);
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
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Rows are separated by a divider in color_fafafa whose thickness is 13 passed through
        // DisplayUtils.dip2px and truncated to int.
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL,
                (int) DisplayUtils.dip2px(this, 13), ContextCompat.getColor(context, R.color.color_fafafa)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void refreshData(List<LargeLiveMyRedEnvelopeBean> dataList) {
        dismissDialog();
        // Undoes an empty view that emptyData may have shown earlier, before the rows are
        // replaced.
        showContentView();
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<LargeLiveMyRedEnvelopeBean> dataList) {
        dismissDialog();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Rolls back the increment from onLoadMore: after page 2 fails the counter is 1, and the
        // next load-more asks for 2 again, while page 1 is never lowered. Both completion calls
        // run since either gesture may have started the request.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        // The base activity's default empty view replaces the content, and a later refreshData
        // brings the content back.
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }


    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview_largelive;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only when Logger.isEmpty reports it as set.
        if (!Logger.isEmpty(presenter)) {
            presenter.destroy(this);
        }
    }
}
