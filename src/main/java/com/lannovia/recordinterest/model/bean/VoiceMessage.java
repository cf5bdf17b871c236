/*
 * Wraps an IM message whose first element is a sound clip, either one received or a new one built
 * from a duration and a file path, and draws it into a chat bubble. showMessage clears the holder
 * and stops if the message was revoked. Otherwise it shows the duration as a label and wires a
 * click that toggles playback through the shared MediaUtil instance, then shows the send status.
 * save does nothing.
 */
package com.lannovia.recordinterest.model.bean;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest.utils.MediaUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import java.io.IOException;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {

    /**
     * showMessage casts element 0 to TIMSoundElem, so the wrapped message must carry a sound
     * element at index 0.
     */
    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration 时长（秒）
     * @param filePath 语音文件路径或地址
     */
    public VoiceMessage(long duration, String filePath) {
        // Builds a message with exactly one sound element, so it sits at index 0; duration is in
        // seconds.
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder, context);
        if (checkRevoke(viewHolder)) {
            return;
        }
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView text = new TextView(MyApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(MyApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        // The label is the duration followed by a double-quote mark, so a 12-second clip reads
        // 12".
        text.setText(elem.getDuration() + "\"");
        getBubbleView(viewHolder, context).addView(text);
        // 点击播放，正在播放时再点停止
        getBubbleView(viewHolder, context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // play is reached only when stop(path) returns false, so a click while this clip
                // plays just stops it. An IOException from play is printed and the bubble stays
                // silent.
                if (!MediaUtil.getInstance().stop(elem.getPath())) {
                    try {
                        MediaUtil.getInstance().play(elem.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) {
            return revoke;
        }
        return "[语音]";
    }

    @Override
    public void save() {

    }
}
