/*
 * A pager adapter that hands out a fixed list of HeaderViewPagerFragment pages by position. The
 * page count is the list size, or zero when the list is null.
 */
package com.lannovia.recordinterest.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * HeaderViewPager中ViewPager的页面适配器
 */
public class HeaderFragmentAdapter extends FragmentPagerAdapter {

    private List<HeaderViewPagerFragment> fragments;

    public HeaderFragmentAdapter(FragmentManager fm, List<HeaderViewPagerFragment> fragments) {
        super(fm);
        // The caller's list is held by reference.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() - 1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
