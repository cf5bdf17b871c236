// Stand-in for Tencent ILiveSDK's AVRootView, the video area of a call. No video is rendered: it
// is a FrameLayout holding one plain child view per user slot and keeping its layout settings.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    private boolean localFullScreen;
    private int gravity;
    private int subMarginX;
    private int subMarginY;
    private int subPadding;
    private int subWidth;
    private int subHeight;

    public AVRootView(Context context) {
        super(context);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalFullScreen(boolean localFullScreen) {
        this.localFullScreen = localFullScreen;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSubMarginX(int subMarginX) {
        this.subMarginX = subMarginX;
    }

    public void setSubMarginY(int subMarginY) {
        this.subMarginY = subMarginY;
    }

    public void setSubPadding(int subPadding) {
        this.subPadding = subPadding;
    }

    public void setSubWidth(int subWidth) {
        this.subWidth = subWidth;
    }

    public void setSubHeight(int subHeight) {
        this.subHeight = subHeight;
    }

    /**
     * The view of slot index, made on first use.
     */
    public View getViewByIndex(int index) {
        while (getChildCount() <= index) {
            addView(new View(getContext()));
        }
        return getChildAt(index);
    }

    public void clearUserView() {
        removeAllViews();
    }
}
