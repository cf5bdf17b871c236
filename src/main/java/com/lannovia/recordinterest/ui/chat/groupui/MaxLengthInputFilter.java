/*
 * An InputFilter that limits the field to maxLength characters, counting the text that a
 * replacement removes. It shows a toast whenever input is refused or cut short.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.text.InputFilter;
import android.text.Spanned;

import com.lannovia.recordinterest.utils.ToastUtil;

/**
 *  限制输入最多字符长度
 */
public class MaxLengthInputFilter implements InputFilter {
    private int maxLength;

    public MaxLengthInputFilter(int max) {
        this.maxLength = max;
    }

    // start, end：新输入的值，将要增加到新字符串中的范围 从0 开始
    // dest 输入之前的内容
    // dstart, dend：原内容的范围 从0 开始

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is taken out. For example, with max 500, 498
        // characters present and nothing selected, a 5-character paste gives keep 2: it shows the
        // toast and keeps only the first 2 characters.
        int keep = maxLength - (dest.length() - (dend - dstart));
        int addLength = end - start;
        if (keep < addLength){
            ToastUtil.show("最多只能输入" + maxLength + "个字");
        }
        if (keep <= 0) {
            return "";
        } else if (keep >= addLength) {
            // null tells Android to accept the source unchanged.
            return null;
        } else {
            // 截取 start开始 + keep 长度
            return source.subSequence(start, start + keep);
        }
    }
}
