/*
 * Pages through the user's quick-chat orders in a pull-to-refresh list and routes row taps and row
 * buttons. Loads go through MyQuickChatOrderPresenter with the app token and pageNumber, and
 * results come back through the PagedListView callbacks. refreshData replaces the contents of the
 * orders list, upLoadData appends to it, and the adapter built on that list is then told to
 * redraw. pageNumber returns to 1 on pull-down, on becoming visible, on any activity result and on
 * resume while AppFlags.needRefreshOrder is set. It grows by one per load-more and is rolled back
 * when a load fails.
 */
package com.lannovia.recordinterest.ui.order.quickchat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.CancelOrderPresenter;
import com.lannovia.recordinterest.presenter.MyQuickChatOrderPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.OrderForMyQuickchat;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderQuickchatFragment extends BaseFragment implements View.OnClickListener, PagedListView<OrderForMyQuickchat> {

    private View rootView;
    private XRecyclerView recyclerView;
    private MyQuickChatOrderPresenter presenter;
    private OrderQuickchatAdapter adapter;
    private CancelOrderPresenter secondaryPresenter;

    /**
     * One-based index of the most recently requested page.
     */
    private int pageNumber = 1;
    private final int requestCode = 0x22;
    private String pageSize = "10";
    /**
     * This is the same instance the adapter is built on, so the callbacks change it in place
     * instead of replacing it, and onJudge indexes into it by adapter position.
     */
    private List<OrderForMyQuickchat> orders = new ArrayList<>();

    public static Fragment newInstance(String tagId) {
        OrderQuickchatFragment fragment = new OrderQuickchatFragment();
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
        // The presenter receives this fragment as its PagedListView, so results arrive through
        // refreshData, upLoadData and the other callbacks below.
        presenter = new MyQuickChatOrderPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new OrderQuickchatAdapter(orders);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts at page 1, and refreshData then replaces the list
                // contents.
                pageNumber = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request: after page 2 is shown, load-more
                // asks for 3, and if that fails loadingError sets it back to 2.
                pageNumber++;
                loadData();
            }
        });

        /**
         * 跳入详情页面
         */
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrderForMyQuickchat>() {
            @Override
            public void onItemClick(View view, int position, OrderForMyQuickchat order) {
                // Uses request code 1; onActivityResult reloads on any result.
                startActivityForResult(new Intent(getActivity(), OrderQuickchatDetailActivity.class)
                        .putExtra("OrderForMyQuickchat", order), 1);
            }
        });

        adapter.setOnBtnClickListener(new OrderQuickchatAdapter.OnButtonClickListener() {
            @Override
            public void onAction3(int position) {
            }

            @Override
            public void onAction4(int position) {
            }

            @Override
            public void onAction5(int position) {
            }

            @Override
            public void onRefund(int position) {
                // Same notice as the detail screen; the empty callback sends nothing.
                DialogHelper.showConfirmDialog(getActivity(), R.drawable.tanhao, "请添加客服微信 demo_service 进行退款", "", "确认",
                        Color.parseColor("#e36b61"), false, new DialogHelper.OkCallback() {
                            @Override
                            public void onConfirm() {

                            }
                        });
            }

            @Override
            public void onJudge(int position) {
                // The adapter reads rows from the list it was built on by this same position, so
                // orders.get(position) gives the tapped order.
                String oid = orders.get(position).getLq_sxb_oid();
                // Uses request code 0, so returning from the review screen triggers the reload in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), OrderQuickchatJudgeActivity.class)
                        .putExtra("oid", oid), 0);
            }
        });
    }

    private void loadData() {
        // Only the page number is sent; the presenter decides whether the reply replaces or
        // appends by choosing which callback it calls.
        presenter.loadMyQuickChatOrders(MyApplication.getInstance().getToken(), pageNumber);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Becoming visible reloads from page 1, so switching to this page shows current data.
        if (isVisible) {
            pageNumber = 1;
            loadData();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refreshData(List<OrderForMyQuickchat> list) {
        showContentView();
        // Clear followed by addAll keeps the list object the adapter holds.
        orders.clear();
        orders.addAll(list);
        adapter.notifyDataSetChanged();
        // Stops the pull-down indicator once the first page is in.
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<OrderForMyQuickchat> list) {
        // Appends the next page after the rows already shown.
        orders.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // The rollback applies only above page 1, so the number never drops below 1: a failed page
        // 3 goes back to 2, while a failed page 1 stays 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
        // Both indicators are stopped because the failed request may have been either a refresh or
        // a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        // Stops the refresh indicator and swaps in the default empty view.
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        // Tells the list that the last page has been reached.
        recyclerView.setNoMore(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads regardless of request or result code, which covers both the detail (1) and the
        // review (0) launches.
        super.onActivityResult(requestCode, resultCode, data);
        pageNumber = 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag is cleared here, so each time it is set causes one reload.
        if (AppFlags.needRefreshOrder) {
            AppFlags.needRefreshOrder = false;
            pageNumber = 1;
            loadData();
        }
    }

}
