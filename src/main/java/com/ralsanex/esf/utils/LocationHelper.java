package com.ralsanex.esf.utils;

import android.content.Context;

import com.baidu.location.BDLocation;

/**
 * 取一次当前位置(经 LocationServer)
 */
public class LocationHelper {

    public interface LocationCallback {
        void onReceiveLocation(BDLocation location);

        void onFailure(String result);
    }

    public static void requestLocation(Context context, final LocationCallback callback) {
        LocationServer.getGps(context, new LocationServer.LocationResultListener() {
            @Override
            public void locationSuccess(BDLocation location) {
                callback.onReceiveLocation(location);
            }

            @Override
            public void locationFailure(String error) {
                callback.onFailure(error);
            }
        });
    }
}
