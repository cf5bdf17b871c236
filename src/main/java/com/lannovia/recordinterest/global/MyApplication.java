/*
 * Application subclass that starts up shared services when the process is created and keeps
 * process-wide state. In onCreate it first stores itself and its context in static fields, then
 * sets up the database manager, logging, the X5 web kernel, a main-thread Handler, the saved user
 * session, push and analytics/share SDKs. The logging system and chat SDK start only in the main
 * process. The static getters return null until onCreate has run. The saved session is loaded once
 * into userInfo, and callers can later replace it through setUserInfo.
 */
package com.lannovia.recordinterest.global;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lannovia.recordinterest.greendao.DaoMaster;
import com.lannovia.recordinterest.greendao.DaoSession;
import com.lannovia.recordinterest.greendao.dbutils.DaoManager;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.utils.LogUtil;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.SxbLogImpl;
import com.lannovia.recordinterest.utils.UmengUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

/**
 * Extends MultiDexApplication so that multidex support is set up for the app.
 */
public class MyApplication extends MultiDexApplication {
    public static final int SDK_PAY_FLAG = 1;
    private static MyApplication instance;
    private static Context appContext;
    private static Handler mainHandler;
    private UserInfo userInfo;


    /**
     * 数据库
     */
    private DaoMaster.DevOpenHelper devOpenHelper;
    private SQLiteDatabase database;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        // The statics are assigned before the other steps because DaoManager.init and later steps
        // get the context through getContext().
        super.onCreate();

        appContext = this;
        instance = this;
        DaoManager.init(getContext());
        LogUtil.init(); // 初始化Log

        //x5内核初始化接口
        try {
            QbSdk.setTbsLogClient(null);
            // Wrapped in try/catch so a failure while setting up the web kernel is only logged and
            // startup goes on.
            QbSdk.initX5Environment(getContext(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Application.onCreate runs on the main thread, so this Handler is bound to the main
        // looper and posts work to the UI thread.
        mainHandler = new Handler();
        initUserInfo();

        // Debug logging for the push SDK is turned on before init.
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(appContext);     // 初始化 JPush

        // Sets up analytics and the WeChat share platform on every start, in every process, before
        // UmengUtils does its own setup.
        UMConfigure.init(appContext,"YOUR_UMENG_APP_KEY","umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        UmengUtils.initUmeng();

        // onCreate runs once in each process the app starts, so the chat log system and chat SDK
        // are started only in the process whose name equals the package name.
        if (isMainProcess()) {
            //初始化日志系统
            SxbLogImpl.init(getApplicationContext().getPackageName());
            //初始化sdk
            ChatSdkInitHelper.init2(appContext);
        }

    }

    private boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            // A process counts as the main one only if its pid is this process and its name is
            // exactly the package name, so named secondary processes return false.
            if (info.pid == myPid && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initUserInfo() {
        // The session is read from the "user" store; a missing or empty token means no logged-in
        // user, and userInfo stays null.
        String uToken = SpUtil.getString("user", "user_token");
        if (!TextUtils.isEmpty(uToken)) {
            String uNickname = SpUtil.getString("user", "user_nickname");
            String uHeader = SpUtil.getString("user", "user_header");
            String uInfo = SpUtil.getString("user", "user_info");
            String rToken = SpUtil.getString("user", "user_rtoken");
            String uid = SpUtil.getString("user", "user_uid");
            String uProv = SpUtil.getString("user", "user_uprov");
            String uCity = SpUtil.getString("user", "user_ucity");
            String uPhone = SpUtil.getString("user", "user_uphone");
            //初始化用户信息
            userInfo = new UserInfo();
            userInfo.setUtoken(uToken);
            userInfo.setUnickname(uNickname);
            userInfo.setUheader(uHeader);
            userInfo.setUinfo(uInfo);
            userInfo.setRtoken(rToken);
            userInfo.setUid(uid);
            userInfo.setUcity(uCity);
            userInfo.setUprov(uProv);
            userInfo.setUphone(uPhone);
        }
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }



    public String getToken() {
        // Returns an empty string rather than null when no user is loaded.
        return userInfo != null ? userInfo.getUtoken() : "";
    }


}
