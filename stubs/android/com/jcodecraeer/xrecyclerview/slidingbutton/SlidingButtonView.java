// Stand-in for XRecyclerView's com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView
// (library not served). A row that scrolls sideways: its one child holds the content (as wide as
// the screen) and, past the right edge, the menu (a delete button). Sliding left past half the
// menu's width opens the menu; anything less closes it again.
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class SlidingButtonView extends HorizontalScrollView {

    public interface IonSlidingButtonListener {
        /** The menu of this row (the view) was opened. */
        void onMenuIsOpen(android.view.View view);

        /** A finger went down on or moved over the given row. */
        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    private IonSlidingButtonListener listener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    /** The width of the menu: how far the row can slide. */
    private int menuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (listener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            listener.onDownOrMove(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // the drag ends without a fling; the row then settles open or closed
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            settle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Settles the row open or closed after a slide. */
    private void settle() {
        int menuWidth = menuWidth();
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            scrollTo(menuWidth, 0);
            if (listener != null) {
                listener.onMenuIsOpen(this);
            }
        } else {
            scrollTo(0, 0);
        }
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }
}
