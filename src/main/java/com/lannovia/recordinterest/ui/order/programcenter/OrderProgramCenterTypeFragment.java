/*
 * Hosts four order tabs (all, pending payment, in progress, completed) in a pager, with a badge on
 * the pending-payment tab. Each time the fragment becomes visible it asks SubmitPresenter for the
 * pending count. It then rebuilds the tab items and one OrderProgramCenterFragment per tab, giving
 * each the tab layout so the pending tab can clear the badge. The count arrives in showResult3 as
 * a JSON string, and its data.daipay field becomes the number on badge index 1.
 */
package com.lannovia.recordinterest.ui.order.programcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.presenter.SubmitPresenter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.view.StringResultView;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class OrderProgramCenterTypeFragment extends BaseFragment implements StringResultView {

    private View rootView;
    private NoScrollViewPager viewPager;
    private ZTabLayoutDIY tabLayout;

    private SubmitPresenter presenter;

    private List<Fragment> fragments;
    private List<TabItem> tabItems = new ArrayList<>();

    public static Fragment newInstance(String tagId) {
        OrderProgramCenterTypeFragment fragment = new OrderProgramCenterTypeFragment();
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_orderquestion_type, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new SubmitPresenter(this);
    }

    @Override
    public void initView() {
        EventBus.getInstance().register(this);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager_layout);
    }

    private void initTabs() {
        // Clearing first keeps repeated visibility changes from adding a second set of tabs.
        tabItems.clear();

        // The ids "0" to "3" become each child fragment's tagId. The insertion order sets the tab
        // index, which is why the pending tab is index 1 for setBadge and clearBadge.
        TabItem tabItemAll = new TabItem();
        tabItemAll.setTitle("全部");
        tabItemAll.setId("0");
        tabItems.add(tabItemAll);

        TabItem tabItemWaitPayment = new TabItem();
        tabItemWaitPayment.setTitle("待支付");
        tabItemWaitPayment.setId("1");
        tabItems.add(tabItemWaitPayment);

        TabItem tabItemWaiting = new TabItem();
        tabItemWaiting.setTitle("进行中");
        tabItemWaiting.setId("2");
        tabItems.add(tabItemWaiting);

        TabItem tabItemComplete = new TabItem();
        tabItemComplete.setTitle("已完成");
        tabItemComplete.setId("3");
        tabItems.add(tabItemComplete);

        tabLayout.setDataList(tabItems);
    }

    private void initViewPager() {
        // The list is reused, but each call creates new child fragments and a new adapter, so the
        // pages start again from page 1.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        for (int i = 0; i < tabItems.size(); i++) {
            // Each child gets the tab id as its filter and this tab layout for clearing the badge.
            fragments.add(OrderProgramCenterFragment.newInstance(tabItems.get(i).getId(), tabLayout));
        }
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void showResult3(String data) {
        // The response is parsed in two steps: first the "data" field, then "daipay" inside it.
        // Integer.parseInt throws NumberFormatException if that value is not a plain integer.
        String daipay = JsonUtil.getFieldValue(JsonUtil.getFieldValue(data, "data"), "daipay");
        tabLayout.setBadge(1, Integer.parseInt(daipay), 4);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Tabs and pages are rebuilt on every visibility change, and the pending count is
        // requested again each time.
        if (isVisible) {
            loadPayCount();
            initTabs();
            initViewPager();
        }
    }

    /**
     * 读取待支付订单数量
     */
    private void loadPayCount() {
        // The result returns through showResult3, and failures return through showError2.
        presenter.submitThird(MyApplication.getInstance().getToken());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void showError2() {
    }
}
