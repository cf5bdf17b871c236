/*
 * Each public method builds a dialog with R.style.MyDialog and the caller's layout, then shows it
 * through show(). Only after that does it change the window's gravity, animation and size, so the
 * new attributes apply to a window that is already showing. Widths come from the default display's
 * width in pixels. Heights always wrap their content.
 */
package com.lannovia.recordinterest.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lannovia.recordinterest.R;

/**
 * 自定义弹出框：按布局创建、显示并返回弹框，调用方随后 findViewById 取控件
 * <p>
 * back 为 false 时返回键和点击空白处都不能关闭弹框。
 */
public class DialogManager {

    /**
     * 底部弹出，宽度占满屏幕
     */
    public static StyledDialog showBottomFullWidthDialog(Activity context, int layoutId, boolean back) {
        StyledDialog dialog = new StyledDialog(context, R.style.MyDialog, layoutId);
        // show() must run before getWindow attributes are changed, so the settings apply to the
        // live window.
        show(dialog, back);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width equals the full display width in pixels, and the height wraps the layout.
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 底部弹出
     *
     * @param fullWidth true 宽度占满屏幕，false 为屏幕宽度的 9/10
     */
    public static StyledDialog showBottomDialogDeferred(Activity context, int layoutId, boolean back, boolean fullWidth) {
        StyledDialog dialog = new StyledDialog(context, R.style.MyDialog, layoutId);
        show(dialog, back);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        // The multiplication runs first so integer division truncates once: a 1079 px screen gives
        // 1079*9/10 = 971, not 1079/10*9 = 963.
        lp.width = fullWidth ? screenWidth : screenWidth * 9 / 10;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 居中弹出，宽度为屏幕宽度的 9/10
     */
    public static CustomDialog showCenterDialog(Activity context, int layoutId, boolean back) {
        CustomDialog dialog = new CustomDialog(context, R.style.MyDialog, layoutId);
        show(dialog, back);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Same 9/10 rule as above, e.g. 1080 px gives 972 px.
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    private static void show(StyledDialog dialog, boolean back) {
        // 显示后布局才加载，调用方才能取到控件
        dialog.show();
        //点击返回键不可退出
        if (!back) {
            // Only installed when back is false; otherwise the default back handling cancels the
            // dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Both the down and the up event of a single press have repeat count 0, so
                    // returning true consumes the press before the dialog's cancel handling sees
                    // it.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
        }
        //点击空白处是否可退出
        dialog.setCanceledOnTouchOutside(back);
    }
}
