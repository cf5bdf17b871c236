/*
 * Static helpers around the RongIM SDK for connecting, opening conversation screens, joining and
 * leaving a chat room, and unread-count observers. Two static fields carry state between calls.
 * joinChatRoom records the room that quitChatRoom later leaves. setCurrentUser stores the user
 * whose presence gates adding and removing unread observers.
 */
package com.lannovia.recordinterest.ui.chat;

import android.content.Context;

import com.lannovia.recordinterest.global.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongCloud {
    /**
     * Set only by joinChatRoom; until a room has been joined, quitChatRoom passes null.
     */
    private static String currentRoomId;

    /**
     * logout does not clear this field; only setCurrentUser changes it.
     */
    private static UserInfo currentUser;

    /**
     * 连接融云
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // Connects only when the current process name equals the package name, i.e. the app's main
        // process; in any other process nothing happens and the callback is never called.
        if (MyApplication.getInstance().getPackageName().equals(SystemUtils.getCurProcessName(MyApplication.getContext()))) {
            RongIM.connect(token, callback);
        }
    }

    /**
     * 开启会话界面
     */
    public static void startConversation(Context context, String targetId, String title) {
        // Opens the target as a CHATROOM conversation, not a private one.
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.CHATROOM, targetId, title);
    }

    /**
     * 开启私聊界面
     */
    public static void startPrivateChat(Context context, String targetId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetId, title);
    }

    /**
     * 开启消息列表界面
     */
    public static void startConversationList(Context context) {
        // 设置会话列表界面，需要哪些会话类型显示哪些
        Map<String, Boolean> map = new HashMap<>();
        map.put(Conversation.ConversationType.PRIVATE.getName(), false); //会话列表界面中 PRIVATE 类型的会话不聚合显示
        // Every listed type maps to false, so none of the four is folded into one aggregated
        // entry.
        map.put(Conversation.ConversationType.GROUP.getName(), false);
        map.put(Conversation.ConversationType.PUSH_SERVICE.getName(), false);
        map.put(Conversation.ConversationType.SYSTEM.getName(), false);
        RongIM.getInstance().startConversationList(context, map);
    }

    /**
     * 开启聊天室会话
     */
    public static void startChatRoomChat(Context context, String chatRoomId, boolean createIfNotExist) {
        RongIM.getInstance().startChatRoomChat(context, chatRoomId, createIfNotExist);
    }

    /**
     * 根据id加入聊天室
     */
    public static void joinChatRoom(String chatroomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        // Stored before the join call, so quitChatRoom targets this room even if the join later
        // fails.
        currentRoomId = chatroomId;
        RongIM.getInstance().joinChatRoom(chatroomId, defMessageCount, callback);
    }

    /**
     * 绑定当前融云用户
     */
    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * 融云用户登出
     */
    public static void logout() {
        RongIM.getInstance().logout();
    }

    /**
     * 退出当前聊天室
     */
    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        RongIM.getInstance().quitChatRoom(currentRoomId, callback);
    }

    /**
     * 添加未读消息监听
     */
    public static void addUnReadMsgListener(IUnReadMessageObserver observer, Conversation.ConversationType conversationType) {
        if (null != currentUser) {
            // Registration happens only after setCurrentUser has stored a user; before that the
            // observer is silently ignored.
            RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, conversationType);
        }
    }

    /**
     * 移除未读消息监听
     */
    public static void removeUnReadMsgListener(IUnReadMessageObserver observer) {
        if (null != currentUser) {
            // The same current-user check as when adding applies here.
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
        }
    }
}
