/*
 * Screen with two tabs, free questions and free short courses, each backed by a header view pager
 * fragment. initView finds the views and wires the back icon. It then calls setupTabs to fill the
 * tab titles and setupFragments to build the two fragments, give them to a HeaderFragmentAdapter
 * and link the tab layout to the pager. Tab titles and fragments are added in the same order,
 * questions first and courses second. A change to one list has to be mirrored in the other.
 */
package com.lannovia.recordinterest.ui.homepage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.ui.answer.QuestionFragment;
import com.lannovia.recordinterest.ui.course.CourseFragment;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class FreeAreaActivity extends VideoActivity {
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backView;

    private List<TabItem> tabItems = new ArrayList<>();
    private List<HeaderViewPagerFragment> fragments;

    @Override
    public int initLayout() {
        return R.layout.activity_free_area;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        backView = findViewById(R.id.iv_back_free_area);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so the icon behaves like the system back key.
                onBackPressed();
            }
        });
        setupTabs();
        setupFragments();
    }

    private void setupTabs() {
        // Clearing first means a second call rebuilds the two titles instead of adding two more.
        tabItems.clear();
        TabItem answer = new TabItem();
        answer.setTitle("免费问答");
        tabItems.add(answer);
        TabItem class_ = new TabItem();
        class_.setTitle("免费小课");
        tabItems.add(class_);
        tabLayout.setDataList(tabItems);
    }

    private void setupFragments() {
        // The list is created once and emptied on later calls, so setupFragments can run again
        // without leftover fragments.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // The cast throws ClassCastException if the factory returns a fragment that is not a
        // HeaderViewPagerFragment. The string arguments are passed through unchanged.
        HeaderViewPagerFragment answerFragment = (HeaderViewPagerFragment) QuestionFragment.newInstance("0", "1");
        fragments.add(answerFragment);
        HeaderViewPagerFragment classFragment = (HeaderViewPagerFragment) CourseFragment.newInstance("3", "", "", "");
        fragments.add(classFragment);
        HeaderFragmentAdapter adapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the pager already has the fragments when the tab layout is
        // linked to it.
        tabLayout.setupWithViewPager(viewPager);
    }
}
