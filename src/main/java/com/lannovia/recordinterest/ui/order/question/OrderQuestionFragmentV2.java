/*
 * Shows one tab of the user's question orders, filtered by the tagId argument, as a list with
 * pull-to-refresh and load-more. A MyQuestionOrderPresenter fetches pages of 10 and calls back
 * refreshData, upLoadData, emptyData, noMoreData or loadingError, which keep the shared orders
 * list, the page counter and the loadingMore flag in step. Row buttons drive the other presenters.
 * Cancel fetches reasons, shows a dialog and then cancels the order. Comment rates the answer. Pay
 * goes through PayFragment and then reloads only the paid row, using replaceFlag and replaceIndex.
 * Changes are posted through MessageNotifier, which this fragment also observes so that every tab
 * reloads after payments, ratings and some status events.
 */
package com.lannovia.recordinterest.ui.order.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.dialog.CancelOrderDialog;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.event2.MessageNotifier;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.OrderCancle;
import com.lannovia.recordinterest.model.bean.OrderForMyQuesion;
import com.lannovia.recordinterest.model.bean.ShareInfo;
import com.lannovia.recordinterest.presenter.CancelInfoPresenter;
import com.lannovia.recordinterest.presenter.CancelOrderStatusPresenter;
import com.lannovia.recordinterest.presenter.CollectPresenter;
import com.lannovia.recordinterest.presenter.EvaluationPresenter;
import com.lannovia.recordinterest.presenter.MyQuestionOrderPresenter;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.CancelInfoView;
import com.lannovia.recordinterest.view.OrderCancelIntView;
import com.lannovia.recordinterest.view.StringCallbackView;
import com.lannovia.recordinterest.view.EvaluateView;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Each presenter gets this fragment as its view, so every callback lands here and works on the
 * same orders list and counters; Observer receives the MessageNotifier events.
 */
public class OrderQuestionFragmentV2 extends PayFragment implements PayFragment.PayListener, OrderCancelIntView, EvaluateView, StringCallbackView, CancelInfoView, PagedListView<OrderForMyQuesion>, Observer {
    private View rootView;
    private XRecyclerView recyclerView;
    private MyQuestionOrderPresenter orderPresenter;
    private OrderQuestionAdapter orderAdapter;
    private CancelOrderStatusPresenter cancelPresenter;
    private EvaluationPresenter commentPresenter;
    private CollectPresenter markReadPresenter;
    private CancelInfoPresenter cancelInfoPresenter;
    /**
     * Passed to startActivityForResult for the detail screen, but onActivityResult does not check
     * it and reloads for any result.
     */
    private final int requestCode = 51;
    /**
     * Starts as "0". onVisibilityChanged overwrites it from the arguments each time visibility
     * changes, before it requests anything.
     */
    private String tagId = "0";
    /**
     * The 1-based page of the latest list request.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Row of the last order whose pay button was pressed. The reply to the reload after payment
     * overwrites this row.
     */
    private int clickedPosition = 0;
    /**
     * Nonzero only after onPaySuccess. It is then the page that was requested and also the signal
     * that the next list reply replaces one row rather than the list. It is reset to 0 when that
     * reply arrives.
     */
    private int replaceFlag = 0;
    private int replaceIndex = 0;
    private List<OrderForMyQuesion> orders = new ArrayList<>();
    /**
     * Set once markQuestionNumberRead reports any result. After that, becoming visible no longer
     * clears this tab's badge or sends the read mark.
     */
    private boolean countsLoaded = false;
    /**
     * True only while a load-more request is outstanding, so loadingError knows whether to undo
     * the page advance.
     */
    private boolean loadingMore = false;
    private ZTabLayoutDIY tabLayout;

    public OrderQuestionFragmentV2() {
    }

    /**
     * The tab layout reaches a fragment only through newInstance. An instance made with the
     * no-argument constructor has it null, and the badge code checks for that.
     */
    private OrderQuestionFragmentV2(ZTabLayoutDIY tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * The tag id travels in the arguments bundle and is read back in onVisibilityChanged. The tab
     * layout is kept only in a field.
     */
    public static Fragment newInstance(String tagId, ZTabLayoutDIY tabLayout) {
        Fragment fragment = new OrderQuestionFragmentV2(tabLayout);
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
        orderPresenter = new MyQuestionOrderPresenter(this);
        cancelPresenter = new CancelOrderStatusPresenter(this);
        commentPresenter = new EvaluationPresenter(this);
        markReadPresenter = new CollectPresenter(this);
        cancelInfoPresenter = new CancelInfoPresenter(this);
    }

    @Override
    public void initView() {
        MessageNotifier.getInstance().addObserver(this);
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        orderAdapter = new OrderQuestionAdapter(orders);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, and refreshData then replaces the
                // whole list unless a paid-row reload is still pending.
                page = 1;
                requestOrders(tagId, page);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. noMoreData or a failed load-more steps it
                // back, so the next load-more asks for the same page again.
                loadingMore = true;
                page++;
                requestOrders(tagId, page);
            }
        });

        orderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrderForMyQuesion>() {
            @Override
            public void onItemClick(View view, int position, OrderForMyQuesion data) {
                // After the detail screen closes, onActivityResult reloads from the first page.
                startActivityForResult(new Intent(getActivity(), OrderQuestionDetailActivityV2.class)
                        .putExtra("id", data.getId()), requestCode);
            }
        });
        orderAdapter.setOnBtnClickListener(new OrderQuestionAdapter.OnBtnClickListener() {
            @Override
            public void onCancel(int position) {
                // The loading dialog stays up until getCancleInfoSuccess or getCancleInfoError
                // dismisses it. The row position is passed along to the callback so the cancel
                // request targets the same order.
                showLoadingDialog(getActivity());
                cancelInfoPresenter.loadCancelInfo(position);
            }

            @Override
            public void onComment(int position) {
                // 显示评分dialog
                DialogHelper.showRatingDialog(getActivity(), new DialogHelper.RatingCallback() {
                    @Override
                    public void onRate(int rate) {
                        showLoadingDialog(getActivity());
                        // Rates the answer of the order in this row, with the rating sent as a
                        // string. PingjiaSuccess then reloads page 1, whatever position comes
                        // back.
                        commentPresenter.submitEvaluation(MyApplication.getInstance().getToken(), orders.get(position).getAnswer().getId(), rate + "", position);
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
            }

            @Override
            public void onShare(int position) {
                ShareInfo shareInfo = orders.get(position).getShare();
                // The host activity must be a BaseActivity for this cast to succeed.
                ShareUtil share = new ShareUtil((BaseActivity) getActivity(), shareInfo.getSharelink(), shareInfo.getShareTitle(), shareInfo.getSharePic(), shareInfo.getShareContent(),
                        shareInfo.getFriendCircle(), shareInfo.getFriendCirclePic());
                share.showShareBoard(false);
            }

            @Override
            public void onPay(int position) {
                // Stored so the reload after onPaySuccess can overwrite this row. setPayListener
                // routes PayFragment's outcome to onPaySuccess or onPayFailed.
                clickedPosition = position;
                setPayListener(OrderQuestionFragmentV2.this);
                requestOrderPage(orders.get(position).getId(), position);
            }

            // Requires the host activity to be a VideoActivity. It sets a margin of 150 on its
            // player and the duration from the answer's seconds, then plays the answer's voice
            // with this order's getTeachername and getTeachcerheader values.
            @Override
            public void onPlayVideo(int position) {
                ((VideoActivity) getActivity()).setVideoViewMargin(150);
                ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(orders.get(position).getAnswer().getSecond());
                ((VideoActivity) getActivity()).playSound(orders.get(position).getAnswer().getVoice(), orders.get(position).getTeachername(), orders.get(position).getTeachcerheader());

            }
        });
    }

    /**
     * Every list load goes through here with the current token and the fixed page size "10". Which
     * callback the presenter picks decides whether the reply replaces, appends, empties or ends
     * the list.
     */
    private void requestOrders(String tagId, int page) {
        orderPresenter.loadMyQuestionOrders(MyApplication.getInstance().getToken(), tagId, page, pageSize);
    }

    @Override
    protected void onVisibilityChanged(boolean isCurrentFragmentVisible) {
        super.onVisibilityChanged(isCurrentFragmentVisible);
        tagId = getArguments().getString("tagId");
        if (isCurrentFragmentVisible) {
            // Once more than one page is loaded, coming back to this tab keeps the list as it is
            // instead of reloading it.
            if (page > 1) {
                return;
            }
            requestOrders(tagId, page);
            if (!countsLoaded) {
                // 刷新标题数字
                if (tabLayout != null) switch (tagId) {
                    case "1":
                        tabLayout.clearBadge(1);
                        break;
                    case "2":
                        tabLayout.clearBadge(2);
                        break;
                    case "3":
                        tabLayout.clearBadge(3);
                        break;
                }
                markReadPresenter.markQuestionNumberRead(MyApplication.getInstance().getToken(), tagId);
            }
        }
    }

    @Override
    public void refreshData(List<OrderForMyQuesion> data) {
        showContentView();
        dismissDialog();
        showContentView();
        if (replaceFlag > 0) {
            // Example: paying row 5, with onPaySuccess giving replaceFlag 1 and replaceIndex 5,
            // requests page 1 and sets orders[5] to data[5]. The other rows and the page counter
            // stay untouched.
            orders.set(clickedPosition, data.get(replaceIndex));
            replaceFlag = 0;
        } else {
            // A normal reply replaces the whole list, as after pull-to-refresh or any reload from
            // page 1.
            orders.clear();
            orders.addAll(data);
        }
        orderAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<OrderForMyQuesion> data) {
        loadingMore = false;
        showContentView();
        dismissDialog();
        showContentView();
        if (replaceFlag > 0) {
            // The same single-row swap as in refreshData, for when the paid-row reply comes back
            // through this path.
            orders.set(clickedPosition, data.get(replaceIndex));
            replaceFlag = 0;
        } else {
            // Appends the next page below the rows already shown.
            orders.addAll(data);
        }
        orderAdapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Only a failed load-more undoes the page advance. Both spinners are stopped because
        // either kind of request may be the one that failed.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // An empty reply ends any load-more and shows the empty view. The orders list itself is
        // left as it was.
        loadingMore = false;
        recyclerView.refreshComplete();
        // empty state
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Example: with page 2 loaded, load-more asks for page 3. If that page has no more rows,
        // page goes back to 2 and the footer shows that nothing more is left.
        page--;
        loadingMore = false;
        recyclerView.setNoMore(true);
    }

    @Override
    public void cancleOrder(int replacePosition) {
        ToastUtil.show("取消成功");
        dismissDialog();
        // The row is removed locally instead of reloading the list. The "getOrderNumber" post
        // makes the parent fetch the badge counts again.
        orders.remove(replacePosition);
        orderAdapter.notifyDataSetChanged();
        if (orders.size() == 0) {
            showEmptyView(EMPTY_TYPE_DEFAULT);
        }
        MessageNotifier.getInstance().notifyChanged("getOrderNumber");
    }

    @Override
    public void PingjiaSuccess(int replacePosition) {
        dismissDialog();
        ToastUtil.show("评价成功");
        // Reloads from the first page so the rated order shows its new state. The posts also make the
        // other tabs and the parent badges reload.
        page = 1;
        requestOrders(tagId, page);
        MessageNotifier.getInstance().notifyChanged("getOrderNumber");
        MessageNotifier.getInstance().notifyChanged("PingjiaSuccess");
    }

    @Override
    public void PingjiaError() {
        dismissDialog();
    }

    @Override
    public void onPaySuccess(int replaceFlag, int replaceIndex) {
        // replaceIndex is the index within that page's reply. replaceFlag is both the page to
        // request and the marker for a single-row swap. On the "paySuccess" post the other tabs
        // reload, while this tab skips it until replaceFlag is back to 0.
        this.replaceIndex = replaceIndex;
        this.replaceFlag = replaceFlag;
        requestOrders(tagId, replaceFlag);
        MessageNotifier.getInstance().notifyChanged("getOrderNumber");
        MessageNotifier.getInstance().notifyChanged("paySuccess");
    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showResult(String result) {
        // Any result here, whatever its content, stops further badge clearing and read marks when
        // the tab becomes visible.
        countsLoaded = true;
    }

    @Override
    public void handleError() {

    }

    @Override
    public void getCancleInfoSuccess(final List<OrderCancle> data, final int position) {
        // 数据请求成功
        dismissDialog();
        new CancelOrderDialog(getActivity(), data, new CancelOrderDialog.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(int reasonPosition) {
                // 提交取消订单请求
                showLoadingDialog(getActivity());
                // Cancels the order in the row captured when the cancel button was pressed. It
                // sends the id of the chosen reason from the same list the dialog showed.
                cancelPresenter.cancelOrderById(MyApplication.getInstance().getToken(), orders.get(position).getId(), data.get(reasonPosition).getId(), position);
            }
        });
    }

    @Override
    public void getCancleInfoError() {
        // 请求失败
        dismissDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("===", "===onActivityResult===");
        // Reloads from page 1 whatever the request or result code, so the edits made on the detail
        // screen show up.
        page = 1;
        requestOrders(tagId, page);
    }

    @Override
    public void onDestroyView() {
        // Leaves the shared notifier that initView joined. Without this, the notifier keeps
        // calling this fragment after its view is gone.
        MessageNotifier.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only string events are handled. "paySuccess" and "PingjiaSuccess" are posted by this
        // class, so every tab reloads from its first page, including the tab that posted, except
        // while that tab is still reloading its own paid row.
        if (arg instanceof String) {
            String event = (String) arg;
            switch (event) {
                case "待评价":
                case "待完成":
                case "paySuccess":
                case "PingjiaSuccess":
                    if (!"paySuccess".equals(event) || replaceFlag == 0) {
                        page = 1;
                        requestOrders(tagId, page);
                    }
                    break;
            }
        }
    }
}
