// Stand-in for the Tencent IM SDK (old root-package API): a voice element (a local or remote audio
// path and its length in seconds).
package com.tencent;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
