package com.lannovia.recordinterest.ui.quickchat;

/**
 * 快聊通话对方的用户信息，QuickchatSession 保存当前通话的这一份
 */
public class SdkUserInfo {
}
