/*
 * Collects a delivery address for a prize. Name and mobile come from the logged-in user, the
 * district is picked in SelectCityActivity, and the detail is typed in. The intent's prizeid,
 * disdinct and detail extras pre-fill the form. Submitting posts prizeid and the joined address to
 * user/takeprize; on success it posts MineAwardEvent and finishes.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.event.MineAwardEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

public class ReceiverInfoActivity extends TitleActivity implements View.OnClickListener {
	private TextView name_tv, mobile_tv,district_tv;
	private EditText detail_et;
	private RelativeLayout address_layout;
	/**
	 * disdinct is the district string that gets sent; it is seeded from the intent and replaced by
	 * each city pick. detail is used only to pre-fill the edit field.
	 */
	private String prizeid,disdinct,detail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_receiverinfo, null));
		setTitle("收货人信息");
		prizeid = getIntent().getStringExtra("prizeid");
		disdinct=getIntent().getStringExtra("disdinct");
		detail=getIntent().getStringExtra("detail");
		initView();
		
	}
	
	private void initView(){
		name_tv = (TextView) findViewById(R.id.name_tv);
		mobile_tv = (TextView) findViewById(R.id.mobile_tv);
		district_tv = (TextView) findViewById(R.id.district_tv);
		detail_et = (EditText) findViewById(R.id.detail_et);
		address_layout=(RelativeLayout)findViewById(R.id.address_layout);
		address_layout.setOnClickListener(this);
		// Reads the static AppContext.userbean, which must be set by now. Empty values leave the
		// layout's own text in place.
		if (!TextUtils.isEmpty(AppContext.userbean.getRealname())) {
			name_tv.setText(AppContext.userbean.getRealname());
		}
		if (!TextUtils.isEmpty(AppContext.userbean.getMobile())) {
			mobile_tv.setText(AppContext.userbean.getMobile());
		}
		if (!TextUtils.isEmpty(disdinct)) {
			district_tv.setText(disdinct);
		}
		if (!TextUtils.isEmpty(detail)) {
			detail_et.setText(detail);
		}	
		setTitleRight("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isVerify()){
					getData();
				}
			}
		});
		
	}
	
	private void getData(){
		RequestParams params = new RequestParams();
		params.put("prizeid", prizeid);
		// Joins the district and the typed detail with a single space, so "A" and "B" gives "A B".
		params.put("address", disdinct+" "+detail_et.getText().toString());
		new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("user/takeprize"), params, new HttpRequestUtil.RequestCallBack() {

			@Override
			public void requestSuccess(String json, String code, String message) {
				showToast("提交成功");
				EventBus.getDefault().post(new MineAwardEvent());
				finish();
			}

			@Override
			public void requestFailure(int failureType, String msg) {
				showToast(msg);
			}
		}, true);
		
	}
	
	private boolean isVerify() {
        // Validates the displayed district text rather than the disdinct field.
        if (TextUtils.isEmpty(district_tv.getText())) {
            showToast("请您选择所在省市");
            return false;
        }
        if (TextUtils.isEmpty(detail_et.getText())) {
            showToast("请您填写详细地址");
            return false;
        }
        return true;
    }

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.address_layout){
			Intent intent=new Intent(this,SelectCityActivity.class);
	        // Request code 100 is passed, but onActivityResult does not check it, so any RESULT_OK
	        // result is read as a city pick.
	        startActivityForResult(intent,100);
		}
		// Forwards every click to the base class handler as well.
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 if (resultCode==RESULT_OK) {
	            // Expects data to be non-null whenever the result is RESULT_OK. The field and the
	            // label are updated together, so what is sent matches what is shown.
	            disdinct=data.getStringExtra("disdinct");
	            district_tv.setText(data.getStringExtra("disdinct"));
	        }
	}
	
	
	

}
