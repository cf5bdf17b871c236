// Stand-in for Baidu location SDK's LocationClient (a device: there is no positioning here). Each
// start() reports one result to the registered listeners on the main thread: the location the
// system properties baidu.location.{country,province,city,district,street,adcode} give, or, when
// neither province nor city is set, a failed result with no address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation(prop("country"), prop("province"), prop("city"),
                prop("district"), prop("street"), prop("adcode"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static String prop(String name) {
        String value = System.getProperty("baidu.location." + name);
        return value == null || value.isEmpty() ? null : value;
    }
}
