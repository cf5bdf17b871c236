/*
 * Records microphone audio to a new AAC file in the cache directory, one file per startRecording
 * call. stopRecording releases the recorder and works out the duration in whole seconds from the
 * start time. getFilePath and getDuration therefore describe the last recording only after it has
 * stopped.
 */
package com.lannovia.recordinterest.ui.chat;

import android.media.MediaRecorder;

import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.Logger;

import java.io.IOException;

/**
 * 聊天语音录制：录到缓存目录的一个新文件里，停止后可取文件路径和时长（秒）
 */
public class VoiceRecorder {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void startRecording() {
        filePath = FileUtil.getCacheFilePath("voice_" + System.currentTimeMillis() + ".aac");
        duration = 0;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds. On failure, recorder is left
            // null, so a later stopRecording does nothing and duration stays 0.
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Logger.e("VoiceRecorder: start failed " + e.getMessage());
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 停止录音；没有在录音时什么也不做
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时 stop 会失败，此时没有有效录音
            startTime = System.currentTimeMillis();
        }
        recorder.release();
        recorder = null;
        // Integer division truncates, so 2,900 ms gives a duration of 2 seconds.
        duration = (System.currentTimeMillis() - startTime) / 1000;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 录音时长，单位秒
     */
    public long getDuration() {
        return duration;
    }
}
