// Stand-in for MNImageBrowser's com.maning.imagebrowserlibrary.listeners.OnClickListener
// (library not served): a tap on the image shown full-screen.
package com.maning.imagebrowserlibrary.listeners;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

public interface OnClickListener {

    void onClick(FragmentActivity activity, ImageView view, int position, String url);
}
