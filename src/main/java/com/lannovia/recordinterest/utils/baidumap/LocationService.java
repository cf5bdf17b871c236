/*
 * Wraps one LocationClient built on the application context; callers register listeners, apply
 * options and then start it. Changing options stops a running client, and nothing here restarts
 * it, so start must be called again afterwards.
 */
package com.lannovia.recordinterest.utils.baidumap;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位
 */
public class LocationService {

    private LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }

    /**
     * 注册定位监听
     */
    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            // 定位中修改参数需先停止
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
    }

    /**
     * 默认参数：百度经纬度坐标，需要地址信息，单次定位
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so every call returns the same object, and changes a caller makes
        // to it are seen by later callers.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setCoorType(Utils.CoorType_BD09LL);
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public void start() {
        // Skipped when the client is already running, so repeated calls do not restart it.
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }
}
