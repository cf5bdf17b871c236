/*
 * One shared voice player. play stops and releases any earlier MediaPlayer before it builds a new
 * one, and it records the path so that stop(path) stops only that clip. The stop listener fires
 * once: stop clears it before calling onStop. Because play's own first stop uses up a listener
 * that was set earlier, setEventListener has to be called after play.
 */
package com.lannovia.recordinterest.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音播放（单例）
 */
public class MediaUtil {

    private static MediaUtil instance;

    private MediaPlayer player;
    private String playingPath;
    private EventListener eventListener;

    /**
     * 从群聊进入查看大图时置为true
     */
    public boolean gotoGroupChatImageDetail = false;

    public static MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    private MediaUtil() {
    }

    /**
     * 播放本地文件或网络地址，先停止正在播放的语音
     */
    public void play(String path) throws IOException {
        stop();
        player = new MediaPlayer();
        player.setDataSource(path);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        // prepare is synchronous, so for a network path this call blocks until enough data is
        // buffered.
        player.prepare();
        player.start();
        playingPath = path;
    }

    /**
     * 停止播放，通知监听
     */
    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        playingPath = null;
        if (eventListener != null) {
            // Clearing the field before the callback means onStop fires only once, even if the
            // listener calls stop again.
            EventListener listener = eventListener;
            eventListener = null;
            listener.onStop();
        }
    }

    /**
     * path正在播放时停止并返回true，否则返回false
     */
    public boolean stop(String path) {
        // Succeeds only when a player exists and path equals the clip now playing; a null path
        // always gives false.
        if (player != null && path != null && path.equals(playingPath)) {
            stop();
            return true;
        }
        return false;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onStop();
    }
}
