/*
 * Edits the user's real name, prefilled from the "realname" extra. Submitting passes it only if it
 * is 2 to 11 Chinese characters after trimming; the trimmed name goes back as "realname" with
 * RESULT_OK.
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
import com.ralsanex.esf.mine.bean.MineInfoBean;

public class SettingNameActivity extends TitleActivity {

	private MineInfoBean mineBean;
	private String realname;
	private EditText et_setting_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.activity_mine_settingname, null);
		addView(v);
		setTitle("姓名");
		initView();
		setListeners();
	}


	private void initView() {
		et_setting_name = (EditText) findViewById(R.id.et_setting_name);
		// The extra is read as Serializable and cast to CharSequence; the field is filled only
		// when that value is non-empty.
		if(!TextUtils.isEmpty((CharSequence) getIntent().getSerializableExtra("realname"))){
			et_setting_name.setText((CharSequence) getIntent().getSerializableExtra("realname"));
		}
	}

	private void setListeners() {
		realname = et_setting_name.getText().toString();
		setTitleRight("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty check uses untrimmed text, so input of only spaces passes it. After
				// trimming it fails the 2–11 character rule and gets the "match your ID card"
				// toast.
				if(TextUtils.isEmpty(et_setting_name.getText().toString())){
					showToast("请填写真实姓名");
				}else if(checkChineseName(et_setting_name.getText().toString().trim())){
					commitinfo();
				}else{
					showToast("请输入与身份证一致姓名");
				}
			}
		});

	}


	private void commitinfo() {
		Intent intent = new Intent();
		intent.putExtra("realname", et_setting_name.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard while a view still has focus, so it doesn't stay open after the
		// screen is left.
		if(getCurrentFocus() != null){
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

	/**
	 * 验证输入名称是否有效（中文或英文）
	 */
	public boolean personIdValidation(String value) {
		// Allows 1–20 CJK characters or 1–20 Latin letters, dots and spaces, but not both kinds in
		// one name: "Li Na" matches, "Li 娜" does not.
		String regExp = "^([\\u4e00-\\u9fa5]{1,20}|[a-zA-Z\\.\\s]{1,20})$";
		return value.matches(regExp);
	}

	/**
	 * 验证输入是否为2到11个汉字的中文名
	 */
	public boolean checkChineseName(String value){
		// Two to eleven characters in the U+4E00–U+9FA5 range. A two-character Chinese name
		// matches; one character, twelve characters, or any space or Latin letter fails.
		String regExp = "^[\u4e00-\u9fa5]{2,11}$";
		return value.matches(regExp);
	}


}
