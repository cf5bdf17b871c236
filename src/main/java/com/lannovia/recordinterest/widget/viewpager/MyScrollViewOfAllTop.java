/*
 * A ScrollView that passes every change of scroll position to one optional listener, along with
 * itself and the new and old offsets.
 */
package com.lannovia.recordinterest.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView（用于随滚动改变标题栏）
 */
public class MyScrollViewOfAllTop extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public MyScrollViewOfAllTop(Context context) {
        super(context);
    }

    public MyScrollViewOfAllTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollViewOfAllTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held; a new call replaces it, and null removes it.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the view's own scroll handling is done before the listener sees the
        // offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollViewOfAllTop scrollView, int x, int y, int oldx, int oldy);
    }
}
