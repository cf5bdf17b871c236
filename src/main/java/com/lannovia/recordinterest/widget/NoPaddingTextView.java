/*
 * TextView with font padding turned off, so the extra space the font adds above and below the text
 * is left out of its height. The textViewStyle default keeps the standard TextView styling.
 */
package com.lannovia.recordinterest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 去掉字体上下留白的TextView
 */
public class NoPaddingTextView extends TextView {

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
