/*
 * Builds a centered notice dialog with a title, four fixed notice lines shown in a RecyclerView,
 * and a button that dismisses it. The constructor fills the list and adapter, then shows the
 * dialog, and only after that wires the views. StyledDialog sets its layout on the first show, so
 * findViewById would find nothing before showDialog has run. show() displays the same dialog
 * instance again.
 */
package com.lannovia.recordinterest.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.ask.AskNoticeTextAdapter;
import com.lannovia.recordinterest.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问注意事项
 */
public class AskNoticeDialog {

    private StyledDialog dialog;
    private Activity activity;
    private List<String> notices = new ArrayList<>();

    private AskNoticeTextAdapter adapter;

    public AskNoticeDialog(Activity context) {
        this.activity = context;

        notices.clear();
        notices.add("1、其他人可以在问答或专家圈中看到你的公开提问并付费旁听，你将获得旁听收入的40%；");
        notices.add("2、私密提问价格是公开提问的5倍，私密问答除了你本人和提问导师之外，不会有第三人看到你们的问答；");
        notices.add("3、提问应尽量简洁明确，表述清楚。从而方便导师理解问题，提供更加优质的答案；");
        notices.add("4、具有代表性的提问会被更广泛的传播和推广。");
        adapter = new AskNoticeTextAdapter(notices);
        // Must come before initViews, since the content view only exists once the dialog has been
        // shown.
        showDialog(false);

        initViews();
    }

    /**
     * The constructor only ever passes false, so touches outside the dialog do not close it and
     * the back key is consumed.
     */
    private void showDialog(boolean isOutsideTouch) {
        // Returns early while the current dialog is still showing, so a repeated call does not
        // stack a second dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new StyledDialog(activity, R.style.MyDialog, R.layout.dialog_ask_notice);
        dialog.show();
        if (!isOutsideTouch) {
            DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes BACK events whose repeat count is 0, covering both
                    // the press and the release, so back never cancels the dialog.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            };
            dialog.setOnKeyListener(keylistener);
        }
        dialog.setCanceledOnTouchOutside(isOutsideTouch);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is two thirds of the screen, multiplied before dividing. For example, a 1080 px
        // screen gives 2 * 1080 / 3 = 720 px.
        lp.width = 2 * DisplayUtils.getScreenWidth(activity) / 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initViews() {
        TextView btnSure = dialog.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText("提问须知");
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_choose);
        // The layout manager is built from the application context rather than the activity.
        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public void show() {
        dialog.show();
    }
}
