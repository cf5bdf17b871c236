/*
 * Builds the hold-to-talk recording hint: a vertical, centered panel on a translucent black
 * background, filled from the voice_sending layout. Its microphone icon blinks from showRecording
 * until release.
 */
package com.lannovia.recordinterest.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.lannovia.recordinterest.R;

/**
 * 按住说话时屏幕中间的录音提示，话筒图标在录音期间闪动
 */
public class VoiceSendingView extends LinearLayout {

    private View microphone;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 20 dp is converted to pixels, so a density of 2.0 gives 40 px of padding on each side.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.parseColor("#99000000"));
        LayoutInflater.from(context).inflate(R.layout.voice_sending, this);
        microphone = findViewById(R.id.iv_voice_microphone);
    }

    /**
     * 开始显示录音动画
     */
    public void showRecording() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        // The icon fades to 30% opacity over 500 ms and then back, repeating with no end until
        // release clears the animation.
        animation.setRepeatCount(Animation.INFINITE);
        microphone.startAnimation(animation);
    }

    /**
     * 停止录音动画
     */
    public void release() {
        microphone.clearAnimation();
    }
}
