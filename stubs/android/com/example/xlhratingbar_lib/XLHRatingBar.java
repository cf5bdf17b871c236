// Stand-in for XLHRatingBar's com.example.xlhratingbar_lib.XLHRatingBar (library not served).
// A row of five stars; the first countSelected are filled. Tapping a star selects it and the ones
// before it and reports the new count to the OnRatingChangeListener. A bar set
// android:enabled="false" only shows its count.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Every size and colour is fixed in code: five stars drawn as shapes, 20 dp each and 4 dp apart,
 * with no custom XML attribute read. The stars cannot be given an image, a different count or a
 * starting selection from the layout. setCountSelected does no range check, so any value of five
 * or more fills every star.
 */
public class XLHRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_SELECTED = 0xFFFFB400;
    private static final int COLOR_UNSELECTED = 0xFFDDDDDD;

    private int countSelected = 0;
    private OnRatingChangeListener onRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = dp(20);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(i == 0 ? 0 : dp(4), 0, 0, 0);
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) {
                        return;
                    }
                    setCountSelected(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onChange(count);
                    }
                }
            });
            addView(star, params);
        }
        showStars();
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
        showStars();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ShapeDrawable star = new ShapeDrawable(new PathShape(starPath(), 100, 100));
            star.getPaint().setColor(i < countSelected ? COLOR_SELECTED : COLOR_UNSELECTED);
            ((ImageView) getChildAt(i)).setImageDrawable(star);
        }
    }

    /** A five-pointed star in a 100 x 100 box. */
    private static Path starPath() {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double radius = i % 2 == 0 ? 50 : 20;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = (float) (50 + radius * Math.cos(angle));
            float y = (float) (52 + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
