/*
 * Wraps an IM message whose first element is a video, either one received or a new one built from
 * a file path or address, and draws it into a chat bubble. showMessage first clears the holder and
 * stops if the message was revoked. Otherwise it adds a text label with the summary and a click
 * handler that opens the video in a system player, then shows the send status. save does nothing.
 */
package com.lannovia.recordinterest.model.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;

/**
 * 小视频消息
 */
public class VideoMessage extends Message {

    /**
     * showMessage casts element 0 to TIMVideoElem, so the wrapped message must carry a video
     * element at index 0.
     */
    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param videoPath 视频文件路径或地址
     */
    public VideoMessage(String videoPath) {
        // Builds an outgoing message with exactly one video element, which places it at index 0
        // where showMessage looks.
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder, context);
        if (checkRevoke(viewHolder)) {
            return;
        }
        final String path = ((TIMVideoElem) message.getElement(0)).getVideoPath();
        TextView text = new TextView(MyApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // White text for the user's own bubbles and black for others'.
        text.setTextColor(MyApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text.setText(getSummary());
        getBubbleView(viewHolder, context).addView(text);
        // 点击用系统播放器打开
        getBubbleView(viewHolder, context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                context.startActivity(intent);
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A revoke summary, when present, replaces the fixed video label both here and in the
        // bubble text.
        String revoke = getRevokeSummary();
        if (revoke != null) {
            return revoke;
        }
        return "[视频]";
    }

    @Override
    public void save() {

    }
}
