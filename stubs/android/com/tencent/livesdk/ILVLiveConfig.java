// Stand-in for Tencent LiveSDK's ILVLiveConfig: the settings handed to ILVLiveManager.init.
package com.tencent.livesdk;

public class ILVLiveConfig {
    /**
     * Listener for live-room messages. No live room runs here, so it is only kept.
     */
    public interface ILVLiveMsgListener {
    }

    private ILVLiveMsgListener liveMsgListener;

    public ILVLiveConfig setLiveMsgListener(ILVLiveMsgListener listener) {
        liveMsgListener = listener;
        return this;
    }
}
