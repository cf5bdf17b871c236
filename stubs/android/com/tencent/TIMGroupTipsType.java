// Stand-in for the Tencent IM SDK (old root-package API): kinds of group tip.
package com.tencent;

public enum TIMGroupTipsType {
    Join,
    Quit
}
