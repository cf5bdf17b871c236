// Stand-in for the Tencent IM SDK's group manager (old root-package API): in-process groups and
// their members. A group exists from its first join; joining and quitting need a logged-in user.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Group membership is kept only in this in-memory map, not on the Tencent IM server as in the real
 * SDK, so it is lost when the process ends and no other device or user sees it.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    private final Map<String, Set<String>> members = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * Adds the logged-in user to the group; joining again also succeeds.
     */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        if (notLoggedIn(callBack)) {
            return;
        }
        synchronized (members) {
            Set<String> set = members.get(groupId);
            if (set == null) {
                set = new LinkedHashSet<>();
                members.put(groupId, set);
            }
            set.add(TIMManager.getInstance().getLoginUser());
        }
        done(callBack);
    }

    public void quitGroup(String groupId, final TIMCallBack callBack) {
        if (notLoggedIn(callBack)) {
            return;
        }
        synchronized (members) {
            Set<String> set = members.get(groupId);
            if (set != null) {
                set.remove(TIMManager.getInstance().getLoginUser());
            }
        }
        done(callBack);
    }

    /**
     * The members in the order they joined.
     */
    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        final List<TIMGroupMemberInfo> list = new ArrayList<>();
        synchronized (members) {
            Set<String> set = members.get(groupId);
            if (set != null) {
                for (String user : set) {
                    list.add(new TIMGroupMemberInfo(user));
                }
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(list);
            }
        });
    }

    private boolean notLoggedIn(final TIMCallBack callBack) {
        if (TIMManager.getInstance().isLoggedIn()) {
            return false;
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
        return true;
    }

    private void done(final TIMCallBack callBack) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }
}
