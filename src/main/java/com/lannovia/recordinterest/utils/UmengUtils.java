/*
 * Static wrappers around the MobclickAgent analytics SDK. The scenario type is set once against
 * the application context, a sign-in is recorded by user id, and each Activity reports resume and
 * pause through the two lifecycle methods, which are meant to be called as a pair.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;

import com.lannovia.recordinterest.global.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public class UmengUtils {

    public static void initUmeng() {
        MobclickAgent.setScenarioType(MyApplication.getContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 统计登录用户
     */
    public static void onLogin(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    public static void onResumeToActivity(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPauseToActivity(Context context) {
        MobclickAgent.onPause(context);
    }
}
