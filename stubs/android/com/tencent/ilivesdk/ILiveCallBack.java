// Stand-in for Tencent ILiveSDK: result callback of an ILive operation.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
