// Stand-in for the Tencent IM SDK (old root-package API): callback of an IM operation with a result.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
