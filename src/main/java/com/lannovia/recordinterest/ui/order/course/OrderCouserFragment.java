/*
 * Lists the user's course orders ten at a time inside a header view pager. Each onResume, and each
 * successful pay or cancel, resets pageNo to 1 and reloads. Scrolling to the end asks for the next
 * page. The presenter answers through refreshData, which replaces the list, upLoadData, which
 * appends, or the empty, no-more and error callbacks. Tapping a row opens course playback, logging
 * into the IM service first when it is not ready, while the adapter's pay and cancel buttons start
 * payment or a confirmed cancel by order number.
 */
package com.lannovia.recordinterest.ui.order.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.CancelOrderPresenter;
import com.lannovia.recordinterest.presenter.CourseOrderPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.CancelOrderView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.OrderForCourse;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单-课程
 */

public class OrderCouserFragment extends HeaderViewPagerFragment implements PayFragment.PayStateListener,
        CancelOrderView, PagedListView<OrderForCourse> ,LoginView{

    private View                rootView;
    private XRecyclerView       recyclerView;
    private CourseOrderPresenter  orderListPresenter;//订单列表
    private OrderCourseAdapter adapter;
    private CancelOrderPresenter cancelPresenter;//取消订单
    /**
     * Remembers the tapped order so loginSucc can open its playback once the asynchronous IM login
     * finishes.
     */
    private OrderForCourse selectedCourse;

    /**
     * Created on the first tap that needs an IM login and reused after that.
     */
    private ImLoginHelper imLoginHelper;

    /**
     * One-based page index. It is raised before each load-more request and lowered again if that
     * request fails.
     */
    private int pageNo = 1;
    private String pageSize = "10";
    private List<OrderForCourse> courseList = new ArrayList<>();

    /**
     * Stores tagId in the fragment arguments, which the system keeps when it re-creates the
     * fragment.
     */
    public static Fragment newInstance(String tagId) {
        OrderCouserFragment fragment = new OrderCouserFragment();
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
        orderListPresenter = new CourseOrderPresenter(this);
        cancelPresenter = new CancelOrderPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);//停用下拉刷新
        recyclerView.setLoadingMoreEnabled(true);
        // The adapter is built on courseList, which the load callbacks below clear and refill in
        // place.
        adapter = new OrderCourseAdapter(courseList);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Example: on page 2, scrolling down sets pageNo to 3 and requests that page. If
                // the request fails, loadingError sets pageNo back to 2, so the next scroll asks
                // for page 3 again.
                pageNo++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<OrderForCourse>() {
            @Override
            public void onItemClick(View view, int position, OrderForCourse item) {
                //进入课程播放，未登录IM时先登录
                selectedCourse = item;
                // Playback opens at once only when the live SDK has an AV context and the IM
                // manager reports a logged-in user. Otherwise the SDK is initialised and a login
                // is attempted.
                if (ILiveSDK.getInstance().getAVContext() != null
                        && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    CoursePlayActivity.navToCoursePlay(getActivity(),selectedCourse.getGroupid(),selectedCourse.getLq_course_id(),"");
                }else {
                    ChatSdkInitHelper.init2(MyApplication.getInstance());
                    if (imLoginHelper == null) {
                        imLoginHelper = new ImLoginHelper(getActivity(), OrderCouserFragment.this);
                    }
                    // Without a cached user id and signature no IM login is possible, so the user
                    // is sent to the login screen. NEW_TASK is required because the activity is
                    // started from the application context rather than from an activity.
                    if (TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) || TextUtils.isEmpty
                            (UserInfoCache.getInstance().getUserSig())) {
                        ToastUtil.showAtCenter("请登录");
                        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        // The result of the login arrives in loginSucc or loginFail.
                        imLoginHelper.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());
                    }
                }
            }
        });
        adapter.setOnBtnClickListene(new OrderCourseAdapter.OnBtnClickListener() {
            @Override
            public void onPayClick(int position) {
                //立即支付
                setStateListener(OrderCouserFragment.this);
                // The fragment is registered as state listener before this request so onPaid can
                // reload the list. Payment uses the order number of the row at the position
                // captured when it was bound.
                requestOrderNumber(courseList.get(position).getOrdernumber());
            }

            @Override
            public void onCancelClick(int position) {
                //取消订单
                DialogHelper.showFailDialog(getActivity(),
                        R.drawable.wenhao_dialog,
                        "订单一旦取消，就无法恢复，需要重新输入问题",
                        "", "取消", "确定", new DialogHelper.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                showLoadingDialog(getActivity());
                                // Once the user confirms, this cancels by the row's order number,
                                // and cancleSuccess then reloads from page 1.
                                cancelPresenter.cancelOrder(MyApplication.getInstance().getToken(), courseList.get(position).getOrdernumber());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        });
    }

    // 使用IM登录
    @Override
    public void loginSucc() {
        // Uses selectedCourse from the last tap and passes the same arguments as the direct path
        // in the click handler.
        CoursePlayActivity.navToCoursePlay(getActivity(),selectedCourse.getGroupid(),selectedCourse.getLq_course_id(),"");
    }
    @Override
    public void loginFail(String module, final int errCode, final String errMsg) {
        Logger.e("IM群聊登录失败" + errCode + "  errMsg==" + errMsg);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        // Sends the user to log in again; NEW_TASK is needed because the activity is started from
        // the application context.
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Requests the page in pageNo as it currently stands. Full reloads reset it to 1 first.
     */
    private void loadData() {
        orderListPresenter.loadCourseOrders(
                MyApplication.getInstance().getToken(), pageNo, pageSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 makes each return to the fragment reload from the first page.
        pageNo = 1;
        loadData();
    }

    @Override
    public void refreshData(List<OrderForCourse> dataList) {
        showContentView();

        dismissDialog();
        // Replaces the whole list with the returned page.
        courseList.clear();
        courseList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<OrderForCourse> dataList) {
        dismissDialog();
        // Appends a later page to the rows already shown.
        courseList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Only pages above 1 are rolled back, so pageNo never drops below 1 and a failed first
        // load retries page 1.
        if (pageNo > 1) {
            pageNo--;
        }
        // Both calls are made because the error may end either a refresh or a load-more.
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
        // Marks the list as having no further pages.
        recyclerView.setNoMore(true);
    }

    @Override
    public void cancleSuccess() {
        // Reloads from page 1 so the list reflects the cancelled order.
        pageNo = 1;
        loadData();
        dismissDialog();
    }

    @Override
    public void cancleError() {
        dismissDialog();
    }

    @Override
    public void onPaid() {
        pageNo = 1;
        loadData();//重新加载数据
    }

    @Override
    public void onPayUnpaid() {

    }

    @Override
    public View getScrollableView() {
        // Hands the recycler view to the header view pager as the view that scrolls.
        return recyclerView;
    }
}
