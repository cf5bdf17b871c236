/*
 * Hosts the five order tabs, with tagIds "0" to "4", and gives each one an OrderWechatFragment
 * that shares this fragment's tab layout. Badge counts for tabs 1 to 4 are fetched whenever this
 * fragment becomes visible and whenever an OrderWechatjudgeActivity_EVALUATION_TOPREADNUM event
 * arrives, and showResult3 writes them onto the tabs.
 */
package com.lannovia.recordinterest.ui.order.wechat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.event.Subscribe;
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

public class OrderWechatTypeFragment extends BaseFragment implements StringResultView {

    private View rootView;
    private ZTabLayoutDIY tabLayout;
    private NoScrollViewPager viewPager;
    private List<TabItem> tabItems = new ArrayList<>();
    private List<Fragment> pageFragments;

    private SubmitPresenter countPresenter;

    public static Fragment newInstance(String tagId) {
        Fragment fragment = new OrderWechatTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_orderquestion_type, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        countPresenter = new SubmitPresenter(this);
    }

    @Override
    public void initView() {
        EventBus.getInstance().register(this);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager_layout);

        initTabItems();
        initViewPager();
    }

    private void initTabItems() {
        // Cleared first so a second initView does not append a duplicate set of five tabs.
        tabItems.clear();
        TabItem tabItem = new TabItem();
        tabItem.setTitle("全部");
        tabItem.setTagId("0");
        tabItems.add(tabItem);
        TabItem tabItem1 = new TabItem();
        tabItem1.setTitle("待支付");
        tabItem1.setTagId("1");
        tabItems.add(tabItem1);
        TabItem tabItem2 = new TabItem();
        tabItem2.setTitle("咨询中");
        tabItem2.setTagId("2");
        tabItems.add(tabItem2);
        TabItem tabItem3 = new TabItem();
        tabItem3.setTitle("待评价");
        tabItem3.setTagId("3");
        tabItems.add(tabItem3);
        TabItem tabItem4 = new TabItem();
        tabItem4.setTitle("已完成");
        tabItem4.setTagId("4");
        tabItems.add(tabItem4);
        // Each tab's position equals its tagId, which lets OrderWechatFragment clear badge n for
        // tagId n and lets showResult3 set badge n to the count for tag n.
        tabLayout.setDataList(tabItems);
    }

    private void initViewPager() {
        // The list is reused and emptied on a repeat call, so it holds exactly one page per tab.
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        } else {
            pageFragments.clear();
        }
        for (int i = 0; i < tabItems.size(); i++) {
            // Every page gets the same tabLayout so it can clear its own badge.
            pageFragments.add(OrderWechatFragment.newInstance(tabItems.get(i).getTagId(), tabLayout));
        }
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // With the limit equal to the tab count, no page has its view destroyed by paging, so all
        // five keep their EventBus registration and reload on payWechatSuccess even while off
        // screen.
        viewPager.setOffscreenPageLimit(tabItems.size());
    }

    @Override
    public void showResult3(String result) {
        // The counts sit under "data" as daiunpaid, daiongoing, daicomm and daiover, in tag order
        // 1 to 4.
        String data = JsonUtil.getFieldValue(result, "data");

        String unpaid = JsonUtil.getFieldValue(data, "daiunpaid");
        String ongoing = JsonUtil.getFieldValue(data, "daiongoing");
        String comm = JsonUtil.getFieldValue(data, "daicomm");
        String over = JsonUtil.getFieldValue(data, "daiover");

        // All four are parsed before any badge is set, so if one is not a decimal int, the
        // NumberFormatException from Integer.parseInt leaves every badge as it was.
        int unpaidNumber = Integer.parseInt(unpaid);
        int ongoingNumber = Integer.parseInt(ongoing);
        int commNumber = Integer.parseInt(comm);
        int overNumber = Integer.parseInt(over);

        tabLayout.setBadge(1, unpaidNumber, 4);
        tabLayout.setBadge(2, ongoingNumber, 4);
        tabLayout.setBadge(3, commNumber, 4);
        tabLayout.setBadge(4, overNumber, 4);
    }

    @Override
    public void showError2() {

    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            loadCounts();
        }
    }

    /**
     * Runs both when this fragment becomes visible and when OrderWechatFragment posts this tag
     * after a payment or a cancellation.
     */
    @Subscribe(tags = {"OrderWechatjudgeActivity_EVALUATION_TOPREADNUM"})
    private void loadCounts() {
        countPresenter.submitSecond(MyApplication.getInstance().getToken());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countPresenter != null)
            countPresenter.detachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initView.
        EventBus.getInstance().unregister(this);
    }
}
