/*
 * TextView that builds a likes line from a list of names. The names are joined with "、" and each
 * one is coloured with NAME_COLOR. A suffix follows that includes the total count only when the
 * count exceeds the number of names given.
 */
package com.lannovia.recordinterest.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * 点赞列表："张三、李四 等N人觉得很赞"，名字为主题色
 */
public class PraiseListView extends TextView {

    private static final int NAME_COLOR = 0xffe36b61;

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param names 点赞人昵称
     * @param count 点赞总数
     */
    public void setPraiseData(List<String> names, int count) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    // The separator is appended before the span start is recorded, so it keeps the
                    // normal text colour.
                    builder.append("、");
                }
                int start = builder.length();
                // A null name becomes an empty string, but it still gets a separator and a
                // (zero-length) span.
                builder.append(names.get(i) == null ? "" : names.get(i));
                builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // For example, names [A, B] with count 5 gives "A、B 等5人觉得很赞". A count of 2 or less gives
        // "A、B 觉得很赞". A null list gives only " 觉得很赞", with the leading space.
        if (names != null && count > names.size()) {
            builder.append(" 等").append(String.valueOf(count)).append("人觉得很赞");
        } else {
            builder.append(" 觉得很赞");
        }
        setText(builder);
    }
}
