/*
 * Confirms or cancels a QR-code login on another device: it sends the scanned uuid, a status code
 * and the current username to the scan-login endpoint. A confirm tap sends "102". Cancel, the
 * reload view and the back key send "107". A successful reply closes the screen, with RESULT_OK
 * only after a confirm. A failed confirm turns the screen into an expired-code state.
 */
package com.ralsanex.esf.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

public class ScanNextActivity extends TitleActivity implements
		View.OnClickListener {
	private String result;
	private TextView scan_tv, tv_sure_login, tv_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_scannext, null));
		setTitle("扫描二维码");
		// The scanned text is sent unchanged as the uuid parameter.
		result = getIntent().getExtras().getString("result");
		initView();
	}

	private void initView() {
		scan_tv = (TextView) findViewById(R.id.scan_tv);
		tv_sure_login = (TextView) findViewById(R.id.tv_sure_login);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_sure_login.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure_login:
			MobclickAgent.onEvent(getApplicationContext(), "saoyisaodenglu");
			getData("102");// 用户同意登录
			break;
		case R.id.tv_cancle:
			getData("107");// 用户取消登录
			break;

		// A tap on the loading reload view is treated like cancel.
		case R.id.loading_reload:
			getData("107");// 用户取消登录
			break;
		}
		super.onClick(v);
	}

	private void getData(final String status) {
		RequestParams params = new RequestParams();
		params.put("uuid", result);
		params.put("status", status);
		// Requires a logged-in user, because the username is read from AppContext.userbean.
		params.put("username", AppContext.userbean.getUsername());
		HttpRequestUtil httpUtil = new HttpRequestUtil(this);
		httpUtil.doAsyncRequestGet(
				HttpConstant.getNationalUrl("other/scanlogin"), params,
				new HttpRequestUtil.RequestCallBack() {
					@Override
					public void requestSuccess(String result, String ret,
							String info) {
						// Only a confirmed login reports RESULT_OK; a cancel still finishes, with
						// the default result.
						if (status.equals("102")) {
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
						}
						finish();
					}

					@Override
					public void requestFailure(int code, String msg) {
						showToast(msg);
						// After a failed confirm the code is shown as expired, and the cancel and
						// confirm actions are removed or disabled, so only back remains.
						if (status.equals("102")) {
							scan_tv.setText("二维码已失效,请重新扫描");
							scan_tv.setTextColor(getResources().getColor(
									R.color.title_red));
							tv_cancle.setVisibility(View.GONE);
							tv_sure_login.setClickable(false);
							tv_sure_login.setBackgroundResource(R.drawable.btn_gray);;
						}

					}
				}, true);
	}
	
	@Override
	public void onBackPressed() {
		// The cancel request is sent before super closes the screen, so its callback arrives after
		// the activity is already finishing.
		getData("107");// 用户取消登录
		super.onBackPressed();
	}

}
