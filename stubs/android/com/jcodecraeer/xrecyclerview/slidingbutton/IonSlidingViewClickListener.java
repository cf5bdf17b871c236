// Stand-in for XRecyclerView's com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener
// (library not served): a row with a sliding delete button reports a tap on the row or on the button.
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.view.View;

public interface IonSlidingViewClickListener {

    void onItemClick(View view, int position);

    void onDeleteBtnCilck(View view, int position);
}
