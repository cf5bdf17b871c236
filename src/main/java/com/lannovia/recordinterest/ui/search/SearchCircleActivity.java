/*
 * Searches inside one user's circle, whose id comes from the "uid" intent extra. Tapping the
 * search icon with non-empty text shows the tabs and rebuilds a three-page pager of topic, Q&A and
 * course fragments, each created with that user id and the keyword. Every search replaces the tab
 * titles and the pager adapter, so nothing from the previous keyword is kept.
 */
package com.lannovia.recordinterest.ui.search;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.ui.answer.CircleQuestionFragment;
import com.lannovia.recordinterest.ui.course.CourseFragment;
import com.lannovia.recordinterest.ui.expertscircle.topic.AutoTopIcFragment;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleActivity extends VideoActivity implements View.OnClickListener {
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    private EditText searchEdit;
    private ImageView searchIcon, backView;
    private TextView cancelView;
    /**
     * Read once in initView and passed to every fragment on each search.
     */
    private String userId;
    private List<TabItem> tabItems = new ArrayList<>();
    /**
     * Created on the first search and cleared on later ones, so the adapter only ever holds the
     * current keyword's three fragments.
     */
    private List<HeaderViewPagerFragment> fragments;

    @Override
    public void initPresenter() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_seacher_circle;
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("uid");
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        searchEdit = findViewById(R.id.edittext_found);
        searchIcon = findViewById(R.id.search_img);
        searchIcon.setOnClickListener(this);
        cancelView = findViewById(R.id.btn_cancle);
        cancelView.setOnClickListener(this);
        backView = findViewById(R.id.btn_back);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both leave through onBackPressed.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_cancle:
                onBackPressed();
                break;
            case R.id.search_img:
                String keyword = searchEdit.getText().toString();
                // An empty query is ignored, leaving the current tabs and pages as they are.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                tabLayout.setVisibility(View.VISIBLE);
                setupTabs();
                setupPager(keyword);
                break;
        }
    }

    /**
     * Clearing first keeps repeated searches from stacking duplicate titles. The title order must
     * match the fragment order in setupPager.
     */
    private void setupTabs() {
        tabItems.clear();
        TabItem tabItem1 = new TabItem();
        tabItem1.setTitle("话题");
        tabItems.add(tabItem1);
        TabItem tabItem2 = new TabItem();
        tabItem2.setTitle("问答");
        tabItems.add(tabItem2);
        TabItem tabItem3 = new TabItem();
        tabItem3.setTitle("小课");
        tabItems.add(tabItem3);
        tabLayout.setDataList(tabItems);
    }

    private void setupPager(String keyword) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        HeaderViewPagerFragment fragment1 = (HeaderViewPagerFragment) AutoTopIcFragment.newInstance(userId, keyword);
        fragments.add(fragment1);
        HeaderViewPagerFragment fragment2 = (HeaderViewPagerFragment) CircleQuestionFragment.newInstance(userId, keyword);
        fragments.add(fragment2);
        // The first two arguments are passed exactly as given here.
        HeaderViewPagerFragment fragment3 = (HeaderViewPagerFragment) CourseFragment.newInstance("4", "", userId, keyword);
        fragments.add(fragment3);
        // A new adapter is built each time, so the pager shows the fragments made for the new
        // keyword.
        HeaderFragmentAdapter fragmentAdapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Bound only after the adapter is set, so the tabs follow the pager's new pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
