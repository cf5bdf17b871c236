// Stand-in for the Tencent IM SDK (old root-package API): names a message that was revoked. The app
// only passes it on; nothing in this stand-in revokes messages, so none is made here.
package com.tencent;

public class TIMMessageLocator {
}
