// Stand-in for AutoLayout's com.zhy.autolayout.utils.AutoUtils (library not served).
// The app's layouts are used with their sizes as given, so adapting a view (the row views of the
// adapters) leaves its size, margins, padding and text size unchanged.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /**
     * Adapts a row view to the screen: sizes stay as the layout gives them.
     */
    public static void auto(View view) {
        autoSize(view);
    }

    /**
     * Adapts a row view's width and height: they stay as the layout gives them.
     */
    public static void autoSize(View view) {
    }
}
