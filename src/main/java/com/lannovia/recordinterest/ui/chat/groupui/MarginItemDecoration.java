/*
 * Item offsets that put the same spacing on the left and right of every item, and spacing plus 25
 * pixels below it.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  列表项左右及底部边距
 */
class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public MarginItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        // For spacing 10 this gives left 10, right 10, bottom 35; the top offset is left as passed
        // in.
        outRect.bottom = spacing + 25;
    }
}
