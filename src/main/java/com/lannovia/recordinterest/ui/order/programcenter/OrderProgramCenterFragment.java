/*
 * One tab page lists program-center orders filtered by a tag id, with pull-to-refresh and paged
 * load-more through ProgramCenterOrderPresenter. Loads start when the page becomes visible while
 * pageNum is at most 1, on refresh (page reset to 1), on load-more (page raised) and after any
 * activity result. The presenter answers through the PagedErrorView callbacks: refreshData
 * replaces orderList and upLoadData appends to it. pageNum and loadingMore form shared state:
 * noMoreData, loadingError and showErrorCode undo a load-more's page increment so that page can be
 * requested again. The tab layout passed to newInstance is used to clear the pending-payment
 * badge.
 */
package com.lannovia.recordinterest.ui.order.programcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.ProgramCenterOrderItemInfo;
import com.lannovia.recordinterest.presenter.ProgramCenterOrderPresenter;
import com.lannovia.recordinterest.ui.other.BindingPhoneActivity;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.view.PagedErrorView;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OrderProgramCenterFragment extends PayFragment implements PagedErrorView<ProgramCenterOrderItemInfo> {

    private ZTabLayoutDIY tabLayout;
    private View rootView;
    private XRecyclerView recyclerView;
    private OrderProgramCenterAdapter adapter;
    private final int pageCode = 51;
    private ProgramCenterOrderPresenter presenter;

    private String tagId = "0"; //0全部 1待支付 2进行中 3已完成
    private int pageNum = 1;
    private String pageSize = "10";

    private int loadPosition = 0;
    private int updateCount = 0;
    private int updateIndex = 0;
    /**
     * The same list instance is given to the adapter in initView, so the callbacks change it in
     * place and then notify the adapter.
     */
    private List<ProgramCenterOrderItemInfo> orderList = new ArrayList<>();
    /**
     * This is set by the first successful response. Until then, becoming visible on tag "1" clears
     * badge 1.
     */
    private boolean dataLoaded = false;
    /**
     * This is true only between onLoadMore and its response. It tells the error callbacks whether
     * pageNum must be rolled back.
     */
    private boolean loadingMore = false;

    /**
     * The tag id is stored in the arguments and read back in onVisibilityChanged. The tab layout
     * is kept only as a plain field.
     */
    public static Fragment newInstance(String tagid, ZTabLayoutDIY tabLayoutDIY) {
        OrderProgramCenterFragment fragment = new OrderProgramCenterFragment();
        fragment.setTabLayout(tabLayoutDIY);
        Bundle args = new Bundle();
        args.putString("tagId", tagid);
        fragment.setArguments(args);
        return fragment;
    }


    public ZTabLayoutDIY getTabLayout() {
        return tabLayout;
    }

    public void setTabLayout(ZTabLayoutDIY tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new ProgramCenterOrderPresenter(this);
    }

    @Override
    public void initView() {
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getInstance().register(this);
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new OrderProgramCenterAdapter(getActivity(), orderList);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing loadingMore means a failed refresh does not lower pageNum below 1.
                pageNum = 1;
                loadingMore = false;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request. noMoreData lowers it again, so the
                // next load-more asks for the same page. A failed load-more lowers it as well.
                ++pageNum;
                loadingMore = true;
                loadData();
            }
        });
    }


    private void loadData() {
        // Each request uses the current token, tag id and page number, with a fixed page size of
        // "10".
        presenter.loadProgramCenterOrders(MyApplication.getInstance().getToken(), tagId, pageNum, pageSize);
    }


    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // tagId is read from the arguments here, so it holds the default "0" until the page first
        // becomes visible.
        tagId = getArguments().getString("tagId");

        // Reloading happens only while still on the first page. After two load-mores pageNum is 3,
        // so returning to this tab keeps the loaded rows instead of resetting them.
        if (isVisible && pageNum <= 1) {
            loadData();
            // The badge at index 1 is cleared only from the pending-payment tab ("1"), and only
            // before any data has arrived.
            if (!dataLoaded && !Logger.isEmpty(tabLayout)) {
                switch (tagId) {
                    case "1":
                        //待支付
                        tabLayout.clearBadge(1);
                        break;
                }
            }
        }
    }

    @Override
    public void refreshData(List<ProgramCenterOrderItemInfo> dataList) {
        dataLoaded = true;
        showContentView();
        dismissDialog();
        showContentView();

        // With updateCount above zero, only the row at loadPosition is replaced, using the
        // response item at updateIndex. Otherwise the whole list is replaced by the response.
        if (updateCount > 0) {
            orderList.set(loadPosition, dataList.get(updateIndex));
            updateCount = 0;
        } else {
            orderList.clear();
            orderList.addAll(dataList);
        }

        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void upLoadData(List<ProgramCenterOrderItemInfo> dataList) {
        dataLoaded = true;
        showContentView();
        dismissDialog();
        showContentView();

        if (updateCount > 0) {
            orderList.set(loadPosition, dataList.get(updateIndex));
            updateCount = 0;
        } else {
            // A load-more response is appended after the rows already shown.
            orderList.addAll(dataList);
        }
        loadingMore = false;

        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();

    }

    @Override
    public void loadingError() {
        dismissDialog();
        // This undoes the increment from onLoadMore. For example, a page 3 request that fails
        // returns pageNum to 2, so the next load-more asks for page 3 again.
        if (loadingMore) {
            --pageNum;
            loadingMore = false;
        }
        // Both indicators are completed because this callback cannot tell a refresh from a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        // orderList is not cleared here. The empty view is drawn over the content instead.
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        --pageNum;
        loadingMore = false;
        // This marks the list as having no further pages.
        recyclerView.setNoMore(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("===", "===onActivityResult===");
        // Any returning activity triggers a reload of the current page, whatever the request and
        // result codes are.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching stops the presenter from calling back into this destroyed fragment.
            presenter.detachView(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void showErrorCode(int code, String msg) {
        dismissDialog();
        // The same rollback as loadingError, so a server error during load-more does not skip a
        // page.
        if (loadingMore) {
            --pageNum;
            loadingMore = false;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // 预留手机号未绑定
        if (code == 10002) {
            // Code 10002 asks the user to bind the reserved phone number. Confirming opens
            // BindingPhoneActivity with the current user info, and cancelling does nothing. For
            // any other code only the loading state is reset.
            DialogHelper.showFailDialog(getActivity(), R.drawable.tanhao, "请绑定方案中心预留的手机号", "", "取消",
                    "绑定手机号", new DialogHelper.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(getActivity(), BindingPhoneActivity.class).putExtra("userInfo", MyApplication.getInstance().getUserInfo()));
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

            showEmptyView(EMPTY_TYPE_DEFAULT);
        }
    }
}
