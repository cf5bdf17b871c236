// Stand-in for the LiteAV demo SuperPlayer module's SuperPlayerGlobalConfig: the process-wide
// player settings the app writes.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    private static final SuperPlayerGlobalConfig instance = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow;
    public TXRect floatViewRect;
    public int maxCacheItem;
    public boolean enableHWAcceleration;
    public int renderMode;
    public String playShiftDomain;

    public static SuperPlayerGlobalConfig getInstance() {
        return instance;
    }
}
