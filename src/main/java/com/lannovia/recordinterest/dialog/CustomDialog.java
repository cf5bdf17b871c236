/*
 * Adds nothing to StyledDialog; the constructor passes context, theme and layout straight through.
 */
package com.lannovia.recordinterest.dialog;

import android.content.Context;

/**
 * 居中弹框（DialogManager.showCenterDialog 返回）
 */
public class CustomDialog extends StyledDialog {

    public CustomDialog(Context context, int theme, int layoutRes) {
        super(context, theme, layoutRes);
    }
}
