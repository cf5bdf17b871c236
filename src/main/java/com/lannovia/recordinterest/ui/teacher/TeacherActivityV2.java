/*
 * Shows a "choose tutor" screen where each category tab pages through its own tutor list.
 * initPresenter asks TypeListPresenter for the category list. getTypeListSuccess then has loadTabs
 * append one tab per category after the fixed "全部" tab from initView. setupFragments builds one
 * TeacherFragment per tab and links the pager to the tab bar. The fromChooseTeacher extra is
 * passed on to every page and to the search screen.
 */
package com.lannovia.recordinterest.ui.teacher;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.TypeListPresenter;
import com.lannovia.recordinterest.view.TypeListView;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.ui.search.SearchTeacherActivity;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivityV2 extends BaseActivity implements TypeListView{

    private ZTabLayoutDIY tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private List<TabItem> tabs = new ArrayList<>();
    private boolean fromChooseTeacher = false;
    private TypeListPresenter presenter;

    @Override
    public void initPresenter() {
        presenter = new TypeListPresenter(this);
        presenter.getTypeList("");
    }

    @Override
    public int initLayout() {
        return R.layout.base_recyclerview_v2;
    }

    @Override
    public void initView() {
        // Read here because setupFragments later copies this flag into each page.
        fromChooseTeacher = getIntent().getBooleanExtra("fromChooseTeacher", false);
        showTitle("选择导师");
        setTitleRightResource(R.drawable.sousuo_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, SearchTeacherActivity.class)
                        .putExtra("fromChooseTeacher", fromChooseTeacher));
                // Called after starting the search screen, so this screen is backed out of rather
                // than left beneath it.
                onBackPressed();


            }
        });

        // Clearing first keeps "全部" (id "0") single and at index 0 if initView runs again;
        // loadTabs appends after it.
        tabs.clear();
        TabItem tabItem1 = new TabItem();
        tabItem1.setName("全部");
        tabItem1.setId("0");
        tabs.add(tabItem1);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
    }


    /**
     * Needs tabLayout from initView. For example, two categories give three tabs: 全部, first,
     * second.
     */
    private void loadTabs(List<TypeInfo> typeInfoList) {

        for(int i = 0; i < typeInfoList.size(); i ++) {
            TypeInfo typeInfo = typeInfoList.get(i);
            TabItem tabItem = new TabItem();
            tabItem.setName(typeInfo.getName());
            tabItem.setId(typeInfo.getId());
            tabs.add(tabItem);
        }
        tabLayout.setDataList(tabs);
    }

    /**
     * Page i is built for tab i, so tabs and pages stay aligned. A fresh adapter replaces any
     * earlier one, and the reused list drops pages from a previous call.
     */
    private void setupFragments() {

        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        for (int i = 0; i < tabs.size(); i++) {
            TabItem item = tabs.get(i);
            Fragment fragment = TeacherFragment.newInstance(item.getId(), fromChooseTeacher);
            fragments.add(fragment);
        }

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void getTypeListSuccess(List<TypeInfo> typeInfoList) {

        dismissDialog();
        loadTabs(typeInfoList);
        setupFragments();

    }

    /**
     * setupFragments runs only on success, so here the tab bar and pager are left unfilled.
     */
    @Override
    public void getTypeListError() {
        dismissDialog();
    }

}
