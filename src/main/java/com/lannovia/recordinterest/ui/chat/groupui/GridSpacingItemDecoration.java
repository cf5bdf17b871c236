/*
 * Computes item offsets for a grid list so every column gets the same width. Each column's left
 * and right insets are fractions of spacing that add up to exactly spacing between neighbouring
 * columns. Top and bottom insets separate the rows, and the outer border is added only when
 * includeEdge is set.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表项间距：spanCount 列，列间和行间都是 spacing 像素，includeEdge 时四周也留出 spacing
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // so each inner gap is 10+20 or 20+10 = 30 and the outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // 第一行顶部留边
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The same numbers give 0/20, 10/10 and 20/0 here: inner gaps still total 30 and the
            // outer sides get nothing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // 第一行以下的行顶部留间距
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
