/*
 * Lays out a header (the first child) above the other children in a vertical column that is taller
 * than this view by the header's scrollable range, then scrolls the whole column to hide or reveal
 * the header. dispatchTouchEvent watches every gesture. Once a gesture is judged vertical, it
 * scrolls the header itself while the header has room (finger moving up) or while the current
 * page's list is at its top (finger moving down), and it cancels the children's touch stream. When
 * the header reaches an end, a synthetic down restarts the stream for the children. A release
 * during a header drag flings through the Scroller, computeScroll advances it, scrollTo clamps
 * every position to 0..maxY, and onScrollChanged reports it to the listener.
 */
package com.lannovia.recordinterest.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可滚出的布局：第一个子View为头部，下面为ViewPager。
 * 上滑时先把头部滚出（最多滚到距顶部 topOffset 处），再滚动当前页面的列表；
 * 下滑时当前页面的列表到顶后再把头部滚回。
 */
public class HeaderViewPager extends LinearLayout {

    /**
     * Asked on each downward move whether the current page's list is at its top. Callers keep it
     * current through setCurrentScrollableContainer.
     */
    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    /**
     * Runs the fling after a header drag ends, and is stopped by each new down.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel, so each gesture
     * measures its own velocity.
     */
    private VelocityTracker velocityTracker;

    private int topOffset = 0;
    /**
     * The header height minus topOffset, never below 0, and the upper bound for scrollY; e.g. a
     * header of 600px with topOffset 150 gives 450.
     */
    private int maxY = 0;

    private float downX;
    private float downY;
    private float lastY;
    /**
     * The fraction of the finger's movement not yet applied, carried over because scrollBy takes
     * whole pixels.
     */
    private float pendingDy;
    /**
     * The direction is decided once per gesture, after the movement passes the touch slop.
     */
    private boolean directionDecided;
    private boolean verticalDrag;
    /**
     * 头部正在随手指滚动，子View已收到 CANCEL
     */
    private boolean draggingHeader;

    private OnScrollListener onScrollListener;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    /**
     * 头部滚动后保留的高度（通常为标题栏高度）
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // The new offset changes maxY, so the layout has to be measured again.
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured without a height limit, margins included, so that its full
            // height is known.
            measureChildWithMargins(header, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            // With maxY = 450 and a parent height of 1920, the column below is measured at 2370,
            // so after 450px of scroll the remaining children fill the view.
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        }
        // 比自身高出可滚动的距离，头部滚出后下面的ViewPager正好填满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A smaller maxY (shorter header, larger topOffset) pulls an existing scroll back within
        // range.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recycled at the end of each gesture, so the next gesture's first event creates a new
        // one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                pendingDy = 0;
                directionDecided = false;
                verticalDrag = false;
                draggingHeader = false;
                // A touch stops a running fling, so the header stays under the finger.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, which should increase scrollY.
                float dy = lastY - y;
                lastY = y;
                if (!directionDecided) {
                    float dx = Math.abs(x - downX);
                    float totalDy = Math.abs(y - downY);
                    // Once either axis passes the slop, the larger total decides and a tie counts
                    // as horizontal; e.g. dx 20 and dy 30 give a vertical drag.
                    if (dx > touchSlop || totalDy > touchSlop) {
                        directionDecided = true;
                        verticalDrag = totalDy > dx;
                    }
                }
                if (verticalDrag) {
                    // 上滑且头部未滚完，或下滑且列表已到顶、头部未完全显示
                    boolean moveHeader = (dy > 0 && getScrollY() < maxY)
                            || (dy < 0 && getScrollY() > 0 && scrollHelper.isTop());
                    if (moveHeader) {
                        if (!draggingHeader) {
                            draggingHeader = true;
                            // The children already received the down and earlier moves, so a copy
                            // with a cancel action ends their gesture and the list doesn't scroll
                            // along. This is sent once per header drag.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        pendingDy += dy;
                        // The fraction is carried over; e.g. 0.4 + 2.7 = 3.1 scrolls 3 and keeps
                        // 0.1, while -2.6 truncates toward zero to -2 and keeps -0.6.
                        int step = (int) pendingDy;
                        pendingDy -= step;
                        // scrollBy goes through the clamped scrollTo, so any overshoot stops at 0
                        // or maxY.
                        scrollBy(0, step);
                        // Returning without calling super keeps this move from the children.
                        return true;
                    } else if (draggingHeader) {
                        // 头部滚到头了，把后续滑动交还给列表
                        draggingHeader = false;
                        // The list's last event was the cancel, so a down at the current point
                        // lets it start a fresh gesture from here.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDraggingHeader = draggingHeader;
                if (wasDraggingHeader && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A unit of 1000 gives pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Negated because a finger moving up has a negative velocity but must raise
                    // scrollY.
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // The fling is confined to 0..maxY vertically and has no horizontal range.
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                        // This causes computeScroll on the next animation frame.
                        postInvalidateOnAnimation();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                draggingHeader = false;
                // The children were cancelled when the header drag began, so the up is kept from
                // them. After a synthetic down handed the gesture back, draggingHeader is false
                // and the up passes through.
                if (wasDraggingHeader) {
                    return true;
                }
                break;
        }
        // Everything else, including moves while the list scrolls, reaches the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // This keeps reposting until the scroller reports that the fling is finished.
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, whether from a drag, a fling or an outside call, stays within 0..maxY with
        // x fixed at 0; e.g. -5 becomes 0 and 500 becomes 450 when maxY is 450.
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(0, target);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Passing both values lets the listener work out how much of the header is hidden,
            // e.g. 225 of 450 is half.
            onScrollListener.onScroll(t, maxY);
        }
    }

    public interface OnScrollListener {
        /**
         * @param currentY 头部已滚动的距离
         * @param maxY     头部可滚动的最大距离
         */
        void onScroll(int currentY, int maxY);
    }
}
