/*
 * Wraps a string in a SpannableStringBuilder and colors the first occurrence of one or two
 * substrings. One variant also bolds the match, and another colors two different matches in order.
 */
package com.lannovia.recordinterest.utils;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

public class TextColorUtils {
    /**
     * replace must occur in string; only its first occurrence is colored.
     */
    public static SpannableStringBuilder getNewString(String string, String replace, int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        // 创建SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        TextAppearanceSpan span;
        // 设置前景色
        span = new TextAppearanceSpan(null, 0, 0, colorStateList, null);
        ssb.setSpan(span, string.indexOf(replace), string.indexOf(replace) + replace
                .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder getNewString2(String allString, String findOne, String findTwo, int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(allString);
        // Either search string may be empty, in which case it is skipped; a non-empty one must
        // occur in allString.
        if (!TextUtils.isEmpty(findOne)) {
            ssb.setSpan(new ForegroundColorSpan(color), allString.indexOf(findOne), allString.indexOf(findOne)
                    + findOne.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(findTwo)) {
            // findTwo 在 findOne 之后查找，偏移量需加上 findOne 结束的位置
            int offset = TextUtils.isEmpty(findOne) ? 0 : allString.indexOf(findOne) + findOne.length();
            // For example, with allString "a1b1" and both search strings "1": findOne ends at 2,
            // afterFindOne is "b1", and findTwo is found at 1 there, so the second span covers
            // index 3 to 4.
            String afterFindOne = allString.substring(offset, allString.length());
            ssb.setSpan(new ForegroundColorSpan(color), offset + afterFindOne.indexOf(findTwo)
                    , offset + afterFindOne.indexOf(findTwo) + findTwo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * Same as getNewString, but the span also sets the bold style.
     */
    public static SpannableStringBuilder getNewStringByBOLD(String string, String replace, int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        // 创建SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder(string);
        TextAppearanceSpan span;
        // 设置前景色并加粗
        span = new TextAppearanceSpan(null, Typeface.BOLD, 0, colorStateList, null);
        ssb.setSpan(span, string.indexOf(replace), string.indexOf(replace) + replace
                .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

}
