// Stand-in for Tencent ILiveSDK's room manager: keeps the mic and speaker switches (no device here).
package com.tencent.ilivesdk.core;

public class ILiveRoomManager {
    private static final ILiveRoomManager instance = new ILiveRoomManager();

    private boolean micOn;
    private boolean speakerOn;

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public int enableMic(boolean on) {
        micOn = on;
        return 0;
    }

    public int enableSpeaker(boolean on) {
        speakerOn = on;
        return 0;
    }
}
