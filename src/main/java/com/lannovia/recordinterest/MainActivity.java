/*
 * Main screen that hosts five bottom tabs in a MyFragmentTabHost, each tab pairing a fragment
 * class with a TabIndicatorView whose selected state the activity sets by hand. initView adds the
 * tabs in a fixed order, so index 3 is the purchased-orders tab, which the tab filter guards
 * behind a login token. onTabChanged and selectTab both clear all five indicators and then select
 * the one whose tag matches. onResume logs back into the chat SDK when a token exists but the chat
 * session is missing, and it consumes AppFlags.jumpToExpertCircle to open the expert circle.
 * Exiting takes a second back press within 2000 ms.
 */
package com.lannovia.recordinterest;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.expertscircle.ExpertsCircleFragment;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.found.FoundFragmentV2;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.mine.MineFragment;
import com.lannovia.recordinterest.ui.order.OrderFragment;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.ui.teacher.TutorFragment;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.widget.mtabhost.MyFragmentTabHost;
import com.lannovia.recordinterest.widget.mtabhost.TabIndicatorView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.rtmp.TXLiveBase;

/**
 * 主界面
 */

public class MainActivity extends VideoActivity implements TabHost.OnTabChangeListener {

    /**
     * Each tag is also the tab id that onTabChanged and selectTab compare against.
     */
    private static final String HOME_TAG = "found";
    private static final String CIRCLE_TAG = "quanzi";
    private static final String TUTOR_TAG = "tutor";
    private static final String ORDER_TAG = "bought";
    private static final String MINE_TAG = "mine";

    /**
     * 主页底导航
     */
    private MyFragmentTabHost tabHost;
    /**
     * The indicator views are kept so their selected state can be toggled. Each is created in
     * initView, so onTabChanged and selectTab depend on initView having run.
     */
    private TabIndicatorView homeTab;
    private TabIndicatorView expertsTab;
    private TabIndicatorView tutorTab;
    private TabIndicatorView orderTab;
    private TabIndicatorView mineTab;

    /**
     * Stays 0 until the first back press, so that first press always shows the toast and never
     * exits.
     */
    private long lastBackPressTime;

    /**
     * Created lazily in onResume on the first re-login attempt and reused after that.
     */
    private ImLoginHelper chatLoginHelper;

    @Override
    public int initLayout() {
        // The layout must contain the android.R.id.tabhost view and the activity_home_container
        // that initView looks up.
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        tabHost = findViewById(android.R.id.tabhost);
        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; the tab fragments are placed into the
        // activity_home_container view.
        tabHost.setup(this, getSupportFragmentManager(), R.id.activity_home_container);

        // 首页
        TabHost.TabSpec homeSpec = tabHost.newTabSpec(HOME_TAG);
        homeTab = new TabIndicatorView(this);
        homeTab.setTabIcon(R.drawable.faxianweixian, R.drawable.faxianxuan);
        homeTab.setTabTitle("首页");
        homeSpec.setIndicator(homeTab);
        tabHost.addTab(homeSpec, FoundFragmentV2.class, null);

        // 专家圈
        TabHost.TabSpec expertsSpec = tabHost.newTabSpec(CIRCLE_TAG);
        expertsTab = new TabIndicatorView(this);
        expertsTab.setTabIcon(R.drawable.quanwx, R.drawable.quanxuan);
        expertsTab.setTabTitle("专家圈");
        expertsSpec.setIndicator(expertsTab);
        tabHost.addTab(expertsSpec, ExpertsCircleFragment.class, null);

        // 导师
        TabHost.TabSpec tutorSpec = tabHost.newTabSpec(TUTOR_TAG);
        tutorTab = new TabIndicatorView(this);
        tutorTab.setTabIcon(R.drawable.daoshitab, R.drawable.daoshitabselect);
        tutorTab.setTabTitle("导师");
        tutorSpec.setIndicator(tutorTab);
        tabHost.addTab(tutorSpec, TutorFragment.class, null);

        // 已购
        TabHost.TabSpec orderSpec = tabHost.newTabSpec(ORDER_TAG);
        orderTab = new TabIndicatorView(this);
        orderTab.setTabIcon(R.drawable.yigouwx, R.drawable.yigoux);
        orderTab.setTabTitle("已购");
        orderSpec.setIndicator(orderTab);
        tabHost.addTab(orderSpec, OrderFragment.class, null);

        // 我的
        TabHost.TabSpec mineSpec = tabHost.newTabSpec(MINE_TAG);
        mineTab = new TabIndicatorView(this);
        mineTab.setTabIcon(R.drawable.wodewx, R.drawable.wodex);
        mineTab.setTabTitle("我的");
        mineSpec.setIndicator(mineTab);
        tabHost.addTab(mineSpec, MineFragment.class, null);

        // Home is shown first. Its indicator is selected by hand here because the change listener
        // is attached only further down.
        tabHost.setCurrentTabByTag(HOME_TAG);
        homeTab.setTabSelected(true);

        tabHost.getTabWidget().setDividerDrawable(android.R.color.white);
        tabHost.setOnTabChangedListener(this);
        tabHost.setTabFilter(new MyFragmentTabHost.TabFilter() {
            @Override
            public boolean filter(int indexToCheck) {
                // Index 3 is the fourth tab added, the ORDER_TAG tab. With an empty token this
                // opens LoginActivity and returns true; any other index, or a logged-in user,
                // returns false.
                if (3 == indexToCheck) {
                    if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                        startActivity(new Intent(context, LoginActivity.class));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initPresenter() {
        // initPresenter only logs the live SDK version string and loads no data.
        Log.d("liteavsdk", "liteav sdk version is : " + TXLiveBase.getSDKVersionStr());
    }


    @Override
    public void onTabChanged(String tabId) {
        // Every indicator is cleared first so that only the matching one ends up selected. A tabId
        // that matches none of the five tags leaves them all cleared.
        homeTab.setTabSelected(false);
        expertsTab.setTabSelected(false);
        orderTab.setTabSelected(false);
        mineTab.setTabSelected(false);
        tutorTab.setTabSelected(false);
        if (HOME_TAG.equals(tabId)) {
            homeTab.setTabSelected(true);
        } else if (CIRCLE_TAG.equals(tabId)) {
            expertsTab.setTabSelected(true);
        } else if (TUTOR_TAG.equals(tabId)) {
            tutorTab.setTabSelected(true);
        } else if (ORDER_TAG.equals(tabId)) {
            orderTab.setTabSelected(true);
        } else if (MINE_TAG.equals(tabId)) {
            mineTab.setTabSelected(true);
        }
    }

    /**
     * 选择tab
     */
    private void selectTab(String tag) {
        homeTab.setTabSelected(false);
        expertsTab.setTabSelected(false);
        tutorTab.setTabSelected(false);
        orderTab.setTabSelected(false);
        mineTab.setTabSelected(false);
        // Switches the visible fragment and then marks the indicator. onResume calls this directly
        // to jump to a tab.
        tabHost.setCurrentTabByTag(tag);

        if (HOME_TAG.equals(tag)) {
            homeTab.setTabSelected(true);
        } else if (CIRCLE_TAG.equals(tag)) {
            expertsTab.setTabSelected(true);
        } else if (TUTOR_TAG.equals(tag)) {
            tutorTab.setTabSelected(true);
        } else if (ORDER_TAG.equals(tag)) {
            orderTab.setTabSelected(true);
        } else if (MINE_TAG.equals(tag)) {
            mineTab.setTabSelected(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is consumed; repeat events from holding the key
        // (repeat count above 0) go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            pressAgainToExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出
     */
    private void pressAgainToExit() {
        // Example: with a recorded time of 9,000 ms, a press at 10,000 ms gives 1,000, which is
        // not over 2000, so the app exits. A press at 12,000 ms gives 3,000, so it only shows the
        // toast and records the new time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            // finish closes this activity, and System.exit(0) then ends the whole process.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Chat re-login runs only for a logged-in user (non-empty token) whose live AV context is
        // null or whose IM login user is empty.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            if (ILiveSDK.getInstance().getAVContext() == null
                    || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                ChatSdkInitHelper.init2(getApplicationContext());
                if (chatLoginHelper == null) {
                    chatLoginHelper = new ImLoginHelper(this);
                }
                // Login needs both the cached user id and the user signature. If either is empty,
                // no login is attempted and the SDK is only initialized.
                if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserId())
                        && !TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                    chatLoginHelper.login(UserInfoCache.getInstance().getUserId(),
                            UserInfoCache.getInstance().getUserSig(), new ILiveCallBack() {
                                @Override
                                public void onSuccess(Object data) {

                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    // Failures are only logged and onSuccess does nothing, so the
                                    // next attempt comes at the next onResume.
                                    Logger.e("IM群聊登录失败  " + errCode + "  errMsg==" + errMsg);
                                }
                            });
                }
            }
        }
        if (AppFlags.jumpToExpertCircle) {
            selectTab(CIRCLE_TAG);
            // Negating a flag that is known to be true here sets it to false before
            // ExpertCircleActivity starts, so returning to this activity does not repeat the jump.
            AppFlags.jumpToExpertCircle = !AppFlags.jumpToExpertCircle;
            Intent intent = new Intent(this, ExpertCircleActivity.class);
            intent.putExtra("showActivationDialog", false);
            startActivity(intent);
        }
    }
}
