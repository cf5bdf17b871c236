/*
 * Draws a pill-shaped on/off switch whose thumb position is the float fraction, where 0 is off and
 * 1 is on. setChecked stores the state and then either jumps fraction to its target or animates it
 * there over 200 ms, invalidating on every step. onDraw reads only fraction, so the track colour
 * and the thumb follow the animation rather than the checked flag. Clicks do not toggle the view;
 * the caller must call setChecked.
 */
package com.lannovia.recordinterest.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：打开时为主题色，关闭时为灰色，点击由调用方切换 setChecked(!getChecked(), true)
 */
public class CustomSwitch extends View {

    private static final int COLOR_ON = 0xffe36b61;
    private static final int COLOR_OFF = 0xffd2d2d2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked = false;
    /**
     * 滑块位置，0 关闭，1 打开
     */
    private float fraction = 0f;
    private ValueAnimator animator;

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * @param animate 是否动画切换
     */
    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        // Cancelling the running animator first keeps two animators from writing fraction at once.
        // The new animation starts from the thumb's current position, so a quick reversal runs
        // back from partway.
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50x30 dp; resolveSize lets an EXACTLY or AT_MOST spec from the
        // parent override it.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        // The track colour flips at the halfway point of the slide instead of blending between the
        // two colours.
        paint.setColor(fraction >= 0.5f ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb is inset from the track edge by h/15. For example, h = 30 px gives a track
        // radius of 15 and a thumb radius of 13, leaving a 2 px ring.
        float thumbRadius = radius - h / 15f;
        // The thumb centre slides from radius to w - radius. For example, w = 50, h = 30 and
        // fraction 0.5 give cx = 15 + (50 - 30) * 0.5 = 25, which is the middle.
        float cx = radius + (w - 2 * radius) * fraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2f, thumbRadius, paint);
    }
}
