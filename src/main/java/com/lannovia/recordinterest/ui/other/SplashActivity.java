/*
 * Waits half a second, then opens the guide on first launch or the main screen otherwise, and
 * closes itself in either case.
 */
package com.lannovia.recordinterest.ui.other;

import android.content.Intent;
import android.os.Handler;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.widget.mstatusbar.StatusBarUtil;

/**
 * 欢迎页面
 */
public class SplashActivity extends BaseActivity {

    private Handler handler;

    @Override
    public int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);

        handler = new Handler();
        //打开主页或者引导页。
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The "isFirstEnter" flag in the "guide" store defaults to true, so without a
                // saved value the user goes to GuideActivity; this code only reads the flag.
                if (SpUtil.getBoolean("guide", "isFirstEnter", true)) {
                    //第一次进入
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                }else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    handler = null;
                }
                // Closes the splash after the next screen has been started.
                onBackPressed();
            }
        },500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            // If the screen is destroyed before the 500 ms delay ends, the pending navigation is
            // removed and never runs. After the main-screen branch, handler is already null, so
            // this step is skipped.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
