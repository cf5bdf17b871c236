// Stand-in for Tencent ILiveSDK's entry point. There is no audio/video engine here: initSdk keeps
// the app id, and the AV context exists while a user is logged in through ILiveLoginManager.
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveLoginManager;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();

    private Context appContext;
    private int appId;
    private int accountType;
    private CommonConstants.E_ChannelMode channelMode;
    private final AudioEngine audioEngine = new AudioEngine();

    public static ILiveSDK getInstance() {
        return instance;
    }

    public int initSdk(Context context, int appId, int accountType) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.accountType = accountType;
        return 0;
    }

    public void setChannelMode(CommonConstants.E_ChannelMode mode) {
        channelMode = mode;
    }

    /**
     * null until a user is logged in, as the real SDK's context is made by the login.
     */
    public Object getAVContext() {
        return ILiveLoginManager.getInstance().isLogin() ? this : null;
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }
}
