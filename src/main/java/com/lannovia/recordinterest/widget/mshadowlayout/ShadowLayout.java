/*
 * Draws a white rounded card with a soft gray drop shadow behind its children, inset from its own
 * bounds by the shadow radius. The constructor sets both radii from the screen density, pads the
 * content inward by the shadow radius and puts the shadow layer on the paint. onDraw then paints
 * the card, and the children are drawn over it.
 */
package com.lannovia.recordinterest.widget.mshadowlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带阴影的布局：在内容四周留出阴影宽度，绘制白色圆角背景和灰色阴影
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float shadowRadius;
    private float cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The shadow is 4dp and the corners 5dp; at a density of 3 that is 12px and 15px.
        shadowRadius = 4 * density;
        cornerRadius = 5 * density;
        // A ViewGroup skips onDraw by default, so without this the card would never be painted.
        setWillNotDraw(false);
        // 阴影需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The radius is truncated to whole pixels and added on top of any existing padding, so the
        // children sit inside the card, e.g. 12px more on each side at density 3.
        int pad = (int) shadowRadius;
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
        paint.setColor(Color.WHITE);
        // The shadow falls straight down, offset by a third of the radius, in translucent black.
        paint.setShadowLayer(shadowRadius, 0, shadowRadius / 3, 0x33000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The card covers the padded area and leaves shadowRadius free on every side for the blur
        // to fall into.
        rect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // The children are drawn after onDraw returns, so they appear over the card.
        super.onDraw(canvas);
    }
}
