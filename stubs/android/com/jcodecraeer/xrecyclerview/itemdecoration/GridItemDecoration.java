// Stand-in for XRecyclerView's com.jcodecraeer.xrecyclerview.itemdecoration.GridItemDecoration
// (library not served): thin grey lines on the right and bottom of each cell of a grid.
package com.jcodecraeer.xrecyclerview.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int lineSize;
    private final Paint paint = new Paint();

    public GridItemDecoration(Context context) {
        lineSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, lineSize, lineSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // right line, then bottom line (which also covers the corner)
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + lineSize, child.getBottom(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + lineSize, child.getBottom() + lineSize, paint);
        }
    }
}
