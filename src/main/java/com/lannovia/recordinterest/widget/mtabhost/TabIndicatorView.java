/*
 * A vertical tab indicator built in code: a 24dp icon above an 11sp title, centered, with 5dp of
 * padding above and below. setTabIcon stores the normal and selected icon resources, and
 * setTabSelected switches the view's selected state, the icon and the title color together.
 * Because both resource ids are stored, any later state change can show the matching icon.
 */
package com.lannovia.recordinterest.widget.mtabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部标签：上图标、下文字，选中时换选中图标和文字颜色
 */
public class TabIndicatorView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xffe36b61;
    private static final int COLOR_NORMAL = 0xff999999;

    private ImageView iconView;
    private TextView titleView;
    /**
     * Both ids stay 0 until setTabIcon is called.
     */
    private int normalIconRes;
    private int selectedIconRes;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // At a density of 3 this gives 15px of padding and, below, a 72px icon.
        int padding = (int) (5 * density);
        setPadding(0, padding, 0, padding);

        iconView = new ImageView(context);
        int iconSize = (int) (24 * density);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(COLOR_NORMAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 2dp gap between the icon and the title.
        titleParams.topMargin = (int) (2 * density);
        addView(titleView, titleParams);
    }

    /**
     * @param normalRes   未选中图标
     * @param selectedRes 选中图标
     */
    public void setTabIcon(int normalRes, int selectedRes) {
        this.normalIconRes = normalRes;
        this.selectedIconRes = selectedRes;
        // The current selected state is read, so icons set after setTabSelected still show the
        // matching image.
        iconView.setImageResource(isSelected() ? selectedRes : normalRes);
    }

    public void setTabTitle(String title) {
        titleView.setText(title);
    }

    public void setTabSelected(boolean selected) {
        // setSelected also updates the selected state of the child views, which state-based
        // drawables respond to.
        setSelected(selected);
        iconView.setImageResource(selected ? selectedIconRes : normalIconRes);
        // The title color follows the same flag as the icon, so the two never disagree.
        titleView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
