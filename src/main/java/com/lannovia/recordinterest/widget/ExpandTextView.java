/*
 * TextView capped at 5 lines; each click toggles between that cap and unlimited lines, with the
 * expanded flag recording which state is shown.
 */
package com.lannovia.recordinterest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文本：默认最多显示 COLLAPSED_LINES 行，点击展开/收起
 */
public class ExpandTextView extends TextView {

    private static final int COLLAPSED_LINES = 5;
    private boolean expanded = false;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle as the default style keeps the standard TextView look when the
        // view is built from code or XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
        // A caller that later calls setOnClickListener replaces this listener, and the expand
        // toggle then stops working.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
