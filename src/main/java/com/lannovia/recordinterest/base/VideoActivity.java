/*
 * Adds a bottom audio player panel to an activity and plays one recording at a time with
 * MediaPlayer. setVideoViewMargin must run first: it inflates the panel, binds its controls and
 * attaches it hidden. playSound then shows the panel and calls preparePlayer, which replaces any
 * earlier player. preparePlayer either prepares a locally stored copy synchronously, or streams
 * the URL with prepareAsync and starts playback in onPrepared. While audio plays, ProgressHandler
 * polls the position once a second to move the seek bar. Completion, errors, the close button and
 * onPause all go through releasePlayer, which frees the player, stops polling and hides the panel.
 */
package com.lannovia.recordinterest.base;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.utils.AudioFocusManager;
import com.lannovia.recordinterest.utils.MusicUtils;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.ViewUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.utils.media.AudioAsyncTask;
import com.lannovia.recordinterest.utils.media.VoiceFileUtils;
import com.lannovia.recordinterest.widget.CircleImageView;

import java.io.File;
import java.io.FileInputStream;

public abstract class VideoActivity extends PicSingleSelectActivity implements MediaPlayer
        .OnBufferingUpdateListener, MediaPlayer
        .OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer; //音频播放器
    /**
     * Drives the once-per-second progress loop; it is created in bindViews, so it is null until
     * setVideoViewMargin has run.
     */
    private ProgressHandler progressHandler;   //进度控制
    private String audioUrl; //要播放的音频Url

    private RelativeLayout containerLayout;
    private View videoView;
    private CircleImageView teacherAvatar;
    private TextView teacherName;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView closeButton;
    private ImageView voiceIcon;
    private AnimationDrawable voiceAnimation;
    private AudioFocusManager audioFocusManager;

    private int savedPosition = 0;
    /**
     * Mirrors the play button state: set by startPlayback, cleared by pausePlayback and
     * releasePlayer, and read by togglePlayback and the seek bar.
     */
    private boolean isPlaying = false;  //是否正在播放
    private int savedProgress = 0;
    /**
     * startPlayback shows this text as the total time; this class only reads it.
     */
    public static String currentDuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setVideoViewMargin(int paddingBottom) {
        // Each call builds a new full-width container and adds it to the window with
        // addContentView, layered above the activity's own layout.
        containerLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel is inflated and bound only once, so later calls reuse the same controls and
        // listeners.
        if (videoView == null) {
            videoView = View.inflate(this, R.layout.layout_video_play, null);
            bindViews(videoView);
        }
        // Returning true consumes touches that no child control takes, so taps on empty parts of
        // the panel do not reach the views beneath it.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A View can have only one parent, so the panel is detached from any earlier container
        // before it is added to the new one.
        ViewUtil.removeSelfFromParent(videoView);
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin is in pixels, so the panel sits paddingBottom pixels above the bottom edge of
        // the window.
        playerParams.bottomMargin = paddingBottom;
        containerLayout.addView(videoView, playerParams);
        addContentView(containerLayout, rlp);
        containerLayout.setVisibility(View.GONE);
    }

    public void playSound(String audioUrl, String name, String avatarUrl) {
        Log.i("===", "===playerUrl===" + audioUrl);
        // An empty URL is rejected before any view changes, so the panel stays as it was.
        if (TextUtils.isEmpty(audioUrl)) {
            ToastUtil.show("地址错误");
            return;
        }
        this.audioUrl = audioUrl;

        // These views come from bindViews, so setVideoViewMargin must have been called first.
        teacherName.setText(name);
        ImageManager.loadUrlHead(teacherAvatar, avatarUrl);
        containerLayout.setVisibility(View.VISIBLE);

        // The dialog is dismissed by preparePlayer for a local file, by onPrepared for a stream,
        // or by the failure paths.
        showLoadingDialog();
        seekBar.setProgress(0);
        currentTimeText.setText("00:00");
        totalTimeText.setText("00:00");
        preparePlayer();
    }

    /**
     * 绑定视图
     */
    private void bindViews(View videoView) {
        currentTimeText = videoView.findViewById(R.id.tv_time_progress);
        totalTimeText = videoView.findViewById(R.id.tv_time_total);
        playButton = videoView.findViewById(R.id.btn_play);
        playButton.setOnClickListener(new PlayerClickListener());
        voiceIcon = videoView.findViewById(R.id.iv_voice);
        // The iv_voice drawable must be an AnimationDrawable; it is started and stopped along with
        // playback.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();

        seekBar = videoView.findViewById(R.id.skbProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seek bar values are milliseconds because updateProgress sets the bar's max to
                // the duration; dragging to 30000 seeks to 0:30. A duration of -1 means it is
                // unknown, so seeking is skipped.
                if (mediaPlayer != null && mediaPlayer.getDuration() != -1) {
                    int position = seekBar.getProgress();
                    mediaPlayer.seekTo(position);
                    // Releasing the thumb while paused resumes playback from the new position.
                    if (!isPlaying) {
                        startPlayback();
                    }
                    currentTimeText.setText(MusicUtils.getTime(position));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && mediaPlayer.getDuration() != -1) {
                    currentTimeText.setText(MusicUtils.getTime(progress));
                }
            }
        });

        closeButton = videoView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new PlayerClickListener());
        teacherAvatar = videoView.findViewById(R.id.iv_teacher_header);
        teacherName = videoView.findViewById(R.id.tv_teacher_name);
        progressHandler = new ProgressHandler();
    }

    /**
     * 播放音频
     */
    private void preparePlayer() {
        try {
            // Any earlier player is stopped and released first, so only one recording plays at a
            // time.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            if (progressHandler != null) {
                // Ends the previous progress loop; startPlayback restarts it for the new player.
                progressHandler.removeMessages(0);
            }

            //先从本地查找该音频，若找不到再通过地址播放
            VoiceFileUtils voiceFileUtils = new VoiceFileUtils();
            // A non-null local path takes the synchronous branch below; null means the URL is
            // streamed.
            String path = voiceFileUtils.exists(audioUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            if (path != null) {
                //从本地播放
                FileInputStream fileInputStream = new FileInputStream(new File(path));
                try {
                    // The stream can be closed as soon as setDataSource returns, because
                    // MediaPlayer keeps its own reference to the descriptor.
                    mediaPlayer.setDataSource(fileInputStream.getFD());
                } finally {
                    fileInputStream.close();
                }
                // prepare blocks until the file is ready, so playback starts at once with no
                // prepared listener, and the whole duration is marked as buffered.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(null);
                seekBar.setSecondaryProgress(mediaPlayer.getDuration());
                startPlayback();
                dismissDialog();
            } else {
                //从服务端获取并播放
                AudioAsyncTask audioAsyncTask = new AudioAsyncTask(voiceFileUtils);
                // AudioAsyncTask is handed the same URL and runs in the background, so streaming
                // does not wait for it.
                audioAsyncTask.execute(audioUrl);

                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.setOnPreparedListener(this);
                // prepareAsync returns at once; onPrepared later starts playback, or onError
                // reports a failure.
                mediaPlayer.prepareAsync();
            }

        } catch (Exception e) {
            // Any setup failure, such as I/O on the local file or a bad URL, releases the player,
            // hides the panel and tells the user.
            e.printStackTrace();
            releasePlayer();
            dismissDialog();
            ToastUtil.show("无法播放此条语音");
        }
    }

    private void togglePlayback() {
        if (isPlaying) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    private void startPlayback() {
        isPlaying = true;
        playButton.setImageResource(R.drawable.zanting_white);
        mediaPlayer.start();
        // Starts the one-second progress loop, which keeps running until message 0 is removed.
        progressHandler.sendEmptyMessage(0);
        voiceAnimation.start();
        totalTimeText.setText(currentDuration);
    }

    private void pausePlayback() {
        if (mediaPlayer != null) {
            isPlaying = false;
            playButton.setImageResource(R.drawable.bofang_white);
            mediaPlayer.pause();
            // Removing message 0 ends the loop, since each tick schedules the next one.
            progressHandler.removeMessages(0);
            voiceAnimation.stop();
        }
    }

    private void releasePlayer() {
        // Each step checks for null, so calling this again after a release only hides the panel
        // again.
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer = null;
        }
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
        if (containerLayout != null) {
            containerLayout.setVisibility(View.GONE);
        }
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
    }

    // 直接播放Url时的缓冲进度
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mediaPlayer.isPlaying()) {
            // percent is a share of the whole file: with a 200000 ms duration, 40% marks 80000 ms
            // on the secondary bar.
            int bufferedPosition = mediaPlayer.getDuration() * percent / 100;
            seekBar.setSecondaryProgress(bufferedPosition);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i("===", "===onPrepared===");
        dismissDialog();
        //通过异步的方式装载媒体资源
        //装载完毕回调
        //通过异步的方式装载媒体的资源后，MediaPlayer会调用MediaPlayer.OnPrepareListener()这个监听器的方法，并且实现该方法，使媒体文件在装载完毕就开始播放
        mediaPlayer.setOnBufferingUpdateListener(this);
        startPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reaching the end releases everything and hides the panel rather than rewinding.
        releasePlayer();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.i("===", "===onError===" + what + ", extra=" + extra);
        ToastUtil.show("无法播放此条语音");
        dismissDialog();
        releasePlayer();
        containerLayout.setVisibility(View.GONE);
        // Returning false leaves the error unhandled, which under MediaPlayer's contract may also
        // trigger onCompletion; its releasePlayer call then finds mediaPlayer already null.
        return false;
    }

    /**
     * Every dispatched message updates the UI and queues the next one a second later, so the loop
     * continues until message 0 is removed.
     */
    class ProgressHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            updateProgress();
            sendEmptyMessageDelayed(0, 1000L);
        }
    }

    /**
     * 更新视图
     */
    private void updateProgress() {
        // Only a playing player updates the bar, so ticks while paused or buffering change
        // nothing.
        if (mediaPlayer.isPlaying()) {
            int duration = mediaPlayer.getDuration();
            if (duration == -1) {
                return;
            }
            int currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(currentPosition);
            // Max is the duration in milliseconds, for example 185000 for a 3:05 clip, so seek bar
            // progress and seekTo use the same unit.
            seekBar.setMax(duration);
        }
    }

    /**
     * 按钮点击事件
     */
    private class PlayerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // Close releases the player and hides the panel; play switches between start and
                // pause.
                case R.id.btn_close:
                    releasePlayer();
                    break;
                case R.id.btn_play:
                    togglePlayback();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen always ends playback and hides the panel.
        super.onPause();
        //停止并释放播放
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has normally released the player by this point; the null checks cover the case
        // where it has not.
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioFocusManager != null) {
            // Gives up audio focus only when a focus manager has been set.
            audioFocusManager.releaseAudioFocus();
        }
    }
}
