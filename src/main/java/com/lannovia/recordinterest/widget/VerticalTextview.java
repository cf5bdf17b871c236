/*
 * TextSwitcher that cycles through a list of strings, sliding up to the next one every
 * textStillTime milliseconds. A runnable on a main-thread Handler advances currentIndex, switches
 * the text and posts itself again. makeView creates the TextViews that the switcher alternates
 * between, styled from the fields. setAnimTime supplies the slide animations. Callers set the
 * list, call startAutoScroll, and end the loop with stopAutoScroll. A click reports the index of
 * the item shown.
 */
package com.lannovia.recordinterest.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 垂直滚动的公告：每隔 textStillTime 毫秒向上切换到下一条
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xff333333;
    /**
     * Delay between switches in milliseconds; the default is 3000.
     */
    private long textStillTime = 3000;

    private ArrayList<String> textList = new ArrayList<>();
    /**
     * -1 means nothing has been shown yet, so the first tick moves to index 0.
     */
    private int currentIndex = -1;
    private OnItemClickListener onItemClickListener;
    private boolean scrolling = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With an empty list the runnable returns without posting itself again. The loop then
            // stays stopped until startAutoScroll is called again.
            if (!scrolling || textList.isEmpty()) {
                return;
            }
            // The index wraps around; with 3 items it goes 0, 1, 2, 0.
            currentIndex = (currentIndex + 1) % textList.size();
            // This is TextSwitcher's setText, which swaps to the other child and plays the in and
            // out animations.
            setText(textList.get(currentIndex));
            // The next post reads textStillTime at this moment, so a change to it applies from the
            // next interval.
            handler.postDelayed(this, textStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory must come before any text is set, because TextSwitcher builds its two
        // children through makeView at this point.
        setFactory(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No index is reported before the first switch. The modulo keeps the reported
                // index inside the current list.
                if (onItemClickListener != null && currentIndex >= 0 && !textList.isEmpty()) {
                    onItemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
    }

    /**
     * @param textSize  字号(sp)
     * @param padding   内边距(px)
     * @param textColor 颜色
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            applyStyle((TextView) getChildAt(i));
        }
    }

    /**
     * 进入和退出动画时长(毫秒)
     */
    public void setAnimTime(long animDuration) {
        // The incoming view starts one view height below and moves up into place, while the
        // outgoing view moves up by its own height.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 每条停留时长(毫秒)
     */
    public void setTextStillTime(long time) {
        this.textStillTime = time;
    }

    public void setTextList(ArrayList<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        // The text already on screen stays until the next tick shows the first item of the new
        // list.
        currentIndex = -1;
    }

    public void startAutoScroll() {
        // Removing any pending callback first keeps repeated calls from running two loops at once,
        // which would switch twice as often.
        handler.removeCallbacks(scrollRunnable);
        scrolling = true;
        // post, rather than postDelayed, shows the next item right away.
        handler.post(scrollRunnable);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        applyStyle(textView);
        return textView;
    }

    private void applyStyle(TextView textView) {
        // The padding is in pixels on all four sides, and the text size is interpreted as sp.
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
