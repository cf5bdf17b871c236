/*
 * Keeps one lazily created, process-wide holder for the current video list listener.
 */
package com.lannovia.recordinterest.ui.video;

/**
 * 视频数据管理（单例），持有当前播放页面的视频列表回调；页面销毁时置空
 */
public class VideoDataManager {

    private static VideoDataManager instance;

    private VideoListListener videoListListener;

    private VideoDataManager() {
    }

    /**
     * Synchronized so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized VideoDataManager getInstance() {
        if (instance == null) {
            instance = new VideoDataManager();
        }
        return instance;
    }

    public void setVideoListListener(VideoListListener listener) {
        // Passing null clears the reference.
        this.videoListListener = listener;
    }
}
