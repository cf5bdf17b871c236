// Stand-in for Tencent ILiveSDK's CommonConstants: the channel modes.
package com.tencent.ilivesdk.adapter;

public class CommonConstants {
    public enum E_ChannelMode {
        E_ChannelIMSDK
    }
}
