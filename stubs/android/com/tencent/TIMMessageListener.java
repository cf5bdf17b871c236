// Stand-in for the Tencent IM SDK (old root-package API): listener for new messages, registered
// with TIMManager.addMessageListener.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
