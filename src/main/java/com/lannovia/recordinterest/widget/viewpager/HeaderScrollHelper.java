/*
 * Holds the current page's ScrollableContainer for HeaderViewPager and reports whether that page's
 * scrollable view is at its top. This decides when a downward drag moves the header instead of the
 * list.
 */
package com.lannovia.recordinterest.widget.viewpager;

import android.view.View;

/**
 * 记录HeaderViewPager当前页面的可滚动控件，判断它是否已滚动到顶部
 */
public class HeaderScrollHelper {

    private ScrollableContainer scrollableContainer;

    /**
     * 页面提供它的可滚动控件（列表、ScrollView等）
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    /**
     * 当前页面的可滚动控件是否在顶部（没有可滚动控件时视为在顶部）
     */
    boolean isTop() {
        // With no container there is nothing to scroll, so the header may take the drag.
        if (scrollableContainer == null) {
            return true;
        }
        View scrollableView = scrollableContainer.getScrollableView();
        // canScrollVertically(-1) stays true while content remains above the visible part.
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }
}
