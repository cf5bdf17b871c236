/*
 * A base page for HeaderViewPager. initView runs three overridable steps in order: recycler view,
 * content, then listeners. The page reports its scrollable view to the header logic, preferring
 * getRecyclerView and falling back to getContentView. Every hook does nothing or returns null
 * until a subclass overrides it.
 */
package com.lannovia.recordinterest.widget.viewpager;

import android.view.View;

import com.lannovia.recordinterest.base.PayFragment;

/**
 * HeaderViewPager中的页面：提供可滚动控件，头部随它一起滚动
 * <p>
 * 布局由 createView 提供；控件在 initView 或 initRecyclerView / initContent / initListener 中初始化。
 */
public abstract class HeaderViewPagerFragment extends PayFragment implements HeaderScrollHelper.ScrollableContainer {

    @Override
    public void initView() {
        initRecyclerView();
        initContent();
        initListener();
    }

    public void initRecyclerView() {
    }

    public void initContent() {
    }

    public void initListener() {
    }

    /**
     * 默认为 getRecyclerView()，没有时为 getContentView()
     */
    @Override
    public View getScrollableView() {
        View recyclerView = getRecyclerView();
        // When both are null, HeaderScrollHelper treats the page as being at its top.
        return recyclerView != null ? recyclerView : getContentView();
    }

    public View getRecyclerView() {
        return null;
    }

    public View getContentView() {
        return null;
    }
}
