/*
 * Shows one tab's paged list of WeChat orders and handles the pay, cancel, chat, detail and review
 * actions on its rows. listPresenter delivers pages to refreshData, which replaces the list, or to
 * upLoadData, which appends to it, while pageNum holds the last page requested. After a payment,
 * onPaySuccess refetches only the page that holds the paid row, and replacePage marks that the
 * next list callback should overwrite just that one row. Cancelling runs from the reason list to a
 * dialog, then the cancel request, then removal of the row. EventBus events link reloads and badge
 * counts to sibling fragments and the parent.
 */
package com.lannovia.recordinterest.ui.order.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.event.Subscribe;
import com.lannovia.recordinterest.dialog.CancelOrderDialog;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.OrderCancle;
import com.lannovia.recordinterest.model.bean.WechatOrderItemInfo;
import com.lannovia.recordinterest.presenter.CancelInfoPresenter;
import com.lannovia.recordinterest.presenter.CancelOrderStatusPresenter;
import com.lannovia.recordinterest.presenter.CollectPresenter;
import com.lannovia.recordinterest.presenter.OrderItemListPresenter;
import com.lannovia.recordinterest.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.CancelInfoView;
import com.lannovia.recordinterest.view.OrderCancelIntView;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.StringCallbackView;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

public class OrderWechatFragment extends PayFragment
        implements PayFragment.PayListener,
        CancelInfoView,
        OrderCancelIntView,
        StringCallbackView,
        PagedListView<WechatOrderItemInfo> {

    private View rootView;
    private XRecyclerView recyclerView;
    private OrderWechatAdapter adapter;
    private List<WechatOrderItemInfo> orderList = new ArrayList<>();

    private final int requestCode = 0x33;

    private OrderItemListPresenter listPresenter;
    private CollectPresenter markReadPresenter;

    private CancelInfoPresenter cancelInfoPresenter;
    private CancelOrderStatusPresenter cancelOrderPresenter;

    /**
     * Read again from the "tagId" argument on every visibility change; "0" to "4" select the list,
     * and "1" to "4" also name the tab whose badge is cleared.
     */
    private String tagId = "0";
    /**
     * The 1-based page last requested; load-more raises it first, and loadingError or noMoreData
     * give the page back.
     */
    private int pageNum = 1;
    private String pageSize = "10";

    /**
     * The row the user tapped Pay on; after payment it is the row overwritten in place.
     */
    private int clickedPosition = 0;
    /**
     * Non-zero while a single-page refetch for a paid row is in flight; refreshData and upLoadData
     * set it back to 0 once they have done the swap, using replaceIndex as the row's offset within
     * that page.
     */
    private int replacePage = 0;
    private int replaceIndex = 0;

    private ZTabLayoutDIY tabLayout;
    /**
     * Set by showResult; until then, every visible first-page showing clears the badge and repeats
     * the mark-read call.
     */
    private boolean hasLoadedTab = false;

    public ZTabLayoutDIY getTabLayout() {
        return tabLayout;
    }

    public void setTabLayout(ZTabLayoutDIY tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * The tab layout is kept in a field, not in the arguments, so only the instance made here has
     * it; onVisibilityChanged checks it with Logger.isEmpty before use.
     */
    public static Fragment newInstance(String tagId, ZTabLayoutDIY tabLayout) {
        OrderWechatFragment fragment = new OrderWechatFragment();
        fragment.setTabLayout(tabLayout);
        Bundle bun = new Bundle();
        bun.putString("tagId", tagId);
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        listPresenter = new OrderItemListPresenter(this);
        markReadPresenter = new CollectPresenter(this);
        cancelInfoPresenter = new CancelInfoPresenter(this);
        cancelOrderPresenter = new CancelOrderStatusPresenter(this);
    }

    @Override
    public void initView() {
        // Registration lets the @Subscribe method reloadOrders receive events; onDestroyView
        // undoes it.
        EventBus.getInstance().register(this);
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new OrderWechatAdapter(orderList);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request so it names the page being fetched;
                // loadingError and noMoreData lower it again if that page fails or comes back
                // empty.
                pageNum++;
                loadOrders();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WechatOrderItemInfo>() {
            @Override
            public void onItemClick(View view, int position, WechatOrderItemInfo wechatOrderItemInfo) {
                startActivity(new Intent(getActivity(), OrderWechatDetailActivity.class)
                        .putExtra("WechatOrderItemInfo", wechatOrderItemInfo));
            }
        });

        adapter.setOnBtnClickListener(new OrderWechatAdapter.OnBtnClickListener() {
            @Override
            public void onCancelClick(int position, WechatOrderItemInfo wechatOrderItemInfo) {
                showLoadingDialog(getActivity());
                // The row position goes to the presenter and comes back as orderPosition in
                // getCancleInfoSuccess, which uses it to pick the order to cancel.
                cancelInfoPresenter.loadCancelInfo(position);
            }

            @Override
            public void onPayClick(int position, WechatOrderItemInfo wechatOrderItemInfo) {
                //去支付
                clickedPosition = position;
                setPayListener(OrderWechatFragment.this);
                setShowDesc(false);
                //加载支付界面
                requestOrderPage(orderList.get(position).getOrders_id(), position);
            }

            @Override
            public void onShareOverClick(int position, WechatOrderItemInfo wechatOrderItemInfo) {
                WechatActivity.navToChat(getActivity(),
                        wechatOrderItemInfo.getLq_consulting_id(),
                        wechatOrderItemInfo.getGroupid(),
                        TIMConversationType.Group);
            }

            @Override
            public void onCommentClick(int position, WechatOrderItemInfo wechatOrderItemInfo) {
                getActivity().startActivity(new Intent(getActivity(),
                        OrderWechatjudgeActivity.class)
                        .putExtra("lq_consulting_id", wechatOrderItemInfo.getLq_consulting_id()));
            }
        });
    }

    /**
     * Any of these events reloads the list from page 1, unless this fragment is already fetching
     * its paid row.
     */
    @Subscribe(tags = {"OrderWechatjudgeActivity_EVALUATION_SUCCESS", "CancleWechatOrderSuccess",
            "payWechatSuccess"})
    private void reloadOrders() {
        // This fragment also receives the payWechatSuccess it posts from onPaySuccess; returning
        // here stops that event from starting a page-1 reload that would run alongside the
        // single-page refetch, where whichever response came first would be taken as the paid
        // row's page.
        if (replacePage > 0) {
            return;
        }
        pageNum = 1;
        loadOrders();
    }

    private void loadOrders() {
        // The token, tab and page all come from fields, so callers set pageNum before calling
        // this.
        listPresenter.loadOrderItems(MyApplication.getInstance().getToken(), tagId, pageNum, pageSize);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        tagId = getArguments().getString("tagId");

        // Only an unscrolled list reloads when it becomes visible; once load-more has moved
        // pageNum past 1, the loaded pages are kept as they are.
        if (isVisible && pageNum <= 1) {
            loadOrders();
            if (!hasLoadedTab) {
                if (!Logger.isEmpty(tabLayout)) {
                    // tagId "3", for instance, clears badge 3, the fourth tab in
                    // OrderWechatTypeFragment, where each tab's position equals its tagId; "0"
                    // matches no case, so no badge is cleared, but the mark-read call below still
                    // goes out.
                    switch (tagId) {
                        case "1":
                            tabLayout.clearBadge(1);
                            break;
                        case "2":
                            tabLayout.clearBadge(2);
                            break;
                        case "3":
                            tabLayout.clearBadge(3);
                            break;
                        case "4":
                            tabLayout.clearBadge(4);
                            break;
                    }
                }
                markReadPresenter.markConsultingNumberRead(MyApplication.getInstance().getToken(), tagId);
            }
        }
    }

    @Override
    public void refreshData(List<WechatOrderItemInfo> wechatOrderItemInfos) {
        showContentView();
        dismissDialog();
        showContentView();
        // Replace branch: with a page size of 10, a paid row at position 12 would sit on page 2 at
        // index 2, so item 2 of that page overwrites orderList[12] and the rest of the list stays
        // as it was loaded.
        if (replacePage > 0) {
            orderList.set(clickedPosition, wechatOrderItemInfos.get(replaceIndex));
            replacePage = 0;
        } else {
            // A normal refresh drops every row and takes the new page as the whole list.
            orderList.clear();
            orderList.addAll(wechatOrderItemInfos);
        }
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<WechatOrderItemInfo> wechatOrderItemInfos) {
        showContentView();
        dismissDialog();
        showContentView();
        // This is the same single-row swap as in refreshData, so whichever callback the refetched
        // page arrives on, only the paid row is replaced.
        if (replacePage > 0) {
            orderList.set(clickedPosition, wechatOrderItemInfos.get(replaceIndex));
            replacePage = 0;
        } else {
            orderList.addAll(wechatOrderItemInfos);
        }
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Both are ended because the failed request may have been either a refresh or a load-more.
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pageNum > 1) {
            pageNum--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        // The existing rows are not cleared here; only the empty view is shown.
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // The page that came back empty is given back, so pageNum again names the last page that
        // had rows.
        pageNum--;
        recyclerView.setNoMore(true);
    }

    @Override
    public void onPayFailed() {

    }

    /**
     * page is the page to fetch and index the offset within it. Both feed the single-row
     * replace in refreshData/upLoadData.
     */
    @Override
    public void onPaySuccess(int page, int index) {
        replaceIndex = index;
        replacePage = page;
        listPresenter.loadOrderItems(MyApplication.getInstance().getToken(), tagId, page, pageSize);
        // The first event makes the parent reload the badge counts. The second reloads every
        // other subscribed order page.
        EventBus.getInstance().post("OrderWechatjudgeActivity_EVALUATION_TOPREADNUM");
        EventBus.getInstance().post("payWechatSuccess");
    }

    @Override
    public void showResult(String id) {
        // Once this is set, onVisibilityChanged stops clearing badges and calling
        // markConsultingNumberRead for this fragment.
        hasLoadedTab = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("===", "===onActivityResult===");
        // Reloads the current page on any activity result; requestCode and resultCode are not
        // checked.
        loadOrders();
    }

    @Override
    public void getCancleInfoSuccess(final List<OrderCancle> cancelList, final int orderPosition) {
        dismissDialog();
        // The dialog reports the chosen reason's position in cancelList; that reason's id and the
        // order at orderPosition go into the cancel request, and orderPosition comes back as index
        // in cancleOrder.
        new CancelOrderDialog(getActivity(), cancelList, new CancelOrderDialog.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(int selectIndex) {
                showLoadingDialog(getActivity());
                cancelOrderPresenter.cancelOrderById(MyApplication.getInstance().getToken(),
                        orderList.get(orderPosition).getOrders_id(),
                        cancelList.get(selectIndex).getId(), orderPosition);
            }
        });
    }

    @Override
    public void getCancleInfoError() {
        dismissDialog();
    }

    @Override
    public void showError() {

    }

    @Override
    public void cancleOrder(int index) {
        ToastUtil.show("取消成功");
        dismissDialog();
        // Removes the row at the position captured when Cancel was tapped; the event posted below
        // makes the parent reload its badge counts.
        orderList.remove(index);
        adapter.notifyDataSetChanged();
        if (orderList.size() == 0) {
            showEmptyView(EMPTY_TYPE_DEFAULT);
        }
        EventBus.getInstance().post("OrderWechatjudgeActivity_EVALUATION_TOPREADNUM");
    }

    @Override
    public void handleError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelInfoPresenter != null) {
            cancelInfoPresenter.detachView(this);
        }
        if (listPresenter != null) {
            listPresenter.detachView(this);
        }
        if (cancelOrderPresenter != null) {
            cancelOrderPresenter.detachView(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in initView, so no further events reach this fragment after its
        // views are destroyed.
        EventBus.getInstance().unregister(this);
    }
}
