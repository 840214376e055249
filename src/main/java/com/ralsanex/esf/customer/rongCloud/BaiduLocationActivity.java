/*
 * Shows a Baidu map in one of two modes: view mode, centred on the LocationMessage passed in the
 * "location" extra, or pick mode, starting at the device's own fix. In pick mode the right button
 * returns the chosen LocationMessage to ImManager's location callback. onCreate runs initMap, then
 * showIntentLocation, then initListeners. That order matters: the map and geocoder must exist
 * before the views and listeners that use them. The device-fix callback, the reverse-geocode
 * listener and the extra all write the shared locationMessage and address text. Every time the map
 * stops moving, its centre is reverse-geocoded and replaces them.
 */
package com.ralsanex.esf.customer.rongCloud;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.LocationHelper;

import io.rong.message.LocationMessage;

import java.util.Locale;

/**
 * 百度地图
 */
public class BaiduLocationActivity extends TitleActivity{

    MapView mapView;
    BaiduMap baiduMap;
    ImageView locationIcon;//显示自己位置
    TextView addressView; //位置地址
    ImageButton locateButton; //定位按钮.回到你的位置
    LocationMessage locationMessage;
    /**
     * Last device fix, or null until the first location arrives. It is stored in both modes so the
     * locate button can return to it.
     */
    private MyLocationData myLocationData;
    /**
     * True when opened with a "location" extra. Device fixes then neither move the map nor
     * overwrite locationMessage or the address text.
     */
    private boolean hasIntentLocation = false;

    /**
     * Created at the end of initMap. The map-status listener added in initListeners calls it, so
     * initMap must run first.
     */
    GeoCoder geoCoder = null; // 搜索模块

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this,R.layout.activity_baidu_location, null));
        setTitleText("定位");

        // initMap assigns baiduMap, which showIntentLocation uses. showIntentLocation finds
        // locateButton, which initListeners needs.
        initMap(); //初始化地图
        showIntentLocation();
        initListeners();
    }

    public void showIntentLocation() {
        locationIcon = (ImageView)findViewById(R.id.img_map_myself_location);
        addressView = (TextView)findViewById(R.id.map_location_address);
        locateButton = (ImageButton)findViewById(R.id.img_map_locate);

        if(getIntent().hasExtra("location")){
            hasIntentLocation = true;
            locationMessage = getIntent().getParcelableExtra("location");
            // Pans to the passed coordinates first, then zooms to level 16 after 800 ms so the two
            // animations run one after the other.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(locationMessage.getLat(), locationMessage.getLng()));
            baiduMap.animateMapStatus(u);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroy nulls baiduMap, so a zoom still pending after the screen closes
                    // does nothing.
                    if(isFinishing() || baiduMap == null)
                        return;
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
                }
            }, 800);
        }
    }

    public void initListeners() {
        // Only pick mode gets the send button, because in view mode the message came from the
        // caller.
        if(!getIntent().hasExtra("location")) {
            setRightButton("发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // locationMessage stays null only if no device fix and no reverse-geocode
                    // result has arrived yet. The failure callback is then used instead. The
                    // screen closes either way.
                    if (locationMessage != null)
                        ImManager.getInstance().getLocationCallback().onSuccess(locationMessage);
                    else
                        ImManager.getInstance().getLocationCallback().onFailure("定位失败");
                    finish();
                }
            });
        }

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus ms) {
                // Runs after every finished pan or zoom, including the programmatic ones above.
                // The result replaces locationMessage, so the map centre is what gets sent, not
                // necessarily the device fix.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ms.target));
            }

            @Override
            public void onMapStatusChange(MapStatus ms) {
            }

        });

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 尚未定位成功时无位置可回
                if (myLocationData == null)
                    return;
                // Re-applies the stored fix so the location dot shows even in view mode, where
                // fixes are not drawn on arrival.
                baiduMap.setMyLocationData(myLocationData);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(myLocationData.latitude, myLocationData.longitude));
                baiduMap.animateMapStatus(u);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isFinishing() || baiduMap == null)
                            return;
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
                    }
                }, 800);
            }
        });
    }

    protected void initMap() {

        mapView = (MapView)findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // The my-location layer must be on for setMyLocationData to draw the position dot.
        baiduMap.setMyLocationEnabled(true);

        LocationHelper.requestLocation(this, new LocationHelper.LocationCallback() {

            @Override
            public void onFailure(String result) {
               showToast(result);
            }

            @Override
            public void onReceiveLocation(BDLocation location) {

                // mapView is nulled in onDestroy, so a fix arriving after the screen is gone is
                // ignored.
                if (location == null || mapView == null)
                    return;

                myLocationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                if (!hasIntentLocation) {
                    baiduMap.setMyLocationData(myLocationData);
                    addressView.setText(location.getAddress().address);
                    // The static-map link puts longitude before latitude in center. Locale.US
                    // keeps '.' as the decimal mark, so longitude 116.4 and latitude 39.9 give
                    // center=116.400000,39.900000.
                    locationMessage = LocationMessage.obtain(location.getLatitude(), location.getLongitude(), location.getAddress().address, Uri.parse(String.format(Locale.US, "http://api.map.baidu.com/staticimage?center=%f,%f&width=300&height=200&zoom=16", location.getLongitude(), location.getLatitude())));
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    baiduMap.animateMapStatus(u);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isFinishing() || baiduMap == null)
                                return;
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
                        }
                    }, 800);
                }
            }
        });

        //初始化搜索模块，注册事件监听
        geoCoder = GeoCoder.newInstance();
        // Only reverse results are handled; the forward-geocode callback is left empty.
        geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoCodeListener());
    }

    public class ReverseGeoCodeListener implements OnGetGeoCoderResultListener {

        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On a failed or missing result, a toast is shown and the previous locationMessage and
            // address are kept.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BaiduLocationActivity.this, "抱歉，未能找到结果",
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                // Builds the same static-map link format as the device-fix path, from the geocoded
                // point.
                locationMessage = LocationMessage.obtain(result.getLocation().latitude, result.getLocation().longitude, result.getAddress(), Uri.parse(String.format(Locale.US, "http://api.map.baidu.com/staticimage?center=%f,%f&width=300&height=200&zoom=16", result.getLocation().longitude, result.getLocation().latitude)));
                addressView.setText(result.getAddress());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Turns off the location layer and frees the map and geocoder before the fields are
        // nulled. The nulls make pending zoom runnables and late fixes return early.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        geoCoder.destroy();
        baiduMap =null;
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must follow the activity's resume and pause, so both are forwarded.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

}
