// Stand-in for the Tencent IM SDK (old root-package API): log levels for TIMManager.setLogLevel.
package com.tencent;

public enum TIMLogLevel {
    INFO
}
