/*
 * Static wrappers around the IM SDK's group manager singleton that apply to join a group or quit
 * it. The outcome is reported only through the caller's TIMCallBack.
 */
package com.lannovia.recordinterest.presenter;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

/**
 * 加入、退出 IM 群组，结果回调 TIMCallBack
 */
public class GroupJoiner {

    public static void joinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, callBack);
    }

    public static void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }
}
