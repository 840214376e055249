/*
 * Runs the first step of agent registration: picking an area, then verifying a mobile number by
 * SMS. On create it fetches the supported cities, and once a non-empty list arrives it asks for a
 * location fix. It then compares the located city with that list to offer the located area or a
 * notice that it is not supported. The area is chosen through CityListActivity or, from the
 * located city, DistrictListActivity; both return cityname, citycode, district and block to
 * onActivityResult. After the server checks the code, RegisterNextActivity opens, and when it
 * returns OK this screen finishes with OK as well.
 */
package com.ralsanex.esf.login.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.login.bean.SelectCityBean;
import com.ralsanex.esf.utils.LocationServer;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.NetworkReceiver;
import com.ralsanex.esf.utils.Rsa;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.NetWorkChangeEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends TitleActivity implements NetworkReceiver.NetStateChangeListener {

	private TextView tv_district, tv_send_message, tv_next, tv_lacation, tv_header, tv_sure_use;
	private EditText et_phone_number, et_get_message;
	private LinearLayout login_linearGroup, ll_header;
	private RelativeLayout rl_district, rl_header;
	/**
	 * Null until getCitys succeeds. getCityCode and checkCity match against it, and it is passed
	 * to CityListActivity.
	 */
	private List<SelectCityBean> cityList;
	/**
	 * Set only in onActivityResult from a child screen's result; checkSend and checkNext require
	 * it, together with citycode and district.
	 */
	private String cityname = "";
	private String citycode = "";
	/**
	 * Filled from the location fix rather than from the user's choice, and forwarded to
	 * DistrictListActivity.
	 */
	private String citynameLocationed = "";
	private String districtLocationed = "";
	private String citycodeLocationed = "";
	private String district = "";
	private String block = "";
	/**
	 * Request codes for the three child screens; they must stay distinct because onActivityResult
	 * branches on them.
	 */
	private int VISIT = 120;
	private int CHOICE = 121;
	private int FINISH = 122;
	/**
	 * Becomes true once a fix with a city name arrives. onRestart retries location only while it
	 * is false, for example after returning from the settings screen.
	 */
	private boolean Loactioned = false;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.activity_register_first, null);
		addView(v);
		setTitle("经纪人注册");
		EventBus.getDefault().register(this);
		initView();
		getCitys();
		// Listeners are wired here only if the network is up. Otherwise onEventMainThread wires
		// them when connectivity returns. The city list request above is sent either way.
		if (Utils.ConnectNetwork.checkNetwork(this)) {
			setListener();
		}
	}

	private void location() {
		// A failed fix is ignored, so the header stays as the layout defines it.
		LocationServer.getGps(this, new LocationServer.LocationResultListener() {
			@Override
			public void locationSuccess(BDLocation bdLocation) {
					checkLoaction(bdLocation);
			}
			@Override
			public void locationFailure(String errorString) {}
		});
	}

	/**
	 * A null fix or one without a city shows the "location off" header. A fix with a city shows
	 * the location row, then tries to match the city against cityList.
	 */
	private void checkLoaction(BDLocation bdLocation) {
			if (bdLocation == null) {
				Loactioned = false;
				ll_header.setVisibility(View.VISIBLE);
				rl_header.setVisibility(View.GONE);
			} else {
				if (! TextUtils.isEmpty(bdLocation.getCity())) {
					Loactioned = true;
					ll_header.setVisibility(View.GONE);
					rl_header.setVisibility(View.VISIBLE);
					citynameLocationed = bdLocation.getCity();
					districtLocationed = bdLocation.getDistrict();

					// With no match the method returns after switching the headers, and the
					// location text is left unchanged.
					if (TextUtils.isEmpty(getCityCode())) {
						return;
					}
					citycodeLocationed = getCityCode();
					if (cityList == null || cityList.size() == 0) {
						return;
					}
					if (checkCity()) {
						tv_sure_use.setVisibility(View.VISIBLE);
						tv_lacation.setText(citynameLocationed + districtLocationed);
					} else {
						tv_sure_use.setVisibility(View.GONE);
						tv_lacation.setText(citynameLocationed + districtLocationed + "(暂时不支持经纪人注册,请在下面选择其他区域)");
					}
				} else {
					Loactioned = false;
					ll_header.setVisibility(View.VISIBLE);
					rl_header.setVisibility(View.GONE);
				}
			}
	}

	/**
	 * Returns the code of the first list entry whose name plus "市" equals the located city, or ""
	 * when the list is missing or nothing matches.
	 */
	private String getCityCode() {
		if (cityList == null || cityList.size() == 0) {
			return "";
		}
		for (int i = 0; i < cityList.size(); i++) {
			if ((cityList.get(i).getName() + "市").equals(citynameLocationed)) {
				return cityList.get(i).getCode();
			}
		}
		return "";
	}

	// 获取验证码
	private void sentCode() {
		HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
		RequestParams requestParams = new RequestParams();
		// The trimmed number is encrypted with Rsa.encryptByPublic before sending; getDataNext
		// does the same.
		requestParams.put("mobile", Rsa.encryptByPublic(et_phone_number.getText().toString().trim()));
		httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("reg/mobilecode"), requestParams, new HttpRequestUtil.RequestCallBack() {

			// requestStart and requestEnd bracket the request with the loading dialog.
			@Override
			public void requestStart() {
				showLoadDialog();
			}

			@Override
			public void requestEnd() {
				closeLoadDialog();
			}

			@Override
			public void requestSuccess(String json, String returnCode, String msg) {
				showToast("发送成功");
			}

			@Override
			public void requestFailure(int failureCode, String message) {
				showToast(message);
			}
		});
	}

	private void setListener() {
		tv_sure_use.setOnClickListener(this);
		rl_district.setOnClickListener(this);
		tv_send_message.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		tv_header.setOnClickListener(this);

		// Touching the form background hides the soft keyboard. Returning false lets the touch
		// continue to normal handling.
		login_linearGroup.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏软键盘
				try {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	}

	private void initView() {
		tv_lacation = (TextView) findViewById(R.id.tv_lacation);
		tv_sure_use = (TextView) findViewById(R.id.tv_sure_use);
		rl_district = (RelativeLayout) findViewById(R.id.rl_district);
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		tv_district = (TextView) findViewById(R.id.tv_district);
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_get_message = (EditText) findViewById(R.id.et_get_message);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);
		tv_next = (TextView) findViewById(R.id.tv_next);
		ll_header = (LinearLayout) findViewById(R.id.ll_header);
		login_linearGroup = (LinearLayout) findViewById(R.id.login_linearGroup);
		tv_header = (TextView) findViewById(R.id.tv_header);

		// HTML is used so one phrase of the header is coloured. Tapping the header opens the app
		// settings through startIntent.
		tv_header.setText(Html
				.fromHtml("定位未开启，无法显示您的位置，<Font color='#60A1F6'>点击开启</Font>或在下面选择您所在区域"));

	}

	@Override
	public void onClick(View v) {

		// The offline check comes before everything else, including super.onClick, so no click is
		// handled at all without a network.
		if (!Utils.ConnectNetwork.checkNetwork(this)) {
			showToast("没有网络，请检查网络!");
			return;
		}

		switch (v.getId()) {
		case R.id.rl_district:
			Intent intent = new Intent(this, CityListActivity.class);
			// The list is passed as a Serializable extra and is null if getCitys has not succeeded
			// yet.
			intent.putExtra("cityList", (Serializable) cityList);
			startActivityForResult(intent, VISIT);
			break;
		case R.id.tv_send_message:
			if (checkSend()) {
				// The countdown starts together with the request, whatever the server answers.
				sentCode();
				runTimer();
			}
			break;
		case R.id.tv_next:
			// The analytics event is logged before validation, so every tap is counted.
			MobclickAgent.onEvent(getApplicationContext(), "zhuce_xiayibu");
			if (checkNext()) {
				getDataNext();
			}
			break;
		case R.id.tv_header:
			startIntent();
			break;
		case R.id.tv_sure_use:
			// Opens district selection for the located city; the button is visible only when that
			// city was found in cityList.
			Intent choiceintent = new Intent(this, DistrictListActivity.class);
			choiceintent.putExtra("citycode",citycodeLocationed);
			choiceintent.putExtra("cityname",citynameLocationed);
			choiceintent.putExtra("district",districtLocationed);
			startActivityForResult(choiceintent,CHOICE);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Uses the same name plus "市" match as getCityCode. It expects cityList to be non-null, which
	 * checkLoaction ensures before calling it.
	 */
	private boolean checkCity() {
		for (int i = 0; i < cityList.size(); i++) {
			if ((cityList.get(i).getName() + "市").equals(citynameLocationed)) {
				return true;
			}
		}
		return false;
	}
	
	private void	startIntent(){
		    // Opens the system details page for this app package. When the user comes back,
		    // onRestart retries the location.
		    Uri packageURI = Uri.parse("package:com.ralsanex.esf");
		     Intent intent = new Intent(
		       Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
		     startActivity(intent);
		}

	private void runTimer() {
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The button shows the seconds left and stays disabled until onFinish re-enables
				// it.
				tv_send_message.setText((millisUntilFinished / 1000) + "s后重新获取");
				tv_send_message.setEnabled(false);
			}

			@Override
			public void onFinish() {
				tv_send_message.setEnabled(true);
				tv_send_message.setText("重新获取");
			}
		};
		timer.start();
	}

	/**
	 * Runs the same checks as checkSend, plus a non-empty code. Both the area label and the stored
	 * area fields must be set, and isMobileNew must accept the number.
	 */
	private boolean checkNext() {
		if (TextUtils.isEmpty(tv_district.getText().toString())) {
			showToast("请选择您所在区域");
			return false;
		}
		if (TextUtils.isEmpty(cityname) || TextUtils.isEmpty(citycode) || TextUtils.isEmpty(district)) {
			showToast("请选择您所在区域");
			return false;
		}
		if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
			showToast("请输入手机号");
			return false;
		}
		if (!Utils.isMobileNew(et_phone_number.getText().toString())) {
			showToast("请输入正确的手机号");
			return false;
		}
		if (TextUtils.isEmpty(et_get_message.getText().toString())) {
			showToast("请输入验证码");
			return false;
		}
		return true;
	}

	private boolean checkSend() {
		if (TextUtils.isEmpty(tv_district.getText().toString())) {
			showToast("请选择您所在区域");
			return false;
		}
		if (TextUtils.isEmpty(cityname) || TextUtils.isEmpty(citycode) || TextUtils.isEmpty(district)) {
			showToast("请选择您所在区域");
			return false;
		}
		if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
			showToast("请输入手机号");
			return false;
		}
		if (!Utils.isMobileNew(et_phone_number.getText().toString())) {
			showToast("请输入正确的手机号");
			return false;
		}
		return true;
	}

	private void getDataNext() {
		HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", Rsa.encryptByPublic(et_phone_number.getText().toString().trim()));
		requestParams.put("mobile_code", et_get_message.getText().toString().trim());
		httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("reg/checkmobilecode"), requestParams,
				new HttpRequestUtil.RequestCallBack() {
					@Override
					public void requestSuccess(String json, String returnCode, String msg) {
						Intent intent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
						intent.putExtra("cityname", cityname);
						// The city code is read from AppContext.cityCode, which onActivityResult
						// set to the chosen code. The number and code are passed on unencrypted.
						intent.putExtra("citycode", AppContext.cityCode);
						intent.putExtra("district", district);
						intent.putExtra("block", block);
						intent.putExtra("mobile", et_phone_number.getText().toString().trim());
						intent.putExtra("mobilecode", et_get_message.getText().toString().trim());
						// Started for a result, so its OK answer reaches onActivityResult under
						// FINISH and closes this screen.
						startActivityForResult(intent, FINISH);
					}

					@Override
					public void requestFailure(int failureCode, String message) {
						showToast(message);
					}
				}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK is ignored entirely, including one from RegisterNextActivity.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == VISIT || requestCode == CHOICE) {
			// All four extras must be non-empty, or the choice is rejected and the current
			// selection is kept.
			if (TextUtils.isEmpty(data.getStringExtra("cityname"))
					|| TextUtils.isEmpty(data.getStringExtra("citycode"))
					|| TextUtils.isEmpty(data.getStringExtra("district"))
					|| TextUtils.isEmpty(data.getStringExtra("block"))) {
				showToast("选择错误,请重新选择!");
				return;
			}
			cityname = data.getStringExtra("cityname");
			citycode = data.getStringExtra("citycode");
			district = data.getStringExtra("district");
			block = data.getStringExtra("block");
			// Updates the app-wide city code, and the entered code is cleared after each area
			// change.
			AppContext.cityCode = citycode;
			et_get_message.setText("");
			// Appends "市" when it is missing, so the stored name and the label read as a city.
			if(!cityname.contains("市")){
				cityname =cityname+"市";
			}
			// When block equals district it is shown once instead of twice.
			if (block.equals(district)) {
				tv_district.setText(cityname + district);
			} else {
				tv_district.setText(cityname + district + block);
			}
		}
		if (requestCode == FINISH) {
			// -1 is RESULT_OK, which passes the completed registration back to whoever started
			// this screen.
			setResult(-1);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(!Loactioned)
			location();

	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations: the countdown, the EventBus subscription from onCreate, and
		// the entry in NetworkReceiver.netList added in onResume.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		EventBus.getDefault().unregister(this);
		if (NetworkReceiver.netList.contains(this)) {
			NetworkReceiver.netList.remove(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NetWorkChangeEvent event) {
		if (event instanceof NetWorkChangeEvent) {
			if (event.isNetWork()) {
				// When the network returns, listeners are wired again and cities reloaded.
				// setListener may run more than once, but it only replaces the same listeners.
				setListener();
				getCitys();
			} else {
				showToast("没有网络，请检查网络");
			}
		}
	}

	@Override
	public void onNetStateChange(boolean isNetConnected) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to this screen, so the check keeps the list from holding
		// duplicates.
		if (!NetworkReceiver.netList.contains(this)) {
			NetworkReceiver.netList.add(this);
		}
	}

	// 获取城市
	private void getCitys() {
		HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
		RequestParams requestParams = new RequestParams();
		httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("reg/citylist"), requestParams,
				new HttpRequestUtil.RequestCallBack() {
					@Override
					public void requestSuccess(String json, String returnCode, String msg) {
						// The city list is parsed here, and location is requested only after a
						// non-empty list arrives, so this path always has something to match the
						// located city against.
						cityList = JSON.parseArray(json, SelectCityBean.class);
						if (cityList == null || cityList.size() == 0) {
							return;
						}
							location();
					}

					@Override
					public void requestFailure(int failureCode, String json) {
						showToast(json);
					}
				}, true);
	}
}
