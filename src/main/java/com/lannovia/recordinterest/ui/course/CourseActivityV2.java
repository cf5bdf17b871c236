/*
 * A screen listing courses by category, with a tab strip over a pager that does not scroll by
 * swipe. initView seeds a single "全部" tab with id "0". initPresenter asks TypeListPresenter for
 * the category list. On success, one tab is appended per category, then one CourseFragment is
 * built per tab and the pager is bound to the tabs. On error only the loading dialog is dismissed.
 * The success path uses tabLayout and viewPager, so initView must have run before the callback
 * arrives.
 */
package com.lannovia.recordinterest.ui.course;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.presenter.TypeListPresenter;
import com.lannovia.recordinterest.view.TypeListView;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.ui.search.SearchCourseActivity;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CourseActivityV2 extends PayActivity implements TypeListView {

    private ZTabLayoutDIY tabLayout;
    private NoScrollViewPager viewPager;
    private TypeListPresenter presenter;

    /**
     * The first entry is always the "全部" tab, so tab i and fragment i line up with list index i.
     */
    private List<TabItem> tabs = new ArrayList<>();
    private List<Fragment> fragments;

    @Override
    public void initPresenter() {
        presenter = new TypeListPresenter(this);
        // The request is made with an empty string argument; the result arrives in
        // getTypeListSuccess or getTypeListError.
        presenter.getTypeList("");
    }

    @Override
    public int initLayout() {
        return R.layout.activity_course_v2;
    }

    @Override
    public void initView() {
        showTitle("优选小课");
        setTitleRightResource(R.drawable.sousuo_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchCourseActivity.class));
            }
        });

        // Cleared before seeding, so the list holds exactly the one "全部" tab before categories
        // arrive.
        tabs.clear();
        TabItem tabItem = new TabItem();
        tabItem.setName("全部");
        tabItem.setId("0");
        tabs.add(tabItem);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
    }

    /**
     * 设置分类
     */
    private void fillTabs(List<TypeInfo> typeInfos) {
        // Categories are appended after the seeded tab: three categories give four tabs.
        for (int i = 0; i < typeInfos.size(); i++) {
            TabItem tabItem = new TabItem();
            tabItem.setName(typeInfos.get(i).getName());
            tabItem.setId(typeInfos.get(i).getId());
            tabs.add(tabItem);
        }
        tabLayout.setDataList(tabs);
    }

    /**
     * 绑定Fragment
     */
    private void setupFragments() {
        // The list object is kept and refilled rather than replaced.
        if (null == fragments) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Every fragment gets "2" as its first argument and its tab's id, with "0" for the
            // "全部" tab.
            Fragment fragment = CourseFragment.newInstance("2", tabs.get(i).getId(), "", "");
            fragments.add(fragment);
        }

        FragmentAdapter adapter = new FragmentAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Bound after the adapter is set, so the tab layout can pair its tabs with the pager's
        // pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    /** 获取分类列表 */

    @Override
    public void getTypeListSuccess(List<TypeInfo> typeInfos) {
        dismissDialog();
        fillTabs(typeInfos);
        setupFragments();
    }

    @Override
    public void getTypeListError() {
        // On failure the screen keeps only the "全部" tab, and no adapter is attached to the pager.
        dismissDialog();
    }
}
