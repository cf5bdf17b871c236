/*
 * A FragmentTabHost whose tab switches first pass through an optional TabFilter. When the filter
 * returns true, setCurrentTab returns before calling super, so the current tab stays where it is.
 */
package com.lannovia.recordinterest.widget.mtabhost;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * FragmentTabHost，切换标签前先经过 TabFilter：filter 返回 true 时不切换（如未登录时拦截）
 */
public class MyFragmentTabHost extends FragmentTabHost {

    private TabFilter tabFilter;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabFilter(TabFilter tabFilter) {
        this.tabFilter = tabFilter;
    }

    @Override
    public void setCurrentTab(int index) {
        // With no filter set, every switch goes through.
        if (tabFilter != null && tabFilter.filter(index)) {
            return;
        }
        super.setCurrentTab(index);
    }

    /**
     * An implementation gets the index being switched to and returns true to stop the switch.
     */
    public interface TabFilter {
        /**
         * @param indexToCheck 将要切换到的标签位置
         * @return true 拦截本次切换
         */
        boolean filter(int indexToCheck);
    }
}
