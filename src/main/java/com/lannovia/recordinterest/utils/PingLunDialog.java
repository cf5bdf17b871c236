/*
 * Shows a full-width comment input popup at the bottom of an activity and dims the activity window
 * while it is open. The trimmed text is passed to an OnAddCommentBtnClickListerer. Each call to
 * showPinglunLayout builds a new view and popup. The close icon and a successful submit both hide
 * the keyboard and dismiss the popup, and the dismiss listener then restores full window opacity.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.global.MyApplication;

/**
 * 描述：评论窗口
 */
public class PingLunDialog {

    /**
     * Obtained from the application context and used to hide the keyboard whenever the popup is
     * closed by one of its buttons.
     */
    private final InputMethodManager imm;
    private PopupWindow popupWindow;
    private EditText commentEditText;
    private Context mContext;
    private BaseActivity activity;

    public PingLunDialog(BaseActivity activity) {
        this.activity = activity;
        mContext = MyApplication.getContext();

        imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 点击评论按钮弹出评论输入框
     *
     * @param listener 添加评论的回调
     */
    public void showPinglunLayout(View view, final OnAddCommentBtnClickListerer listener) {
        // Each call replaces commentEditText and popupWindow, so the click handlers act on the
        // popup from the most recent call.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment, null);
        commentEditText = contentView.findViewById(R.id.et_comment);
        ImageView closeLayout = contentView.findViewById(R.id.iv_close);
        TextView addComment = contentView.findViewById(R.id.tv_addcomment);
        // Full width, content height. The popup is focusable so the EditText can take input.
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //关闭输入框
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                popupWindow.dismiss();
                // dismiss() has already run the dismiss listener, which restored the window alpha,
                // before the field is cleared.
                popupWindow = null;//置空
            }
        });
        //添加评论
        addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentEditText.getText().toString().trim();
                // Input made only of whitespace is empty after trim, so the listener is not called
                // and the popup stays open.
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.show("请输入评论内容");
                } else {
                    // The listener gets the trimmed text before the field is cleared and the popup
                    // is closed.
                    listener.onAddCommentBtnClickListerer(comment);
                    commentEditText.setText("");
                    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                    popupWindow.dismiss();
                    popupWindow = null;//置空
                }
            }
        });

        // The dimming is undone only by the dismiss listener, so the activity stays dimmed until
        // the popup is dismissed.
        backgroundAlpha(0.5f);//设置屏幕透明度

        //设置popWin的属性
        popupWindow.setFocusable(true);
        // Touches outside the popup do not dismiss it, so it closes through its own buttons or the
        // dismiss paths PopupWindow itself provides.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //监听popwin的关闭事件
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        //立即弹出输入法
        imm.toggleSoftInput(200, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha on the activity window's own layout parameters. 0.5 dims the window
        // behind the popup and 1 restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs on every dismissal, whatever caused it, which keeps the dim from outlasting the
            // popup.
            backgroundAlpha(1f);
        }
    }

    /**
     * 添加评论按按钮
     */
    public interface OnAddCommentBtnClickListerer {
        /**
         * Called only with a non-empty, trimmed comment.
         */
        void onAddCommentBtnClickListerer(String pinglunString);
    }


}
