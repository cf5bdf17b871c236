// Stand-in for Baidu location SDK's LocationClientOption: the options of a LocationClient.
package com.baidu.location;

/**
 * Settings are only stored and never read, so unlike the real SDK none of them changes the
 * location that is reported.
 */
public class LocationClientOption {
    private String coorType;
    private int scanSpan;
    private boolean needAddress;
    private boolean openGps;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
