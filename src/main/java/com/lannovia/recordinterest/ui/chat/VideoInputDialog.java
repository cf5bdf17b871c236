/*
 * Records a short video in a full-screen dialog and passes the file to the chat screen that hosts
 * it. The camera is opened in onResume and released in onPause, so it is held only while the
 * dialog is visible. The recording flag, the autoStop timer and the recorder field move together:
 * startRecording sets all three, and stopRecording clears them whether the stop came from the
 * button, the timer, cancel or a pause.
 */
package com.lannovia.recordinterest.ui.chat;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.ChatView;

import java.io.File;

/**
 * 录制小视频：全屏相机预览，点“开始录制”录像，再点或满 10 秒停止，录好的文件交给所在聊天界面
 * （ChatView.sendVideo）发送。
 */
public class VideoInputDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "VideoInputDialog";
    /**
     * 最长录制时间（毫秒）
     */
    private static final int MAX_DURATION = 10 * 1000;

    private FrameLayout previewLayout;
    private TextView recordButton;

    private Camera camera;
    private CameraPreview preview;
    private MediaRecorder recorder;
    private String videoPath;
    private boolean recording = false;
    private Handler handler = new Handler();

    public static void show(FragmentManager fragmentManager) {
        new VideoInputDialog().show(fragmentManager, TAG);
    }

    public static void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_input, container, false);
        previewLayout = view.findViewById(R.id.layout_camera_preview);
        recordButton = view.findViewById(R.id.btn_video_record);
        recordButton.setOnClickListener(this);
        view.findViewById(R.id.btn_video_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            ToastUtil.show("无法打开相机");
            dismiss();
            return;
        }
        preview = new CameraPreview(getActivity(), camera);
        previewLayout.addView(preview);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A recording cut short by leaving the screen is stopped without sending, before the
        // camera is released.
        if (recording) {
            stopRecording(false);
        }
        // The old preview is removed so onResume can add a fresh one for the newly opened camera.
        previewLayout.removeAllViews();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_video_cancel) {
            if (recording) {
                stopRecording(false);
            }
            dismiss();
        } else if (id == R.id.btn_video_record) {
            if (recording) {
                stopRecording(true);
            } else {
                startRecording();
            }
        }
    }

    private void startRecording() {
        if (camera == null) {
            return;
        }
        videoPath = FileUtil.getCacheFilePath("video_" + System.currentTimeMillis() + ".mp4");
        // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks it
        // again for the preview.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // setProfile sets the output format and encoders together, so it has to come after the two
        // source calls, as it does here.
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
        recorder.setOutputFile(videoPath);
        recorder.setPreviewDisplay(preview.getHolder().getSurface());
        // Stores a 90-degree rotation hint in the output file for players to apply.
        recorder.setOrientationHint(90);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.e(TAG, "start recording failed: " + e.getMessage());
            releaseRecorder();
            ToastUtil.show("录制失败");
            return;
        }
        recording = true;
        recordButton.setText("停止并发送");
        handler.postDelayed(autoStop, MAX_DURATION);
    }

    private Runnable autoStop = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                stopRecording(true);
            }
        }
    };

    /**
     * @param send true 时把录好的视频交给聊天界面发送并关闭对话框
     */
    private void stopRecording(boolean send) {
        // Removing the callback first stops the timer from firing a second stop after a manual
        // one.
        handler.removeCallbacks(autoStop);
        recording = false;
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录制时间太短时没有有效视频
            recorded = false;
        }
        releaseRecorder();
        recordButton.setText("开始录制");
        if (!recorded) {
            // A failed stop leaves no usable video, so the file is deleted and nothing is sent,
            // even when send is true; the dialog stays open for another try.
            new File(videoPath).delete();
            return;
        }
        // With send false, as from cancel or onPause, the file stays on disk but is not sent.
        if (send) {
            ChatView chatView = findChatView();
            if (chatView != null) {
                chatView.sendVideo(videoPath);
            }
            dismiss();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * 聊天界面是所在的 Activity，或其中的一个 Fragment（课程讨论）
     */
    private ChatView findChatView() {
        // The host activity is checked first, then each fragment in the dialog's fragment manager.
        // The first ChatView found receives the video; if there is none, the file is left in the
        // cache.
        if (getActivity() instanceof ChatView) {
            return (ChatView) getActivity();
        }
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof ChatView) {
                return (ChatView) fragment;
            }
        }
        return null;
    }
}
