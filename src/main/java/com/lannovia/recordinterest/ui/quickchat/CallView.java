/*
 * CallPresenter reports room join and quit results through the first two methods, passing back the
 * status value it captured before sending each request.
 */
package com.lannovia.recordinterest.ui.quickchat;

/**
 * 快聊通话界面：进出房间结果和对方发来的命令
 */
public interface CallView {

    void enterRoomComplete(int id_status, boolean isSuccess);

    void quiteRoomComplete(int id_status, boolean isSuccess, RoomState roomState);

    void AVIMCMD_MUlTI_JOIN();

    void AVIMCMD_MUlTI_REFUSE(String refuseReason);

    void AVIMCMD_MULTI_HOST_CANCELINVITE();

    void AVIMCMD_Host_Leave();
}
