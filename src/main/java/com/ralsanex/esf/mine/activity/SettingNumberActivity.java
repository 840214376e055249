/*
 * Collects one number-like value whose kind is given by the "title" extra, which is used as screen
 * title, input hint and validation switch. If the title contains "身份证" (ID card), the trimmed
 * input must pass IdCardUtils.IDCardValidate. Any other title accepts any non-empty trimmed text.
 * An accepted value is returned as "num" with RESULT_OK.
 */
package com.ralsanex.esf.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.IdCardUtils;

import java.text.ParseException;

public class SettingNumberActivity extends TitleActivity {

	private EditText et_setting_id_number;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.activity_mine_identity_number, null);
		addView(v);
		title = getIntent().getStringExtra("title");
		setTitle(title);
		initView();
		setListeners();

	}


	private void initView() {
		et_setting_id_number = (EditText) findViewById(R.id.et_setting_id_number);
		// The hint is "请输入" (please enter) followed by the title, so the same layout serves every
		// value kind.
		et_setting_id_number.setHint("请输入"+title);
	}

	private void setListeners() {
		setTitleRight("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if(title.contains("身份证")){
						if(IdCardUtils.IDCardValidate(et_setting_id_number.getText().toString().trim())){
							commitinfo();
						}else{
							showToast("请正确填写"+title);
						}
					}else{
						// Empty input for non-ID titles is ignored with no toast, and the screen
						// stays open.
						if(!TextUtils.isEmpty(et_setting_id_number.getText().toString().trim())){
							commitinfo();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void commitinfo() {
		Intent intent = new Intent();
		intent.putExtra("num", et_setting_id_number.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Closes the keyboard for any focused view before the activity pauses.
	 */
	@Override
	protected void onPause() {
		if(getCurrentFocus() != null){
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}


}
