/*
 * Hosts the order tabs: a tab strip over a view pager whose pages are five order-list fragments.
 * initView first fills the tab titles and then builds the pages, and tab i is tied to page i only
 * because both lists are filled in the same order. The pages are held by the child fragment
 * manager, so they belong to this fragment rather than to the activity.
 */
package com.lannovia.recordinterest.ui.order;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.ui.order.circle.OrderExpertsFragment;
import com.lannovia.recordinterest.ui.order.course.OrderCouserFragment;
import com.lannovia.recordinterest.ui.order.programcenter.OrderProgramCenterTypeFragment;
import com.lannovia.recordinterest.ui.order.question.OrderQuestionTypeFragment;
import com.lannovia.recordinterest.ui.order.wechat.OrderWechatTypeFragment;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private View rootView;
    private ZTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<TabItem> tabEntities = new ArrayList<>();
    private List<Fragment> fragments;

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_bought, null);
        return rootView;
    }

    @Override
    public void initView() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager_layout);
        initTabs();
        initViewPager();
    }

    private void initTabs() {
        // Clearing first means a repeated initView rebuilds exactly five tabs instead of appending
        // a second set.
        tabEntities.clear();
        TabItem tabItem = new TabItem();
        tabItem.setTitle("问答");
        tabEntities.add(tabItem);

        TabItem tabItem1 = new TabItem();
        tabItem1.setTitle("专家圈");
        tabEntities.add(tabItem1);

        TabItem tabItem2 = new TabItem();
        tabItem2.setTitle("小课");
        tabEntities.add(tabItem2);

        TabItem tabItem3 = new TabItem();
        tabItem3.setTitle("微咨询");
        tabEntities.add(tabItem3);

        TabItem tabItem4 = new TabItem();
        tabItem4.setTitle("方案中心");
        tabEntities.add(tabItem4);

        tabLayout.setDataList(tabEntities);
    }

    /**
     * Builds the pages in the same order as the tab titles; adding, removing or reordering a page
     * here needs the matching change in initTabs.
     */
    private void initViewPager() {
        // Reuses the existing list on a repeated call, so the adapter below never holds duplicate
        // pages.
        if (fragments == null)
            fragments = new ArrayList<>();
        else
            fragments.clear();

        // Each page is created with the same argument "0".
        fragments.add(OrderQuestionTypeFragment.newInstance("0"));

        fragments.add(OrderExpertsFragment.newInstance("0"));

        fragments.add(OrderCouserFragment.newInstance("0"));

        fragments.add(OrderWechatTypeFragment.newInstance("0"));

        fragments.add(OrderProgramCenterTypeFragment.newInstance("0"));

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Linking runs after the adapter is set, so the tab strip can see the pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initPresenter() {

    }
}
