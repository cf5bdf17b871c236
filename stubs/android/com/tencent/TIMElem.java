// Stand-in for the Tencent IM SDK (old root-package API): one element of a message; each subclass
// keeps what was put in it.
package com.tencent;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
