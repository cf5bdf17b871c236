/*
 * Hosts the question-order tabs: five fixed tabs with ids "0" to "4", each one an
 * OrderQuestionFragmentV2 filtered by that id, inside a pager that keeps every page alive. It
 * fetches the pending counts through SubmitPresenter whenever it becomes visible and whenever
 * MessageNotifier posts "getOrderNumber". It shows those counts as badges on tabs 1 to 3. Each
 * child receives the same tab layout so it can clear its own badge.
 */
package com.lannovia.recordinterest.ui.order.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.event2.MessageNotifier;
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
import java.util.Observable;
import java.util.Observer;

public class OrderQuestionTypeFragment extends BaseFragment implements StringResultView, Observer {
    private View rootView;
    private SubmitPresenter countPresenter;
    private ZTabLayoutDIY tabLayout;
    private NoScrollViewPager viewPager;
    private List<TabItem> tabItems = new ArrayList<>();
    private List<Fragment> fragments;

    public static Fragment newInstance(String tagId) {
        Fragment fragment = new OrderQuestionTypeFragment();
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
        // Joined here and left in onDestroyView, so the count refreshes posted by the child tabs
        // reach this fragment only while its view exists.
        MessageNotifier.getInstance().addObserver(this);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager_layout);
        initTabItems();
        initFragments();
    }

    /**
     * The tab ids are the tagId values the children send to the server. Positions 1 to 3 match the
     * badge indexes used by showResult3 and by the children's clearBadge calls.
     */
    private void initTabItems() {
        // Clearing first keeps the tabs from doubling if initView runs again on the same instance.
        tabItems.clear();
        TabItem t0 = new TabItem();
        t0.setTitle("全部");
        t0.setId("0");
        tabItems.add(t0);

        TabItem t1 = new TabItem();
        t1.setTitle("待支付");
        t1.setId("1");
        tabItems.add(t1);

        TabItem t2 = new TabItem();
        t2.setTitle("待回答");
        t2.setId("2");
        tabItems.add(t2);


        TabItem t3 = new TabItem();
        t3.setTitle("待评价");
        t3.setId("3");
        tabItems.add(t3);

        TabItem t4 = new TabItem();
        t4.setTitle("已完成");
        t4.setId("4");
        tabItems.add(t4);

        tabLayout.setDataList(tabItems);
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        for (int i = 0; i < tabItems.size(); i++) {
            // Every child gets the same tab layout instance, so it can clear its badge from inside
            // its own visibility handling.
            fragments.add(OrderQuestionFragmentV2.newInstance(tabItems.get(i).getId(), tabLayout));
        }
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // With a limit equal to the tab count, all five children stay created, so each one keeps
        // its list, page and notifier registration while other tabs are shown.
        viewPager.setOffscreenPageLimit(tabItems.size());
    }

    @Override
    public void showResult3(String result) {
        // 待支付 待回答 待评价
        String data = JsonUtil.getFieldValue(result, "data");
        // Expects a data object holding daipay, daiAnswer and daiComm. Every value must parse as
        // an int. Otherwise parseInt throws before any setBadge call, and all three badges are
        // left unchanged.
        String daipay = JsonUtil.getFieldValue(data, "daipay");
        String daiAnswer = JsonUtil.getFieldValue(data, "daiAnswer");
        String daiComm = JsonUtil.getFieldValue(data, "daiComm");

        int daipayc = Integer.parseInt(daipay);
        int daiAnswerc = Integer.parseInt(daiAnswer);
        int daiCommc = Integer.parseInt(daiComm);

        // Badge 1 is 待支付, 2 is 待回答 and 3 is 待评价, following the order built in initTabItems.
        tabLayout.setBadge(1, daipayc, 4);
        tabLayout.setBadge(2, daiAnswerc, 4);
        tabLayout.setBadge(3, daiCommc, 4);
    }

    @Override
    public void showError2() {
    }

    @Override
    public void onDestroyView() {
        MessageNotifier.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    protected void onVisibilityChanged(boolean isCurrentFragmentVisible) {
        super.onVisibilityChanged(isCurrentFragmentVisible);
        if (isCurrentFragmentVisible) {
            requestCounts();
        }
    }

    private void requestCounts() {
        countPresenter.submitFirst(MyApplication.getInstance().getToken());
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof String) {
            String event = (String) arg;
            switch (event) {
                // Posted by the child tabs after a cancel, a rating or a payment, so the counts
                // here follow those changes.
                case "getOrderNumber":
                    requestCounts();
                    break;
            }
        }
    }
}
