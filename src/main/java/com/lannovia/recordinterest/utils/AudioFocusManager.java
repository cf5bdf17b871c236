/*
 * Releases the audio focus held through this instance's listener, using an AudioManager taken from
 * the application context.
 */
package com.lannovia.recordinterest.utils;

import android.content.Context;
import android.media.AudioManager;

import com.lannovia.recordinterest.global.MyApplication;

/**
 * 音频焦点
 */
public class AudioFocusManager {

    private AudioManager audioManager = (AudioManager) MyApplication.getContext()
            .getSystemService(Context.AUDIO_SERVICE);

    /**
     * The listener ignores focus changes. It matters because abandonAudioFocus matches on it: only
     * focus requested with this same object is released.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * 释放音频焦点
     */
    public void releaseAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }
}
