/*
 * Tabbed question screen with no filter row: it fetches the type list, then builds one tab per
 * type after a fixed 精选 tab with id "0". It pairs each tab with a QuestionFragment created from
 * that tab's id and links the tab layout to the pager. initView must have found tabLayout and
 * viewPager before getTypeListSuccess, which uses both, runs.
 */
package com.lannovia.recordinterest.ui.answer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.TypeListPresenter;
import com.lannovia.recordinterest.view.TypeListView;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.search.SearchQusetionActivity;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答
 * <p>
 * 不筛选
 */
public class QuestionActivityV2 extends VideoActivity implements TypeListView {

    private ZTabLayoutDIY tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private TypeListPresenter typePresenter;
    private List<TabItem> tabItems = new ArrayList<>();
    private AutoLinearLayout askButton;

    @Override
    public int initLayout() {
        return R.layout.activity_question_v2;
    }

    @Override
    public void initPresenter() {
        typePresenter = new TypeListPresenter(this);
        // The reply arrives in getTypeListSuccess or getTypeListError. Tabs and pages are only
        // built on success.
        typePresenter.getTypeList("");
    }

    @Override
    public void initView() {
        showTitle("问答");
        setTitleRightResource(R.drawable.sousuo_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchQusetionActivity.class));
            }
        });

        //默认精选
        tabItems.clear();
        // tabItems is cleared just above, so running initView again does not add a second default
        // tab.
        TabItem tabItem = new TabItem();
        tabItem.setName("精选");
        tabItem.setId("0");
        tabItems.add(tabItem);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);

        askButton = findViewById(R.id.btn_ask);
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AskActivity.class).putExtra("hasTeacher", false));
            }
        });
    }

    /**
     * Server types are appended after 精选 in the order received. Tab i and fragment i match because
     * setupFragments walks this same list.
     */
    private void addTabs(List<TypeInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            TabItem tabItem = new TabItem();
            tabItem.setName(list.get(i).getName());
            tabItem.setId(list.get(i).getId());
            tabItems.add(tabItem);
        }
        tabLayout.setDataList(tabItems);
    }

    private void setupFragments() {
        // The fragment list is reused on later calls, but each call builds a new adapter from the
        // current tabs.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        for (int i = 0; i < tabItems.size(); i++) {
            //根据索引生成对应Fragment，并将fragment放入集合中
            Fragment f = QuestionFragment.newInstance(tabItems.get(i).getId(), "");
            fragments.add(f);
        }

        // Fragments are hosted through the activity's own support FragmentManager.
        FragmentAdapter fragmentPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPagerAdapter);

        //TabLayout直接关联ViewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getTypeListSuccess(List<TypeInfo> typeList) {
        dismissDialog();

        addTabs(typeList);
        // addTabs must run first, because setupFragments builds its fragments from tabItems.
        setupFragments();
    }

    @Override
    public void getTypeListError() {
        // On failure only the dialog is closed. No tabs or pages are set up.
        dismissDialog();
    }
}
