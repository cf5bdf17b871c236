/*
 * Item offsets that add the spacing below each item and force the top offset to 0, leaving the
 * left and right offsets as passed in.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  列表项底部间距
 */
class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        outRect.top = 0;
    }
}
