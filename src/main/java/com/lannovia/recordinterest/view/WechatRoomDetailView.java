/*
 * Receives WechatRoomDetail with an isMyteacher flag on success, or an error without details.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.WechatRoomDetail;

public interface WechatRoomDetailView {
    void getWechatRoomDetailSuccess(WechatRoomDetail data, boolean isMyteacher);

    void getWechatRoomDetailError();
}
