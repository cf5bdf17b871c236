/*
 * Shows a single "微咨询" tab over a pager holding one WechatListFragment, with a back button that
 * leaves the screen. The tab list and the fragment list are built in the same order, so the tab at
 * each index matches the page at that index.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class WechatListActivity extends VideoActivity {

    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backImage;

    private List<TabItem> tabItems = new ArrayList<>();
    private List<HeaderViewPagerFragment> fragments;

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        backImage = findViewById(R.id.iv_back_free_area);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initTabs();
        initFragments();
    }

    private void initTabs() {
        // Clearing first lets a repeated call rebuild exactly one tab instead of adding more.
        tabItems.clear();
        TabItem tabItem = new TabItem();
        tabItem.setTitle("微咨询");
        tabItems.add(tabItem);
        tabLayout.setDataList(tabItems);
    }

    private void initFragments() {
        // Reuses the list if it exists, so repeated calls do not add pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        HeaderViewPagerFragment expandableFragment = (HeaderViewPagerFragment) WechatListFragment.newInstance("3",  "", "", "");
        fragments.add(expandableFragment);
        HeaderFragmentAdapter adapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Must come after setAdapter so the tab layout reads the pages the adapter provides.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_free_area;
    }

    @Override
    public void initPresenter() {

    }
}
