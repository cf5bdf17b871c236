/*
 * Paged list of recharge bills. BillListPresenter is asked for bills of type "2", ten at a time,
 * and the PagedListView callbacks feed the results into records, the list the RechargeAdapter was
 * built with. page tracks the last requested page: pull-to-refresh resets it to 1 and load-more
 * advances it. The callbacks end the XRecyclerView's refresh or load-more state.
 */
package com.lannovia.recordinterest.ui.mine;

import android.support.v7.widget.LinearLayoutManager;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.BillInfo;
import com.lannovia.recordinterest.presenter.BillListPresenter;
import com.lannovia.recordinterest.view.PagedListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XiaoluRechargeActivity extends BaseActivity implements PagedListView<BillInfo> {

    private XRecyclerView recyclerView;

    private RechargeAdapter adapter;

    private BillListPresenter presenter;

    /**
     * One-based; loadingError steps it back after a failed load-more so the next attempt asks for
     * the same page.
     */
    private int page = 1;

    private String pageSize = "10";

    private List<BillInfo> records = new ArrayList<>();


    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        presenter = new BillListPresenter(this);
        // The first page is requested here, as soon as the presenter exists.
        presenter.loadBillsFiltered(MyApplication.getInstance().getToken(), "2", page, pageSize);
    }


    @Override
    public void initView() {
        showTitle("充值记录");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RechargeAdapter(records);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadBillsFiltered(MyApplication.getInstance().getToken(), "2", page, pageSize);
            }

            @Override
            public void onLoadMore() {
                page += 1;
                presenter.loadBillsFiltered(MyApplication.getInstance().getToken(), "2", page, pageSize);
            }
        });
    }

    @Override
    public void refreshData(List<BillInfo> data) {
        // A refresh replaces the whole list, whereas upLoadData appends the next page to what is
        // already shown.
        records.clear();
        records.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<BillInfo> data) {
        records.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // A refresh always asks for page 1, so a higher page means a load-more failed; step back.
        if (page > 1) {
            page -= 1;
        }
    }

    @Override
    public void emptyData() {
        // Only switches to the recharge empty view; the list contents are left unchanged.
        showEmptyView(EMPTY_TYPE_RECHARGE);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }
}
