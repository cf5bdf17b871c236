// Stand-in for the Tencent IM SDK (old root-package API): subtypes of a group system element.
package com.tencent;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_CUSTOM_INFO
}
