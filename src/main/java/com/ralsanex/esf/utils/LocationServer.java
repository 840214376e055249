/*
 * Requests a location fix per getGps call with a fresh Baidu LocationClient and stops it at the
 * first callback. Only a GPS or network fix counts as success; it is cached in a static field read
 * by getMyLocation, which keeps the last success across later failures.
 */
package com.ralsanex.esf.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位: 取一次当前位置, 成功的结果留作 getMyLocation
 */
public class LocationServer {

    private static BDLocation myLocation;

    public interface LocationResultListener {
        void locationSuccess(BDLocation location);

        void locationFailure(String error);
    }

    /**
     * @return 最近一次定位成功的位置, 没有时为 null
     */
    public static BDLocation getMyLocation() {
        return myLocation;
    }

    public static void getGps(Context context, final LocationResultListener listener) {
        // The application context keeps the client from holding on to an Activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping on the first callback means each call delivers at
                // most one result.
                client.unRegisterLocationListener(this);
                client.stop();
                // A null location is mapped to the server error type so it takes the failure
                // branch.
                int type = location == null ? BDLocation.TypeServerError : location.getLocType();
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
                    // Only successful fixes overwrite the cache; failures keep the previous value.
                    myLocation = location;
                    listener.locationSuccess(location);
                } else {
                    listener.locationFailure("定位失败");
                }
            }
        });
        client.start();
    }
}
