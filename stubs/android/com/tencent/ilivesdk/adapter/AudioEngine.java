// Stand-in for Tencent ILiveSDK's AudioEngine: keeps the chosen audio output (no audio device here).
package com.tencent.ilivesdk.adapter;

import com.tencent.ilivesdk.ILiveCallBack;

public class AudioEngine {
    public enum AudioOutputMode {
        AudioHeadset,
        AudioSpeader
    }

    private AudioOutputMode outputMode = AudioOutputMode.AudioSpeader;

    public AudioOutputMode getOutputMode() {
        return outputMode;
    }

    public void setOutputMode(AudioOutputMode mode, ILiveCallBack callBack) {
        outputMode = mode;
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }
}
