package com.lannovia.recordinterest.ui.video;

/**
 * 视频列表回调，由 VideoDataManager 持有
 */
public interface VideoListListener {
}
