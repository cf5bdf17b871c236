// Stand-in for the LiteAV demo SuperPlayer module's SuperPlayerView. Nothing is decoded: it is a
// FrameLayout that takes the model, keeps the play state (1 playing, 2 paused) and the play mode
// (1 window, 2 full screen, 3 float) as called, tells the PlayerViewCallback when it enters or
// leaves full screen, and shows the title and state as text. An unpaid player does not start.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperPlayerView extends FrameLayout {
    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }

    /**
     * A control layer over the video; mLayoutReplay is its replay panel.
     */
    public static class ControllerView extends FrameLayout {
        public View mLayoutReplay;

        ControllerView(Context context) {
            super(context);
            mLayoutReplay = new View(context);
            addView(mLayoutReplay);
        }
    }

    public boolean mIsSetBackgroundNull;

    private PlayerViewCallback callback;
    private SuperPlayerModel model;
    private int playState = 2;
    private int playMode = 1;
    private boolean payStatus = true;
    private boolean paused;
    private ControllerView controllerSmall;
    private ControllerView controllerLarge;
    private TextView stateText;

    public SuperPlayerView(Context context) {
        super(context);
        init(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        controllerSmall = new ControllerView(context);
        controllerLarge = new ControllerView(context);
        controllerLarge.setVisibility(GONE);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        addView(controllerSmall);
        addView(controllerLarge);
        addView(stateText);
        showState();
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setPayStatus(boolean paid) {
        payStatus = paid;
    }

    /**
     * Starts playing the model's URL when the content is paid for; otherwise it is only loaded.
     */
    public void playWithMode(SuperPlayerModel model) {
        this.model = model;
        paused = false;
        playState = payStatus ? 1 : 2;
        showState();
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void onResume() {
        paused = false;
        showState();
    }

    public void onPause() {
        paused = true;
        showState();
    }

    public void requestPlayMode(int mode) {
        int old = playMode;
        playMode = mode;
        controllerSmall.setVisibility(mode == 2 ? GONE : VISIBLE);
        controllerLarge.setVisibility(mode == 2 ? VISIBLE : GONE);
        if (callback != null && old != mode) {
            if (mode == 2) {
                callback.hideViews();
            } else if (old == 2) {
                callback.showViews();
            }
        }
    }

    public void fullScreen(boolean full) {
        setSystemUiVisibility(full ? SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION : SYSTEM_UI_FLAG_VISIBLE);
    }

    public void release() {
        paused = true;
        showState();
    }

    public void resetPlayer() {
        model = null;
        playState = 2;
        paused = false;
        showState();
    }

    public ControllerView getmVodControllerSmall() {
        return controllerSmall;
    }

    public ControllerView getmVodControllerLarge() {
        return controllerLarge;
    }

    private void showState() {
        if (model == null) {
            stateText.setText("");
        } else {
            stateText.setText(model.title + (playState == 1 && !paused ? " ▶" : " ❚❚"));
        }
    }
}
