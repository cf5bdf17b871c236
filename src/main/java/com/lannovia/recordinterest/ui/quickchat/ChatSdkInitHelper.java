/*
 * Initialises the Tencent IM and live SDKs in one static call: it loads the user cache, turns off
 * beacon reporting, sets IM logging to INFO and live log printing off, starts ILiveSDK with a
 * fixed app id and account type, selects the IM channel and registers a live message listener.
 */
package com.lannovia.recordinterest.ui.quickchat;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

/**
 * 云通讯IM初始化帮助类
 */
public class ChatSdkInitHelper {
    private static String SDK_VERSION = "1.0";
    private static String LOG_NAME = "InitBusinessHelper";

    private ChatSdkInitHelper() {
    }

    public static void init2(Context context) {
        UserInfoCache.getInstance().loadCache(context);
        TIMManager.getInstance().disableBeaconReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.INFO);
        ILiveLog.setLogPrint(false);

        // 初始化ilivesdk：传入应用上下文、sdkappid 和账号集成类型
        ILiveSDK.getInstance().initSdk(context, 1400095935, 30054);

        ILiveSDK.getInstance().setChannelMode(CommonConstants.E_ChannelMode.E_ChannelIMSDK);
        // 直播消息监听配置
        ILVLiveConfig liveConfig = new ILVLiveConfig();
        // The listener goes on the config before ILVLiveManager.init receives it.
        liveConfig.setLiveMsgListener(LiveMessageListenerFactory.create());
        ILVLiveManager.getInstance().init(liveConfig);
    }
}
