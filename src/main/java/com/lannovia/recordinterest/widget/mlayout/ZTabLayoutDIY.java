/*
 * Adds numeric badges to ZTabLayout's tabs by showing the hidden badge views the base class
 * creates for each tab. Indices refer to the current tabs, and refresh replaces those views, so
 * badges must be set again after setDataList or refresh.
 */
package com.lannovia.recordinterest.widget.mlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带数字角标的标签栏（订单的待支付、待回答等数量）
 */
public class ZTabLayoutDIY extends ZTabLayout {

    public ZTabLayoutDIY(Context context) {
        super(context);
    }

    public ZTabLayoutDIY(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTabLayoutDIY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示角标，count 不大于0时隐藏
     *
     * @param index    标签位置
     * @param count    数量，超过99显示 "99+"
     * @param offsetDp 角标距标签右上角的偏移(dp)
     */
    public void setBadge(int index, int count, int offsetDp) {
        // An index out of range is ignored, including any call made before the tabs exist.
        if (index < 0 || index >= badgeViews.size()) {
            return;
        }
        TextView badge = badgeViews.get(index);
        if (count <= 0) {
            badge.setVisibility(GONE);
            return;
        }
        // For example, 150 shows "99+" and 7 shows "7".
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        // Converts dp to pixels; for example, 3 dp at density 2 gives 6 px.
        int offset = (int) (offsetDp * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();
        lp.topMargin = offset;
        // With END gravity, a negative right margin pushes the badge outward past the tab's
        // content edge by the offset, into the tab's 12 dp padding. The top margin moves it down
        // by the same amount.
        lp.rightMargin = -offset;
        // Setting the params again makes the new margins take effect.
        badge.setLayoutParams(lp);
        badge.setVisibility(VISIBLE);
    }

    /**
     * 隐藏角标
     */
    public void clearBadge(int index) {
        if (index >= 0 && index < badgeViews.size()) {
            badgeViews.get(index).setVisibility(GONE);
        }
    }
}
