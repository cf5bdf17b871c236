/*
 * Detaches a view from its parent ViewGroup so it can be added elsewhere; a null view, no parent,
 * or a parent that is not a ViewGroup leaves it untouched.
 */
package com.lannovia.recordinterest.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    /**
     * 从父布局中移除自己
     */
    public static void removeSelfFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
