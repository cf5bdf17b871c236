// Stand-in for Tencent LiteAV's TXLiveBase (only its version string is read, for a log line).
package com.tencent.rtmp;

public class TXLiveBase {
    public static String getSDKVersionStr() {
        return "stand-in";
    }
}
