/*
 * Wraps an Android CountDownTimer built once in the constructor and passes its ticks and its
 * finish to a listener. The type value given at construction comes back in onTimeFinish, so one
 * listener can tell several timers apart. The class also has a static formatter for remaining
 * milliseconds.
 */
package com.lannovia.recordinterest.utils;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * 倒计时：每隔countDownInterval毫秒回调onTimeTick，结束时回调onTimeFinish(type)
 */
public class CountDownUtilV2 {

    private CountDownTimer timer;

    public CountDownUtilV2(long millisInFuture, int countDownInterval, final int type,
                           final OnTimeStartListener listener) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener may be null; the timer then runs without reporting anything.
                if (listener != null) {
                    listener.onTimeTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTimeFinish(type);
                }
            }
        };
    }

    public void start() {
        // CountDownTimer.start() restarts from the full duration, so calling it again resets the
        // countdown.
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }

    /**
     * 毫秒转为 "HH:mm:ss"（不足一小时为 "mm:ss"）
     */
    public static String getCountTimeByLong(long millis) {
        // Milliseconds are truncated to whole seconds. 3725000 gives "01:02:05" and 125000 gives
        // "02:05". Above an hour the hour field grows without limit.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public interface OnTimeStartListener {
        void onTimeTick(long millisUntilFinished);

        void onTimeFinish(int type);
    }
}
