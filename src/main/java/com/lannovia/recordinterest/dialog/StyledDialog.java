package com.lannovia.recordinterest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 样式弹框
 */
public class StyledDialog extends Dialog {

    /**
     * Only the three-argument constructor sets a layout. The other constructors keep -1.
     */
    private int layoutRes = -1;

    public StyledDialog(Context context) {
        super(context);
    }

    public StyledDialog(Context context, int theme) {
        super(context, theme);
    }

    public StyledDialog(Context context, int theme, int layoutRes) {
        super(context, theme);
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a layout was given, content is set here, on the first show. Before that, findViewById
        // on the dialog finds no views.
        if (layoutRes != -1) {
            setContentView(layoutRes);
        }
    }
}
