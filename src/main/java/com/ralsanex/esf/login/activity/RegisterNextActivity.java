/*
 * Completes broker registration from values passed in by the previous screen (district, block,
 * mobile, mobile code) plus the username, password, repeated password and real name typed here. A
 * tap on tv_finish runs checkFinish, and only if every check passes does registerUser post the
 * form. A non-trivial JSON reply is parsed into a UserBean and handed to FinishLogin. FinishLogin
 * stores the session, records the username in a local table and leads to MainActivity. Otherwise a
 * dialog sends the user to LoginActivity. The password checkboxes toggle masking, and the
 * agreement text carries a link that opens a web page.
 */
package com.ralsanex.esf.login.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.login.bean.UsernameBean;
import com.ralsanex.esf.login.db.DatabaseOpenHelper;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Rsa;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RegisterNextActivity extends TitleActivity{
	
	private EditText et_username,et_password,et_password_again,et_realname;
	private UserBean bean;
	private TextView tv_finish,tv_agree;
	private CheckBox login_showHidden,login_showHidden_again,cb_agree;
	private LinearLayout login_linearGroup;
	/**
	 * Overwritten in onCreate from the intent; getStringExtra gives null for a missing extra,
	 * which checkFinish still catches because TextUtils.isEmpty treats null as empty.
	 */
	private String cityname="",district="",block="",mobile="",mobilecode="";
	private DatabaseOpenHelper DBHelper;
	/**
	 * Replaced by the full table query in FinishLogin and used there only to look for the typed
	 * username.
	 */
	private List<UsernameBean> usernameList = new ArrayList<UsernameBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_register_next, null));
		setTitle("经纪人注册");
		cityname = getIntent().getStringExtra("cityname");
		district = getIntent().getStringExtra("district");
		block = getIntent().getStringExtra("block");
		mobile = getIntent().getStringExtra("mobile");
		mobilecode = getIntent().getStringExtra("mobilecode");
		// The helper is used only by FinishLogin, to add the registered username to the local
		// username table.
		DBHelper = DatabaseOpenHelper.getHelper(this);
		initView();
		setListener();
	}
	
	private void setListener() {
		tv_finish.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		// The checkbox gets both a click listener and a checked-change listener; masking is driven
		// by the checked state alone.
		login_showHidden.setOnClickListener(this);
		login_showHidden_again.setOnClickListener(this);
		login_showHidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked masks it again.
				if(isChecked){
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				 //切换后将EditText光标置于末尾 
                CharSequence charSequence = et_password.getText(); 
                // Only a Spannable can carry a selection, so the cast is guarded before moving the
                // cursor.
                if (charSequence instanceof Spannable) { 
                     Spannable spanText = (Spannable)charSequence; 
                     Selection.setSelection(spanText, charSequence.length()); 
                } 
			}
		});
		
		// Same toggle as above, applied to the repeated password field.
		login_showHidden_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					et_password_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					et_password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				 //切换后将EditText光标置于末尾 
                CharSequence charSequence = et_password_again.getText(); 
                if (charSequence instanceof Spannable) { 
                     Spannable spanText = (Spannable)charSequence; 
                     Selection.setSelection(spanText, charSequence.length()); 
                } 
			}
		});
		
		// Any touch on the form area hides the soft keyboard; returning false leaves the event
		// unconsumed so child views and scrolling still receive it.
		login_linearGroup.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm;
				try {
					imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	}

	private void initView() {
		login_linearGroup = (LinearLayout) findViewById(R.id.login_linearGroup);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_again = (EditText) findViewById(R.id.et_password_again);
		et_realname = (EditText) findViewById(R.id.et_realname);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		login_showHidden = (CheckBox) findViewById(R.id.login_showHidden);
		login_showHidden_again = (CheckBox) findViewById(R.id.login_showHidden_again);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		SpannableString spans = new SpannableString("我已阅读并同意《用户服务协议》");
		// Index 7 is where 《 starts in the 15-character text, so only the bracketed agreement
		// title, through the end, becomes clickable.
		spans.setSpan(new MyClickText(this), 7, spans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_agree.setText(spans);
		tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight stops the tapped link from flashing a background colour.
		tv_agree.setHighlightColor(Color.TRANSPARENT);
	}
	
	class MyClickText extends ClickableSpan {
		private Context context;
		public MyClickText(Context context) {
			this.context = context;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.title_blue));//设置文字颜色
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(RegisterNextActivity.this,WebViewActivity.class);
			intent.putExtra("title","用户服务协议");
			intent.putExtra("url", "https://agent.example/ucenter/agreeapp");
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			// The analytics event fires on every tap, even when validation then fails.
			MobclickAgent.onEvent(getApplicationContext(), "zhuce_wancheng");
			if(checkFinish()){
				registerUser();
			}
			break;
		}
		// Every click, including tv_finish, is also passed on to TitleActivity.onClick.
		super.onClick(v);
	}
	
	/**
	 * Checks run in order and stop at the first failure with its own toast: the intent values
	 * first, then empty fields, then formats, the password match and the agreement box. All text
	 * is compared after trim.
	 */
	private boolean checkFinish() {
		if(TextUtils.isEmpty(district)){
			showToast("请选择区域");
        	return false;
		}else if(TextUtils.isEmpty(block)){
			showToast("请选择街区");
        	return false;
		}else if(TextUtils.isEmpty(mobile)){
			showToast("请输入手机号");
        	return false;
		}else if(TextUtils.isEmpty(mobilecode)){
			showToast("请输入手机验证码");
        	return false;
		}else if(TextUtils.isEmpty(et_username.getText().toString().trim())){
			showToast("请输入用户名");
        	return false;
		}else if(TextUtils.isEmpty(et_password.getText().toString().trim())){
        	showToast("请输入密码");
        	return false;
		}if(TextUtils.isEmpty(et_password_again.getText().toString().trim())){
        	showToast("请再次输入密码");
        	return false;
		}else if(TextUtils.isEmpty(et_realname.getText().toString().trim())){
        	showToast("请输入您的真实姓名");
        	return false;
		}else if(!Utils.check(et_username.getText().toString().trim(), "^[a-zA-Z]\\w{5,19}$")){
			showToast("用户名格式错误");
        	return false;
		}else if(!Utils.check(et_password.getText().toString().trim(), "^(?![A-Z]*$)(?![a-z]*$)(?![0-9]*$)(?![^a-zA-Z0-9]*$)\\S{6,20}$")){
			showToast("至少含字母（区分大小写）、数字、符号中的2种");
        	return false;
		}else if(!et_password.getText().toString().trim().equals(et_password_again.getText().toString().trim())){
			showToast("您输入的两次密码不一致，请重新输入");
        	return false;
		}else if(!Utils.check(et_realname.getText().toString().trim(), "^[\\u4e00-\\u9fa5]{2,11}$")){
			showToast("姓名格式不正确");
        	return false;
		}else if(!cb_agree.isChecked()){
			showToast("请阅读并同意《用户服务协议》");
        	return false;
		}
		return true;
	}
	
	/**
	 * 经纪人注册
	 */
	private void registerUser() {
		HttpRequestUtil httpUtil;
		httpUtil = new HttpRequestUtil(this);
		RequestParams params = new RequestParams();
		// The city is sent as AppContext.cityCode, not the cityname extra.
		params.put("citycode",AppContext.cityCode);
		params.put("district",district);
		params.put("block",block);
		params.put("username",et_username.getText().toString().trim());
		// The mobile number and both passwords go through Rsa.encryptByPublic; the username, code
		// and real name are sent as typed.
		params.put("mobile",Rsa.encryptByPublic(mobile));
		params.put("mobilecode",mobilecode);
		params.put("pwd",Rsa.encryptByPublic(et_password.getText().toString().trim()));
		params.put("repwd",Rsa.encryptByPublic(et_password_again.getText().toString().trim()));
		params.put("name",et_realname.getText().toString().trim());
		
		httpUtil.doAsyncRequestPost(HttpConstant.getUrl("reg/register"), params, new HttpRequestUtil.RequestCallBack() {

			@Override
			public void requestSuccess(String result, String ret, String info){
				try {
					// A reply of at least 5 characters is treated as a user object and logs the
					// user in directly; an empty reply such as "{}" (2 characters) takes the
					// dialog branch.
					if(result.length() >= 5 && !result.equals("{}")){
						bean = JSON.parseObject(result, UserBean.class);
						FinishLogin(bean);
					}else{
						// With no usable user data, the dialog opens LoginActivity and closes this
						// screen with RESULT_OK.
						alertUtils.showDialog("恭喜您，注册完成！请登录房牛加", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent=new Intent(RegisterNextActivity.this, LoginActivity.class);
				            	startActivity(intent);
								setResult(RESULT_OK);
								finish();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("数据错误");
				}
			}

			@Override
			public void requestFailure(int code, String msg) {
				showToast(msg);
			}
		}, true);
	}
	
	/**
	 * 登录成功后处理
	 */
	private void FinishLogin(UserBean bean) {
		// The whole bean is stored before the table update, so it is saved even if the database
		// step fails.
		SharedPreferenceUtil.saveSerializable(this, "userbean", bean);
		UsernameBean usernamebean = new UsernameBean();
		usernamebean.setUsername(et_username.getText().toString().trim());
		try {
			usernameList = DBHelper.getUserNameDao().queryForAll();
			// The flag stays true unless some stored row matches the trimmed username; the loop
			// does not stop early, so the whole list is scanned.
			boolean x = true;
			if(usernameList!=null && usernameList.size()!=0){
				for (int i = 0; i < usernameList.size(); i++) {
					if(et_username.getText().toString().trim().equals(usernameList.get(i).getUsername())){
						x = false;
					}
				}
				if(x){
					//如果表中没有这个用户就添加到表中
					DBHelper.getUserNameDao().create(usernamebean);
				}
			}else{
				// An empty or null query result means the table has no usernames yet, so this one
				// is added without comparing.
				DBHelper.getUserNameDao().create(usernamebean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The token and names go to preferences for later launches, while AppContext is set for
		// the running process before MainActivity starts.
		SharedPreferenceUtil.saveString(getBaseContext(), "token", bean.getToken());
		SharedPreferenceUtil.saveString(getBaseContext(), "namestr", bean.getUsername());
		SharedPreferenceUtil.saveString(getBaseContext(), "imcitycode", bean.getCitycode());
		SharedPreferenceUtil.saveString(getBaseContext(), "citycode", AppContext.cityCode);
		AppContext.userbean = bean;
		AppContext.ImCityCode = bean.getCitycode();
		
		alertUtils.showDialog("恭喜您，注册完成！开始入住房牛加", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(RegisterNextActivity.this, MainActivity.class);
				startActivity(intent);
				// RESULT_OK tells the caller that registration finished so it can close as well.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

}
