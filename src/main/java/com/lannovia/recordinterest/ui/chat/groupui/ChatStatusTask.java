/*
 * A TimerTask that, each time it runs, asks the presenter to update the chat status for one room,
 * passing the current token and the fixed value "2".
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.presenter.ChatPresenter;

import java.util.TimerTask;

/**
 *  定时更新状态
 */
public class ChatStatusTask extends TimerTask {
    private String roomId;
    private ChatPresenter chatPresenter;
    public ChatStatusTask(ChatPresenter chatPresenter,String roomId) {
        this.roomId = roomId;
        this.chatPresenter = chatPresenter;
    }

    @Override
    public void run() {
        // The token is read at run time, not when the task is built, so each run uses the current
        // token.
        chatPresenter.updateChatStatus(MyApplication.getInstance().getToken(),roomId,"2");
    }
}
