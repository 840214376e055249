// Stand-in for the Baidu location SDK (com.baidu.location, not served). A device's location is not
// rebuilt: the fix reported is the one set by system properties esf.location.lat, esf.location.lng
// (degrees), esf.location.radius (metres), esf.location.address, esf.location.city and
// esf.location.district. Without lat/lng there is no fix: the listener gets locType
// TypeServerError. A fix is delivered on the main thread, once per start() and requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started)
                return;
            BDLocation fix = settingLocation();
            if (fix == null) {
                fix = new BDLocation();
                fix.setLocType(BDLocation.TypeServerError);
            } else if (!option.needAddress) {
                fix.setAddr(new Address(null, null, null));
            }
            for (BDAbstractLocationListener l : new ArrayList<>(listeners))
                l.onReceiveLocation(fix);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started)
            return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public int requestLocation() {
        if (!started)
            return 1;
        handler.removeCallbacks(report);
        handler.post(report);
        return 0;
    }

    /** The fix the settings give, or null when esf.location.lat/lng are not set. */
    public static BDLocation settingLocation() {
        String lat = System.getProperty("esf.location.lat"), lng = System.getProperty("esf.location.lng");
        if (lat == null || lng == null)
            return null;
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(Double.parseDouble(lat));
        fix.setLongitude(Double.parseDouble(lng));
        fix.setRadius(Float.parseFloat(System.getProperty("esf.location.radius", "30")));
        fix.setAddr(new Address(System.getProperty("esf.location.address"), System.getProperty("esf.location.city"),
                System.getProperty("esf.location.district")));
        return fix;
    }
}
