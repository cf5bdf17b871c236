// Stand-in for the Tencent IM SDK (old root-package API): listener for revoked messages, set with
// TIMManager.setMessageRevokedListener.
package com.tencent;

public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}
