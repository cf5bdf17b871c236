package com.lannovia.recordinterest.ui.quickchat;

/**
 * 快聊房间退出时的房间状态，CallView.quiteRoomComplete 回调带出
 */
public class RoomState {
}
