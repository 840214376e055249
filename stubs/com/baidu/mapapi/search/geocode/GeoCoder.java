// Stand-in for the Baidu map SDK's search (com.baidu.mapapi.search, not served). No map server
// here: the one place known is the one the location setting gives (see com.baidu.location.
// LocationClient): a point within 100 m of it gets that address, any other point RESULT_NOT_FOUND.
// The answer is delivered on the main thread, as the SDK does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null)
            return false;
        LatLng at = option.location;
        BDLocation known = LocationClient.settingLocation();
        final ReverseGeoCodeResult result = known != null
                && new LatLng(known.getLatitude(), known.getLongitude()).distanceTo(at) <= 100
                ? new ReverseGeoCodeResult(at, known.getAddrStr(), SearchResult.ERRORNO.NO_ERROR)
                : new ReverseGeoCodeResult(at, null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
