/*
 * Shows one app-wide custom dialog from a layout id, placed at the top, bottom or centre of an
 * Activity's window. Every show method follows the same path: return the current dialog if it is
 * already showing; otherwise build a new CustomDialog with the MyDialog style and show it;
 * optionally block the back key; set outside-touch cancelling; then set gravity, an optional
 * animation and the width before showing again. All methods share the single static dialog field,
 * so dismiss and isShowing act on whichever dialog was created last.
 */
package com.lannovia.recordinterest.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lannovia.recordinterest.R;

//自定义弹出框
public class MyDialog {
    /**
     * Holds only the most recently created dialog and is not cleared by dismiss, so every later
     * call checks against that instance.
     */
    private static CustomDialog dialog;


    /**
     * 从顶部弹出
     */
    public static CustomDialog showDialogFormTop(Activity context, int layoutId, boolean back) {
        // While a dialog is visible, the call returns it unchanged and ignores the new context,
        // layout and back flag, so a second dialog cannot be stacked until the first is dismissed.
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        dialog = new CustomDialog(context, R.style.MyDialog, layoutId);
        dialog.show();
        //点击返回键不可退出
        if (back != true) {
            // Installed only when back is false. The listener returns true for a first Back press
            // (repeat count 0), which consumes it and keeps the dialog open. It returns false for
            // every other key, so default handling applies.
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
                }
            };
            dialog.setOnKeyListener(keylistener);
        }
        //点击空白处是否可退出
        dialog.setCanceledOnTouchOutside(back);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_top); //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Integer math multiplies before dividing, so a 1080-pixel display gives 1080 * 9 / 10 =
        // 972 pixels, while the height wraps the layout's content.
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10; // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public static CustomDialog showDialogFormBottom(Activity context, int layoutId, boolean back) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        dialog = new CustomDialog(context, R.style.MyDialog, layoutId);
        dialog.show();
        //点击返回键不可退出
        if (back != true) {
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
                }
            };
            dialog.setOnKeyListener(keylistener);
        }
        //点击空白处是否可退出
        dialog.setCanceledOnTouchOutside(back);
        Window dialogWindow = dialog.getWindow();
        // Same flow as the top variant except for bottom gravity and the bottom animation; the
        // width is again nine tenths of the display.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_bottom); //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10; // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public static CustomDialog showDialogFormBottom_all(Activity context, int layoutId, boolean back) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        dialog = new CustomDialog(context, R.style.MyDialog, layoutId);
        dialog.show();
        //点击返回键不可退出
        if (back != true) {
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
                }
            };
            dialog.setOnKeyListener(keylistener);
        }
        //点击空白处是否可退出
        dialog.setCanceledOnTouchOutside(back);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_bottom); //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Unlike showDialogFormBottom, the width is the full display width, so a 1080-pixel
        // display gives a 1080-pixel dialog.
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public static CustomDialog showDialogCenter(Activity context, int layoutId, boolean back) {
        // Delegates with xWeight 0.9, that is, ninety percent of the display width.
        return showDialogCenter(context, layoutId, 0.9, back);
    }

    public static CustomDialog showDialogCenter(Activity context, int layoutId, double xWeight, boolean back) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        dialog = new CustomDialog(context, R.style.MyDialog, layoutId);
        dialog.show();
        //点击返回键不可退出
        if (back != true) {
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
                }
            };
            dialog.setOnKeyListener(keylistener);
        }
        //点击空白处是否可退出
        dialog.setCanceledOnTouchOutside(back);
        Window dialogWindow = dialog.getWindow();

        // No window animation is set here, unlike the top and bottom variants.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the display width times xWeight, truncated toward zero by the int cast:
        // 1080 * 0.75 = 810.0 gives 810. An xWeight above 1 asks for a window wider than the
        // display.
        lp.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * xWeight); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }


    public static CustomDialog showDialogCenterWrap(Activity context, int layoutId, boolean back) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        dialog = new CustomDialog(context, R.style.MyDialog, layoutId);
        dialog.show();
        //点击返回键不可退出
        if (back != true) {
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
                }
            };
            dialog.setOnKeyListener(keylistener);
        }
        //点击空白处是否可退出
        dialog.setCanceledOnTouchOutside(back);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Both dimensions wrap the content, so the dialog's size comes from the layout itself
        // rather than from the display.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * 隐藏弹框
     */
    public static void dismiss() {
        // Does nothing when no dialog exists or it is already hidden. The next show call then
        // creates a fresh dialog because the guard sees it is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true only when a dialog has been created and is currently visible; the inner call
     * repeats the guard's check.
     */
    public static boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return dialog.isShowing();
        }
        return false;
    }

}
