/*
 * Horizontally scrolling tab strip. setDataList and refresh build one tab per data item, each with
 * a title, an underline indicator and a hidden badge. Those views are kept in three parallel lists
 * indexed by tab position. selectedIndex holds the selection: tab clicks, pager page changes and
 * setupWithViewPager all set it and then call updateSelection. updateSelection recolours the
 * titles, shows one indicator and scrolls the selected tab toward the centre. A tab click moves
 * the pager only when the pager has that page.
 */
package com.lannovia.recordinterest.widget.mlayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：按数据列表生成标签，与ViewPager联动（点击标签切换页面，切换页面选中标签）
 * <p>
 * 数据项为 TabItem（显示 title，没有时显示 name）或 ChannelBean（显示 tabName）。
 */
public class ZTabLayout extends HorizontalScrollView {

    /**
     * These are protected so that subclasses use the same colours.
     */
    protected static final int COLOR_SELECTED = 0xffe36b61;
    protected static final int COLOR_NORMAL = 0xff333333;

    private LinearLayout tabContainer;
    private List<?> dataList;
    private ViewPager viewPager;
    /**
     * The selection survives refresh and is reset to 0 only when it falls past the end of the new
     * list.
     */
    private int selectedIndex = 0;

    /**
     * Entry i of each list belongs to tab i. refresh clears and refills all three together, and
     * ZTabLayoutDIY reads badgeViews by tab index.
     */
    protected List<TextView> titleViews = new ArrayList<>();
    private List<View> indicatorViews = new ArrayList<>();
    protected List<TextView> badgeViews = new ArrayList<>();

    public ZTabLayout(Context context) {
        this(context, null);
    }

    public ZTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // 标签不足一屏时平分宽度
        setFillViewport(true);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the single child that HorizontalScrollView allows. Together with
        // fillViewport and weight 1 on each tab, it spreads the tabs across the width when they
        // all fit.
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataList(List<?> dataList) {
        // The list is kept by reference, so changes to it appear only after refresh is called.
        this.dataList = dataList;
        refresh();
    }

    /**
     * 数据列表变化后重新生成标签
     */
    public void refresh() {
        // Tabs are rebuilt from scratch, so every click listener's captured index matches the
        // tab's new position.
        tabContainer.removeAllViews();
        titleViews.clear();
        indicatorViews.clear();
        badgeViews.clear();
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            // With WRAP_CONTENT width and weight 1, any leftover width is shared equally among the
            // tabs.
            tabContainer.addView(createTab(i, getTitle(dataList.get(i))),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // For example, if selectedIndex is 4 and the new list has 3 items, the selection returns
        // to the first tab.
        if (selectedIndex >= dataList.size()) {
            selectedIndex = 0;
        }
        updateSelection();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each page the pager selects moves the highlight. The listener is added alongside any
        // others already on the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                updateSelection();
            }
        });
        // The strip adopts the pager's current page. If that page has no tab, no tab is
        // highlighted and no scroll happens.
        selectedIndex = viewPager.getCurrentItem();
        updateSelection();
    }

    private String getTitle(Object item) {
        if (item instanceof TabItem) {
            TabItem tabItem = (TabItem) item;
            // A null title falls back to name; if both are null, createTab shows an empty string.
            return tabItem.getTitle() != null ? tabItem.getTitle() : tabItem.getName();
        }
        if (item instanceof ChannelBean) {
            return ((ChannelBean) item).getTabName();
        }
        // Any other item is shown through String.valueOf, so a null item reads "null".
        return String.valueOf(item);
    }

    private View createTab(final int index, String title) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;

        FrameLayout tab = new FrameLayout(context);
        // Each tab gets 12 dp of horizontal padding on both sides.
        int padding = (int) (12 * density);
        tab.setPadding(padding, 0, padding, 0);

        TextView titleView = new TextView(context);
        titleView.setText(title == null ? "" : title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        tab.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        View indicator = new View(context);
        indicator.setBackgroundColor(COLOR_SELECTED);
        // The indicator is a 20x2 dp bar centred at the bottom; updateSelection changes only its
        // visibility.
        tab.addView(indicator, new FrameLayout.LayoutParams((int) (20 * density), (int) (2 * density),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // 角标（ZTabLayoutDIY 使用），默认隐藏
        TextView badge = new TextView(context);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(0xffffffff);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth((int) (16 * density));
        badge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(COLOR_SELECTED);
        badgeBg.setCornerRadius(8 * density);
        badge.setBackground(badgeBg);
        // The badge stays hidden until ZTabLayoutDIY.setBadge shows it. It is anchored at the top
        // end, and setBadge adjusts its margins.
        badge.setVisibility(GONE);
        tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                (int) (16 * density), Gravity.TOP | Gravity.END));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is final, so the listener of tab i always selects i.
                selectedIndex = index;
                updateSelection();
                // When there are more tabs than pager pages, this check skips setCurrentItem, but
                // the strip still shows the new selection.
                if (viewPager != null && viewPager.getAdapter() != null
                        && index < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(index);
                }
            }
        });

        // Entries are added in the same order as refresh adds the tabs, so the list indices equal
        // the container's child indices.
        titleViews.add(titleView);
        indicatorViews.add(indicator);
        badgeViews.add(badge);
        return tab;
    }

    private void updateSelection() {
        for (int i = 0; i < titleViews.size(); i++) {
            // A selectedIndex beyond the last tab highlights nothing.
            boolean selected = i == selectedIndex;
            titleViews.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            indicatorViews.get(i).setVisibility(selected ? VISIBLE : INVISIBLE);
        }
        if (selectedIndex < tabContainer.getChildCount()) {
            final View tab = tabContainer.getChildAt(selectedIndex);
            // Posting waits until after layout, so getLeft and getWidth return real values even
            // for tabs that were just created.
            post(new Runnable() {
                @Override
                public void run() {
                    // This centres the tab. For example, with a strip 400 wide and a tab at left
                    // 500 and 100 wide, the scroll target is 500 - 150 = 350, which puts the tab
                    // at 150..250 on screen. Math.max stops tabs near the start from asking for a
                    // negative scroll.
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
    }
}
