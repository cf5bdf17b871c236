/*
 * Shows short toasts from any thread by posting to the main handler. One static Toast is reused
 * for every call and styled only when it is first created.
 */
package com.lannovia.recordinterest.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;

public class ToastUtil {

    private static Toast sToast;

    public static void show(final String text) {
        MyApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Whichever method creates the shared Toast fixes its position: if showAtCenter
                // creates it, later show() calls also appear centered; if show() creates it first,
                // showAtCenter keeps the default position.
                if (sToast == null) {
                    sToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
                    View view = sToast.getView();
                    view.setBackgroundResource(R.drawable.shape_corner_black_4);
                    view.setPadding(30,10,30,10);
                }
                // Reusing one Toast means a new message replaces the text of the one already
                // showing instead of queuing behind it.
                sToast.setText(text);
                sToast.show();
            }
        });
    }

    public static void showAtCenter(final String text) {
        MyApplication.getMainHandler().post(new Runnable() {
            @Override public void run() {
                if (sToast == null) {
                    sToast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
                    sToast.setGravity(Gravity.CENTER,0,0);
                    View view = sToast.getView();
                    view.setBackgroundResource(R.drawable.shape_corner_black_4);
                    view.setPadding(30,10,30,10);
                }
                sToast.setText(text);
                sToast.show();
            }
        });
    }

}
