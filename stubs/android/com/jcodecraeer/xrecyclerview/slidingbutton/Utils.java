// Stand-in for XRecyclerView's com.jcodecraeer.xrecyclerview.slidingbutton.Utils (library not served).
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.content.Context;

public class Utils {

    /** The screen width in pixels; a sliding row's content is made this wide. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
