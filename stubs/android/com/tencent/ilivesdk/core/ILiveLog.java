// Stand-in for Tencent ILiveSDK's ILiveLog: the switch for the SDK's log output (this stand-in
// writes no log).
package com.tencent.ilivesdk.core;

public class ILiveLog {
    private static boolean logPrint = true;

    public static void setLogPrint(boolean print) {
        logPrint = print;
    }
}
