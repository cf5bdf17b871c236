/*
 * Lists the user's expert-circle orders in pages, loading the first page the first time the
 * fragment becomes visible. The loading listener sets pageNum and asks CircleOrderPresenter for a
 * page. The presenter answers through refreshData (replace), upLoadData (append), emptyData,
 * noMoreData or loadingError. Tapping a row opens the circle or its subscribe screen, and the
 * renew button starts payment, with a successful payment reloading page one.
 */
package com.lannovia.recordinterest.ui.order.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.presenter.CircleOrderPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.OrderForCircle;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderExpertsFragment extends PayFragment implements PayFragment.PayStateListener, PagedListView<OrderForCircle> {

    private View rootView;
    /**
     * Set only by refreshData and emptyData, so a failed first load is tried again the next time
     * the fragment becomes visible.
     */
    private boolean hasLoaded = false;
    private int pageNum = 1;
    /**
     * The page size is sent as a string, while the page number is sent as an int.
     */
    private String pageSize = "10";
    private CircleOrderPresenter presenter;

    private XRecyclerView recyclerView;
    private OrderExpertsAdapter adapter;
    private List<OrderForCircle> orders = new ArrayList<>();

    public static Fragment newInstance(String tabId) {
        OrderExpertsFragment fragment = new OrderExpertsFragment();
        Bundle bundle = new Bundle();
        // The tab id is stored under the key "tagId".
        bundle.putString("tagId", tabId);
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
        presenter = new CircleOrderPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new OrderExpertsAdapter(orders);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, whose result replaces the whole list in
                // refreshData.
                pageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // pageNum is advanced before the request; loadingError steps it back if the
                // request fails.
                pageNum++;
                requestData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrderForCircle>() {
            @Override
            public void onItemClick(View view, int position, OrderForCircle orderForCircle) {
                // A non-empty end time opens the circle's detail screen; otherwise the user is
                // sent to subscribe to it. Both screens get the order's uid.
                if (!TextUtils.isEmpty(orderForCircle.getEndtime())) {
                    startActivity(new Intent(getActivity(), CircleDetailActivity.class).putExtra("uid", orderForCircle.getUid()));
                } else {
                    startActivity(new Intent(getActivity(), SubScribeActivityV2.class).putExtra("uid", orderForCircle.getUid()));
                }
            }
        });

        adapter.setOnPayBtnClickListener(new OrderExpertsAdapter.OnPayBtnClickListener() {
            @Override
            public void onPayBtnClick(int position) {
                // Registers this fragment before the request, so the pay result comes back through
                // onPaid or onPayUnpaid.
                setStateListener(OrderExpertsFragment.this);
                requestPayInfo(orders.get(position).getUid());
            }
        });
    }

    private void requestData() {
        presenter.loadCircleOrders(MyApplication.getInstance().getToken(), pageNum, pageSize);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Loads only on the first visible moment before any data has arrived; later visibility
        // changes do not reload.
        if (isVisible && !hasLoaded) {
            requestData();
        }
    }

    @Override
    public void onPayUnpaid() {
    }

    @Override
    public void onPaid() {
        // Reloads from the first page.
        pageNum = 1;
        requestData();
    }

    @Override
    public void refreshData(List<OrderForCircle> dataList) {
        hasLoaded = true;
        showContentView();
        // Replaces the list and does not append to it, which is what page 1 needs.
        orders.clear();
        orders.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<OrderForCircle> dataList) {
        orders.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Undoes the increment from onLoadMore, so a failed page 3 leaves pageNum at 2 and the
        // next load-more asks for page 3 again. Page 1 is never taken below 1.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void emptyData() {
        hasLoaded = true;
        recyclerView.refreshComplete();
        // The list is not cleared here; the empty view is shown instead of the content.
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        // Stops further load-more requests until the list widget's no-more state is reset.
        recyclerView.setNoMore(true);
    }
}
