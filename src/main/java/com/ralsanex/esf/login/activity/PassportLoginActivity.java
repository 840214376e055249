/*
 * Signs a user in with a mobile number and an SMS code. Taps reach onClick, which validates the
 * fields and then either requests a code through getCode or posts the login through login. A
 * successful code request starts a 60-second resend countdown on the code button. A successful
 * login stores the returned user in shared preferences and in AppContext, then opens MainActivity
 * and closes this screen. The number from the last successful login is prefilled on start, and
 * onDestroy cancels any running countdown.
 */
package com.ralsanex.esf.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

public class PassportLoginActivity extends TitleActivity {

    private EditText edt_passport,edt_verify_code;
    private TextView tv_get_code,login_passport,tv_login_code,login_call;
    private CheckBox cb_xieyi;
    /**
     * Created anew by runTimer after each successful code request, and kept so onDestroy can
     * cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_passport_login);
        hideStatusBar();
        hideHeader();
        initView();
        setListener();
    }

    private void initView() {
        edt_passport = (EditText) findViewById(R.id.edt_passport);
        edt_verify_code = (EditText) findViewById(R.id.edt_verify_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        login_passport = (TextView)findViewById(R.id.login_passport);
        tv_login_code = (TextView) findViewById(R.id.tv_login_code);
        login_call = (TextView) findViewById(R.id.login_call);
        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        // Reads the key that login writes after success, spelled the same way; both places must
        // change together or the prefill stops working.
        String string = SharedPreferenceUtil.getString(this, "passortMobile");
        edt_passport.setText(string);
    }

    private void setListener(){
        // Every listener is this activity, and onClick dispatches on the view id. The agreement
        // link is looked up only here and is not kept in a field.
        tv_get_code.setOnClickListener(this);
        login_passport.setOnClickListener(this);
        tv_login_code.setOnClickListener(this);
        login_call.setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
    }

    /**
     * Checks run in order: agreement box, then number, then code. The first failure shows its
     * toast and stops, so with the box unchecked and both fields empty the user sees only the
     * agreement message.
     */
    private boolean checkLogin(){
        if(!cb_xieyi.isChecked()) {
            showToast("请阅读并勾选用户协议");
            return false;
        }
        if (TextUtils.isEmpty(edt_passport.getText().toString())){
            showToast("请输入通行证");
            return false;
        }
        if (TextUtils.isEmpty(edt_verify_code.getText().toString())){
            showToast("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Requesting a code needs only a number; the agreement box is not checked here.
     */
    private boolean checkGetCode(){
        if (TextUtils.isEmpty(edt_passport.getText().toString())){
            showToast("请输入通行证");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", edt_passport.getText().toString());
        requestParams.put("codetype", "0");
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/passportsend"), requestParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String returnCode, String msg) {
                showToast(msg);
                // The countdown starts only after the server reports success. On failure the
                // button stays clickable, so the user can retry at once.
                runTimer();
            }

            @Override
            public void requestFailure(int failureCode, String message) {
                showToast(message);
            }
        }, true);
    }

    /**
     * 登录
     */
    private void login() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", edt_passport.getText().toString());
        requestParams.put("code", edt_verify_code.getText().toString());
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/passportlogin"), requestParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String returnCode, String msg) {
                // The success payload is parsed as a UserBean, and each value stored below is read
                // from it.
                UserBean userbean = JSON.parseObject(json, UserBean.class);
                //储存用户信息
                SharedPreferenceUtil.saveSerializable(PassportLoginActivity.this, "userbean", userbean);
                // The one city code from the login is stored under both "citycode" and
                // "imcitycode" and copied to AppContext.cityCode and ImCityCode, so code reading
                // any of them sees this login's city.
                SharedPreferenceUtil.saveString(getBaseContext(), "token", userbean.getToken());
                SharedPreferenceUtil.saveString(getBaseContext(), "citycode", userbean.getCitycode());
                // Saved so that initView can prefill the number next time.
                SharedPreferenceUtil.saveString(getBaseContext(), "passortMobile", edt_passport.getText().toString());
                SharedPreferenceUtil.saveString(getBaseContext(), "imcitycode", userbean.getCitycode());
                SharedPreferenceUtil.saveString(getBaseContext(), "ptoken", userbean.getPtoken());
                // The in-memory copy in AppContext sits alongside the persisted one written above.
                AppContext.userbean = userbean;
                AppContext.ImCityCode = userbean.getCitycode();
                AppContext.cityCode = userbean.getCitycode();
                Intent intent = new Intent(PassportLoginActivity.this, MainActivity.class);
                // MainActivity is started with isPassport set to true. finish() removes this
                // screen, so Back from the main screen does not return here.
                intent.putExtra("isPassport", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void requestFailure(int failureCode, String message) {
                showToast(message);
            }
        }, true);
    }

    private void runTimer(){
        // Runs 60 000 ms with 1 000 ms ticks. The label shows whole seconds by integer division,
        // so at 59 500 ms left it reads 59.
        countDownTimer = new CountDownTimer(60000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_code.setText("重发(" + millisUntilFinished / 1000 + ")");
                // The button is kept unclickable and grey on every tick; onFinish restores its
                // clickability and colours.
                tv_get_code.setClickable(false);
                tv_get_code.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tv_get_code.setBackgroundResource(R.drawable.btn_gray);
            }

            @Override
            public void onFinish() {
                tv_get_code.setText("重新发送");
                tv_get_code.setClickable(true);
                tv_get_code.setTextColor(getResources().getColor(R.color.white));
                tv_get_code.setBackgroundResource(R.drawable.selector_blue_button);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Still null if no code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs before the dispatch below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_get_code:
                if (checkGetCode()){
                    getCode();
                }
                break;
            case R.id.login_passport:
                if (checkLogin()){
                    login();
                }
                break;
            case R.id.tv_login_code:
                // Switches to LoginActivity and finishes this screen, so the two login screens
                // don't pile up on the back stack.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.login_call:
                // Shows a confirmation dialog first; the call is placed only from its positive
                // button.
                alertUtils.showDialog_Cancel("拨打4001234567", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callPhone(PassportLoginActivity.this,"4001234567");
                    }
                },"拨打");
                break;
            case R.id.tv_xieyi:
                // Opens the agreement page in WebViewActivity, which takes its title and address
                // from these extras.
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "https://agent.example/ucenter/agreeapp");
                startActivity(intent);
                break;
        }
    }


}
