// Stand-in for the Tencent IM SDK (old root-package API): the kinds of message element.
package com.tencent;

public enum TIMElemType {
    Text,
    Face,
    Image,
    Sound,
    Video,
    GroupTips,
    File,
    Custom,
    GroupSystem
}
