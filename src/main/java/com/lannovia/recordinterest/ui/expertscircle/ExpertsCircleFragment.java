/*
 * Builds the expert-circle screen: a tab strip with two titled tabs, a non-swipeable pager holding
 * the matching subscription and topic pages, and a button that opens the full circle list.
 * createView inflates the layout. initView then looks up the views and fills the tabs before the
 * pager, because the pager's offscreen limit is taken from the tab count.
 */
package com.lannovia.recordinterest.ui.expertscircle;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.expertscircle.mysubscribe.MySubscribeCircleFragment;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcFragmentV2;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家圈
 */
public class ExpertsCircleFragment extends BaseFragment {
    private View rootView;
    private NoScrollViewPager viewPager;
    private ZTabLayout tabLayout;
    private View allCircleButton;
    /**
     * Tab titles in display order; each entry lines up with the page at the same index in
     * pageFragments.
     */
    private List<TabItem> tabs = new ArrayList<>();
    private List<Fragment> pageFragments;

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_experts, null);
        return rootView;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager_layout);
        allCircleButton = rootView.findViewById(R.id.iv_all_circle);
        // Drops taps that ClickUtil reports as fast repeats, then opens ExpertCircleActivity with
        // showActivationDialog set to false, so that screen skips the dialog it shows by default.
        allCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick())
                    return;
                startActivity(new Intent(getActivity(), ExpertCircleActivity.class).putExtra("showActivationDialog", false));
            }
        });
        initTabs();
        initViewPager();
    }

    private void initTabs() {
        // Cleared first so a repeated initView call leaves exactly two tabs instead of appending
        // more.
        tabs.clear();
        TabItem subscribeTab = new TabItem();
        subscribeTab.setTitle("订阅");
        tabs.add(subscribeTab);
        TabItem topicTab = new TabItem();
        topicTab.setTitle("话题");
        tabs.add(topicTab);
        tabLayout.setDataList(tabs);
    }

    private void initViewPager() {
        // Reused across calls and emptied, so the adapter is always built from exactly the two
        // pages added below.
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        } else {
            pageFragments.clear();
        }
        // Both pages get the argument "0"; their order here must match the tab order set up in
        // initTabs.
        Fragment subscribeFragment = MySubscribeCircleFragment.newInstance("0");
        pageFragments.add(subscribeFragment);
        Fragment topicFragment = TopIcFragmentV2.newInstance("0");
        pageFragments.add(topicFragment);
        FragmentAdapter pagerAdapter = new FragmentAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        // With two tabs this keeps both pages alive, so switching tabs does not rebuild either
        // page.
        viewPager.setOffscreenPageLimit(tabs.size());
        tabLayout.setupWithViewPager(viewPager);
    }
}
