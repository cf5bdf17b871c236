/*
 * Shows the user's question orders in a paged, pull-to-refresh list filtered by one of five status
 * tabs, and handles pay, rate, share and play actions on each row. Presenters created in
 * initPresenter send requests with the app token and report back through the view callbacks this
 * class implements. List results replace or extend mOrderForMyQuesions, and the adapter is
 * notified after each change. The fields page and currentStatus hold the shared query state: every
 * load reads them, tab switches and reloads reset page to 1, and the no-more and error callbacks
 * step it back. Count callbacks show or hide the badges on the pay, answer and comment tabs.
 */
package com.lannovia.recordinterest.ui.order.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.SubmitPresenter;
import com.lannovia.recordinterest.presenter.CancelOrderStatusPresenter;
import com.lannovia.recordinterest.presenter.MyQuestionOrderPresenter;
import com.lannovia.recordinterest.presenter.EvaluationPresenter;
import com.lannovia.recordinterest.presenter.CollectPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.StringResultView;
import com.lannovia.recordinterest.view.OrderCancelIntView;
import com.lannovia.recordinterest.view.EvaluateView;
import com.lannovia.recordinterest.view.StringCallbackView;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.OrderForMyQuesion;
import com.lannovia.recordinterest.model.bean.ShareInfo;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问订单
 */

public class OrderQuestionFragment extends PayFragment implements View.OnClickListener, PayFragment.PayStateListener,
        StringResultView, OrderCancelIntView, EvaluateView, StringCallbackView,
        PagedListView<OrderForMyQuesion> {

    /**
     * Builds the fragment with tagId stored in its argument bundle under the key "tagId".
     */
    public static Fragment newInstance(String tagId) {
        OrderQuestionFragment f = new OrderQuestionFragment();
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        f.setArguments(args);
        return f;
    }

    /**
     * initView looks up every view through this field, so createView must have set it before
     * initView runs.
     */
    private View rootView;
    private XRecyclerView recyclerView;
    private MyQuestionOrderPresenter orderListPresenter;
    private OrderQuestionAdapter adapter;
    private CancelOrderStatusPresenter orderDeletePresenter;
    private EvaluationPresenter answerCommentPresenter;
    private AutoRelativeLayout emptyLayout;
    private SubmitPresenter countPresenter;
    private TextView payCountText;
    private TextView answerCountText;
    private TextView commentCountText;
    private CollectPresenter orderCountPresenter;

    /**
     * Set only by refreshData and emptyData. While it is false, each time the fragment becomes
     * visible it starts a load, so a failed first load is tried again on the next visibility
     * change.
     */
    private boolean loaded = false;
    //选择的tab页
    private String currentStatus = "0";
    /**
     * 1-based page number sent with each list request.
     */
    private int page = 1;
    /**
     * Passed to the presenter as a string, asking for ten orders per page.
     */
    private String pageSize = "10";
    /**
     * The list handed to the adapter. Every list callback changes it and then notifies the
     * adapter.
     */
    private List<OrderForMyQuesion> mOrderForMyQuesions = new ArrayList<>();

    //全部
    private TextView tvAll;
    //未支付
    private TextView tvNoPay;
    //未回复
    private TextView tvNoAnswer;
    //未评价
    private TextView tvNoComment;
    //已完成
    private TextView tvOver;

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_order_answer, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        orderListPresenter = new MyQuestionOrderPresenter(this);
        orderDeletePresenter = new CancelOrderStatusPresenter(this);
        answerCommentPresenter = new EvaluationPresenter(this);
        countPresenter = new SubmitPresenter(this);
        orderCountPresenter = new CollectPresenter(this);

        // Asks for the order counts as soon as the presenters exist, before any tab is selected or
        // any list is loaded.
        countPresenter.submitFirst(MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        AutoRelativeLayout autoRelativeLayoutAll = rootView.findViewById(R.id.order_all);
        tvAll = rootView.findViewById(R.id.text_all);

        AutoRelativeLayout autoRelativeLayoutNoPay = rootView.findViewById(R.id.order_nopay);
        tvNoPay = rootView.findViewById(R.id.text_nopay);

        AutoRelativeLayout autoRelativeLayoutNoAnswer = rootView.findViewById(R.id.order_noanswer);
        tvNoAnswer = rootView.findViewById(R.id.text_noanswer);

        AutoRelativeLayout autoRelativeLayoutNoPingJia = rootView.findViewById(R.id.order_nopingjia);
        tvNoComment = rootView.findViewById(R.id.text_nopingjia);

        AutoRelativeLayout autoRelativeLayoutOver = rootView.findViewById(R.id.order_over);
        tvOver = rootView.findViewById(R.id.text_over);

        //全部
        autoRelativeLayoutAll.setOnClickListener(this);
        //待支付
        autoRelativeLayoutNoPay.setOnClickListener(this);
        //待回复
        autoRelativeLayoutNoAnswer.setOnClickListener(this);
        //待评论
        autoRelativeLayoutNoPingJia.setOnClickListener(this);
        //已完成
        autoRelativeLayoutOver.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.xrecycler_order_answer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new OrderQuestionAdapter(mOrderForMyQuesions);
        recyclerView.setAdapter(adapter);

        // Refresh restarts at page 1 and load-more moves one page on, both for the current tab.
        // Which callback the presenter then calls, refreshData or upLoadData, decides whether the
        // result replaces the list or is appended to it.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadOrders(currentStatus);
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadOrders(currentStatus);
            }
        });
        // 跳转到订单详情
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrderForMyQuesion>() {
            @Override
            public void onItemClick(View view, int position, OrderForMyQuesion orderQuestionAnswer) {
                // Opens the order detail screen, passing the order id under the extra key "id".
                startActivity(new Intent(getActivity(), OrderQuestionDetailActivityV2.class)
                        .putExtra("id", orderQuestionAnswer.getId()));
            }
        });
        // 根据item进行判断当前是否付款？是否需要评分？是否显示视频悬浮窗播放？
        adapter.setOnBtnClickListener(new OrderQuestionAdapter.OnBtnClickListener() {
            @Override
            public void onActionClick(int position) {

            }

            @Override
            public void onEvaluateClick(final int position) {
                // The row is read again only when a rating is chosen. The rating goes out as a
                // string together with the answer id and row position, and success reloads page 1
                // through PingjiaSuccess.
                DialogHelper.showRatingDialog(getActivity(), new DialogHelper.RatingCallback() {
                    @Override
                    public void onRate(int rating) {
                        showLoadingDialog(getActivity());
                        answerCommentPresenter.submitEvaluation(MyApplication.getInstance().getToken(),
                                mOrderForMyQuesions.get(position).getAnswer().getId(), "" + rating, position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onShareClick(int position) {
                //分享
                ShareInfo share = mOrderForMyQuesions.get(position).getShare();
                // Casts the host to BaseActivity, so this action needs the fragment to sit in such
                // an activity.
                ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity(), share.getSharelink(), share.getShareTitle()
                        , share.getSharePic(), share.getShareContent(), share.getFriendCircle(), share.getFriendCirclePic());
                shareUtil.showShareBoard(false);
            }

            @Override
            public void onPayClick(int position) {
                //支付
                setPayStateListener(OrderQuestionFragment.this);
                requestOrderNumber(mOrderForMyQuesions.get(position).getId());

            }

            @Override
            public void onPlayClick(int position) {
                //播放语音
                Log.i("===", "===playerUrl===" + mOrderForMyQuesions.get(position).getAnswer().getVoice());
                ((VideoActivity) getActivity()).setVideoViewMargin(150);
                VideoActivity.currentDuration = DateUtil.secondToMinite(mOrderForMyQuesions.get(position).getAnswer().getSecond());
                ((VideoActivity) getActivity()).playSound(mOrderForMyQuesions.get(position).getAnswer().getVoice(),
                        mOrderForMyQuesions.get(position).getTeachername(), mOrderForMyQuesions.get(position).getTeachcerheader());
            }
        });

        payCountText = rootView.findViewById(R.id.tv_daipay);
        answerCountText = rootView.findViewById(R.id.tv_daianswer);
        commentCountText = rootView.findViewById(R.id.tv_daicomment);
    }

    /**
     * Every list request goes through here with the shared page and pageSize. Callers reset or
     * advance page before calling.
     */
    private void loadOrders(String orderStatus) {
        orderListPresenter.loadMyQuestionOrders(MyApplication.getInstance().getToken(), orderStatus, page, pageSize);
    }

    @Override
    protected void onVisibilityChanged(boolean isUserVisible) {
        super.onVisibilityChanged(isUserVisible);
        // Loads only while nothing has loaded yet, so coming back to the fragment after a success
        // keeps the current list instead of fetching it again.
        if (isUserVisible && !loaded) {
            loadOrders(currentStatus);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab container to an index from 0 to 4. Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.order_all://全部
                selectTab(0);
                break;
            case R.id.order_nopay://待支付
                selectTab(1);
                break;
            case R.id.order_noanswer://待回复
                selectTab(2);
                break;
            case R.id.order_nopingjia://待评论
                selectTab(3);
                break;
            case R.id.order_over://已完成
                selectTab(4);
                break;
        }
    }

    /**
     * First paints all five tabs unselected, then highlights the chosen one, so after this call
     * only that tab looks selected. Index n sets currentStatus to the string n; for example, index
     * 2 gives "2", the awaiting-reply tab. An index outside 0 to 4 highlights nothing and leaves
     * currentStatus unchanged.
     */
    private void selectTab(int index) {
        page = 1;
        tvAll.setTextColor(getActivity().getResources().getColor(R.color.color_8e8e8e));
        tvAll.setBackgroundResource(R.drawable.circle5_fafafa);
        tvNoPay.setTextColor(getActivity().getResources().getColor(R.color.color_8e8e8e));
        tvNoPay.setBackgroundResource(R.drawable.circle5_fafafa);
        tvNoAnswer.setTextColor(getActivity().getResources().getColor(R.color.color_8e8e8e));
        tvNoAnswer.setBackgroundResource(R.drawable.circle5_fafafa);
        tvNoComment.setTextColor(getActivity().getResources().getColor(R.color.color_8e8e8e));
        tvNoComment.setBackgroundResource(R.drawable.circle5_fafafa);
        tvOver.setTextColor(getActivity().getResources().getColor(R.color.color_8e8e8e));
        tvOver.setBackgroundResource(R.drawable.circle5_fafafa);

        switch (index) {
            case 0://全部
                tvAll.setTextColor(getActivity().getResources().getColor(R.color.color_main_e36b61));
                tvAll.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                currentStatus = "0";
                break;
            case 1://待支付
                tvNoPay.setTextColor(getActivity().getResources().getColor(R.color.color_main_e36b61));
                tvNoPay.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                currentStatus = "1";
                // Tabs 1 to 3 also ask the server to clear the count for that status. The matching
                // badge is hidden when showResult receives the same code.
                orderCountPresenter.clearOrderCount(MyApplication.getInstance().getToken(), currentStatus);
                break;
            case 2://待回复
                tvNoAnswer.setTextColor(getActivity().getResources().getColor(R.color.color_main_e36b61));
                tvNoAnswer.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                currentStatus = "2";
                orderCountPresenter.clearOrderCount(MyApplication.getInstance().getToken(), currentStatus);
                break;
            case 3://待评价
                tvNoComment.setTextColor(getActivity().getResources().getColor(R.color.color_main_e36b61));
                tvNoComment.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                currentStatus = "3";
                orderCountPresenter.clearOrderCount(MyApplication.getInstance().getToken(), currentStatus);
                break;
            case 4://已完成
                tvOver.setTextColor(getActivity().getResources().getColor(R.color.color_main_e36b61));
                tvOver.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                currentStatus = "4";
                break;
        }
        // The old tab's orders are removed from the screen before the loading dialog opens and
        // page 1 of the new status is requested.
        mOrderForMyQuesions.clear();
        adapter.notifyDataSetChanged();
        showLoadingDialog(getActivity());
        loadOrders(currentStatus);
    }

    @Override
    public void refreshData(List<OrderForMyQuesion> beanList) {
        loaded = true;
        dismissDialog();
        emptyLayout.setVisibility(View.GONE);
        mOrderForMyQuesions.clear();
        mOrderForMyQuesions.addAll(beanList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<OrderForMyQuesion> beanList) {
        dismissDialog();
        mOrderForMyQuesions.addAll(beanList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Both calls run because this fragment does not track whether a refresh or a load-more was
        // pending. A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        // Counts as loaded, so visibility changes stop reloading a tab that came back empty.
        loaded = true;
        dismissDialog();
        recyclerView.refreshComplete();
        // The list is cleared here too, so a tab or reload with no orders shows only the empty
        // layout.
        mOrderForMyQuesions.clear();
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        page -= 1;
        recyclerView.setNoMore(true);
    }

    @Override
    public void cancleOrder(int position) {
        dismissDialog();
        mOrderForMyQuesions.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void PingjiaSuccess(int pos) {
        dismissDialog();
        ToastUtil.show("评价成功");
        page = 1;
        loadOrders(currentStatus);
    }

    @Override
    public void PingjiaError() {
        dismissDialog();
    }

    @Override
    public void onPaid() {
        //after paysuccess,load new info
        page = 1;
        loadOrders(currentStatus);
    }

    @Override
    public void onPayUnpaid() {

    }

    @Override
    public void showResult(String result) {
        switch (result) {
            case "1":
                payCountText.setVisibility(View.GONE);
                break;
            case "2":
                answerCountText.setVisibility(View.GONE);
                break;
            case "3":
                commentCountText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void showError2() {

    }

    @Override
    public void showResult3(String json) {
        // Unwraps the data object first, and the three counts are read from inside it.
        json = JsonUtil.getFieldValue(json, "data");
        //获取各个订单对应的数字
        String payerStr = JsonUtil.getFieldValue(json, "daipay");
        String answerStr = JsonUtil.getFieldValue(json, "daiAnswer");
        String commentStr = JsonUtil.getFieldValue(json, "daiComm");
        // Integer.valueOf throws NumberFormatException if a field is not an integer string, and
        // that happens before any badge is changed.
        Integer payer = Integer.valueOf(payerStr);
        Integer answer = Integer.valueOf(answerStr);
        Integer commentNum = Integer.valueOf(commentStr);

        // Each badge shows the raw string when its count is above zero and is hidden otherwise.
        // For example, daipay "3" shows 3 on the pay tab, while "0" hides that badge.
        if (payer > 0) {
            payCountText.setVisibility(View.VISIBLE);
            payCountText.setText(payerStr);
        } else {
            payCountText.setVisibility(View.GONE);
        }
        if (answer > 0) {
            answerCountText.setVisibility(View.VISIBLE);
            answerCountText.setText(answerStr);
        } else {
            answerCountText.setVisibility(View.GONE);
        }
        if (commentNum > 0) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(commentStr);
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleError() {
    }
}
