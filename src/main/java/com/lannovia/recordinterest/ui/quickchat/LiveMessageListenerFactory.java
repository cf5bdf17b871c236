/*
 * Supplies, through a static factory with a private constructor, a new live-message listener
 * object on each call; the anonymous listener declares no members of its own.
 */
package com.lannovia.recordinterest.ui.quickchat;

import com.tencent.livesdk.ILVLiveConfig;

/**
 * 直播消息监听：ChatSdkInitHelper 初始化直播 SDK 时传入
 */
public class LiveMessageListenerFactory {

    private LiveMessageListenerFactory() {
    }

    public static ILVLiveConfig.ILVLiveMsgListener create() {
        return new ILVLiveConfig.ILVLiveMsgListener() {
        };
    }
}
