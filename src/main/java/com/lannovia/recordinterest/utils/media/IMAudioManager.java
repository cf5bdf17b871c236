/*
 * Lazily created singleton that deletes every entry in the voice cache directory and reports
 * through the listener on the calling thread. An empty or unlistable directory reports success. A
 * single failed delete, such as a subdirectory that is not empty, reports failed, and the
 * remaining files are still tried.
 */
package com.lannovia.recordinterest.utils.media;

import java.io.File;

/**
 * 语音缓存管理
 */
public class IMAudioManager {

    private static IMAudioManager instance;

    public static IMAudioManager instance() {
        if (instance == null) {
            instance = new IMAudioManager();
        }
        return instance;
    }

    /**
     * 删除全部语音缓存
     */
    public void delete(DeleteListener listener) {
        File[] files = VoiceFileUtils.getVoiceDir().listFiles();
        boolean allDeleted = true;
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    allDeleted = false;
                }
            }
        }
        if (listener != null) {
            if (allDeleted) {
                listener.success();
            } else {
                listener.failed("部分语音缓存删除失败");
            }
        }
    }
}
