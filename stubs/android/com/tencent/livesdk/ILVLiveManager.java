// Stand-in for Tencent LiveSDK's ILVLiveManager: keeps its config and the video view it is given.
package com.tencent.livesdk;

import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {
    private static final ILVLiveManager instance = new ILVLiveManager();

    private ILVLiveConfig config;
    private AVRootView avVideoView;

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public int init(ILVLiveConfig config) {
        this.config = config;
        return 0;
    }

    public void setAvVideoView(AVRootView view) {
        avVideoView = view;
    }
}
