// Stand-in for the Tencent IM SDK (old root-package API): a video element (a local or remote video
// path).
package com.tencent;

public class TIMVideoElem extends TIMElem {
    private String videoPath;

    public TIMVideoElem() {
        type = TIMElemType.Video;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
