/*
 * Shows a Baidu map centered either on coordinates passed in as "lat"/"lng" or on the device's
 * location, with an address label for the map center. initSdk must run before initView and
 * setListener because both use mBaiduMap and mSearch. A location fix is stored in mylocation; when
 * a default location exists, the fix does not move the map, but the locate button can. Each
 * finished map movement reverse-geocodes the center into tv_address, and the lifecycle methods
 * forward to MapView and release the geocoder.
 */
package com.ralsanex.esf.customer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ralsanex.esf.utils.LocationServer;

/**
 * 百度地图定位页面
 */
public class BaiduLocationActivity extends TitleActivity{
	MapView mMapView;
	BaiduMap mBaiduMap;
	ImageView img_selfLocation;
	TextView tv_address;
	ImageButton imgBtn_locate;
	/**
	 * Set when the intent supplies coordinates, so the later GPS result does not override the
	 * shown location.
	 */
	private boolean haveDefault = false;

	GeoCoder mSearch = null;

	/**
	 * Null until the first successful fix, so the locate button does nothing before then.
	 */
	private MyLocationData mylocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View convertView = View.inflate(this, R.layout.activity_baidu_location, null);
		addView(convertView);
		setTitle("定位");
		initSdk();
		initView();
		setListener();
	}

	public void initView(){
		img_selfLocation = (ImageView) findViewById(R.id.img_map_myself_location);
		tv_address = (TextView) findViewById(R.id.tv_address);
		imgBtn_locate = (ImageButton) findViewById(R.id.img_map_locate);

		// A received location comes with "lat" and "lng" (LejuImHelper.onShowLocation).
		if(getIntent().hasExtra("lat")){
			haveDefault = true;
			double lat = getIntent().getDoubleExtra("lat", 0);
			// Only "lat" is checked, so a missing "lng" falls back to 0.
			double lng = getIntent().getDoubleExtra("lng", 0);
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
			mBaiduMap.animateMapStatus(update);
			// Zooms to level 16 after 800 ms, once the pan has started; the isFinishing and null
			// checks skip this if onDestroy has already cleared mBaiduMap.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					if(!isFinishing() && mBaiduMap != null)
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16f));
				}
			}, 800);
		}
	}

	public void setListener(){
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {  
			/**  
			 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。  
			 * @param status 地图状态改变开始时的地图状态  
			 */  
			public void onMapStatusChangeStart(MapStatus status){}  

			/**  
			 * 地图状态变化中  
			 * @param status 当前地图状态  
			 */  
			public void onMapStatusChange(MapStatus status){}  

			/**  
			 * 地图状态改变结束  
			 * @param status 地图状态改变结束后的地图状态  
			 */  
			public void onMapStatusChangeFinish(MapStatus status){   
				// Reverse-geocodes the new center; the reply arrives in onGetReverseGeoCodeResult,
				// which overwrites the address label.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
			}

			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason) {
			}  
		});

		imgBtn_locate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// 尚未获取到定位结果
				if (mylocation == null)
					return;
				// Puts the stored fix on the map, then pans and zooms exactly as the GPS callback
				// does.
				mBaiduMap.setMyLocationData(mylocation);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(mylocation.latitude, mylocation.longitude));
				mBaiduMap.animateMapStatus(update);
				new Handler().postDelayed(new Runnable(){
					public void run() {
						if(!isFinishing() && mBaiduMap != null)
							mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16f));
					}
				}, 800);
			}

		});
	}

	/**
	 * 初始化百度SDK
	 */
	protected void initSdk() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		LocationServer.getGps(this, new LocationServer.LocationResultListener(){

			@Override
			public void locationFailure(String msg) {
				showToast(msg);
			}

			@Override
			public void locationSuccess(BDLocation location) {
				// Ignores fixes that arrive after onDestroy has cleared mMapView.
				if(location == null || mMapView == null)
					return;

				// Accuracy comes from the fix radius, while the direction is fixed at 100.
				mylocation = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 设置定位数据的方向信息
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();

				// With a default location the fix is only stored, and the marker, address and
				// camera stay unchanged.
				if(haveDefault)
					return ;
				// 设置定位数据
				mBaiduMap.setMyLocationData(mylocation);
				// The GPS address is shown first and is replaced by the reverse-geocoded address
				// after the map stops moving.
				tv_address.setText(location.getAddress().address);

				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
				mBaiduMap.animateMapStatus(update);
				new Handler().postDelayed(new Runnable(){
					public void run() {
						if(!isFinishing() && mBaiduMap != null)
							mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16f));
					}
				}, 800);
			}

		});

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new onGetGeoCoderResultListener());
	}

	public class onGetGeoCoderResultListener implements OnGetGeoCoderResultListener{
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On a null or failed result the previous address stays and a long toast is shown.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToastLong("抱歉，未能找到结果");
				return;
			}else {
				tv_address.setText(result.getAddress());
			}
		}  
	}

	@Override  
	protected void onDestroy() {  
		// 关闭定位图层  
		mBaiduMap.setMyLocationEnabled(false);  
		// Order matters: the location layer is disabled and the geocoder destroyed before the map
		// view, and clearing the fields makes pending delayed zooms skip.
		mSearch.destroy();
		mMapView.onDestroy();  
		mBaiduMap = null;  
		mMapView = null;  
		super.onDestroy();
	}

	@Override  
	protected void onResume() {  
		super.onResume();  
		//在activity执行onResume时必须调用mMapView. onResume ()  
		mMapView.onResume();  
	}  

	@Override  
	protected void onPause() {  
		super.onPause();  
		//在activity执行onPause时必须调用mMapView. onPause ()  
		mMapView.onPause();  
	}  
}
