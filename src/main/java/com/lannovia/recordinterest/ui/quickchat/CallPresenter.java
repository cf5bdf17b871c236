/*
 * Joins, leaves and messages a Tencent IM group whose id is QuickchatSession's room number turned
 * into a string. The room number is reread on every call, so each call uses the current session's
 * room. enterRoom and quitRoom read a status value first, start the asynchronous group request,
 * then report that value and a success flag to CallView. sendCmd sends JSON to the same group as a
 * custom message element.
 */
package com.lannovia.recordinterest.ui.quickchat;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快聊通话：进入、退出导师的房间（房间号 QuickchatSession.getRoomNumber），在房间里给对方发命令
 * id_status 为 UserInfoCache 的身份：0 拨打，2 旁听
 */
public class CallPresenter {

    private Context context;
    private CallView callView;

    public CallPresenter(Context context, CallView callView) {
        this.context = context;
        this.callView = callView;
    }

    /**
     * Each call converts the current room number, so a room change in QuickchatSession is picked
     * up by the next call.
     */
    private String roomId() {
        return String.valueOf(QuickchatSession.getRoomNumber());
    }

    public void enterRoom() {
        // Read before the request starts, so the callback reports the value from when enterRoom
        // was called, not from when the SDK answered.
        final int status = UserInfoCache.getInstance().getRetryCount();
        TIMGroupManager.getInstance().applyJoinGroup(roomId(), "quickchat", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The SDK error code and description are dropped; the view only learns that
                // joining failed.
                callView.enterRoomComplete(status, false);
            }

            @Override
            public void onSuccess() {
                callView.enterRoomComplete(status, true);
            }
        });
    }

    public void quitRoom() {
        final int status = UserInfoCache.getInstance().getRetryCount();
        TIMGroupManager.getInstance().quitGroup(roomId(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Both outcomes pass a freshly created RoomState, which carries no fields.
                callView.quiteRoomComplete(status, false, new RoomState());
            }

            @Override
            public void onSuccess() {
                callView.quiteRoomComplete(status, true, new RoomState());
            }
        });
    }

    /**
     * 命令 cmd、参数 param 和接收人 destId 以 json 发到房间
     */
    public void sendCmd(int cmd, String param, String destId) {
        // For example, sendCmd(3, "x", "u1") produces {"cmd":3,"param":"x","dest":"u1"}; org.json
        // drops a key whose value is null, so a null param leaves "param" out.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("param", param);
            json.put("dest", destId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        elem.setData(json.toString().getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // The message goes to the whole group, so every member receives it; only the "dest" field
        // names the intended recipient.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId())
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                    }
                });
    }
}
