/*
 * Form that binds an account using a password, a mobile number and an SMS code, then posts a task
 * for the "houseid" passed in. Requesting a code first passes checkMobilePwd, and a successful
 * request starts a 60-second countdown that disables the button. The right title button passes
 * checkBind, which also needs the code, before sendTask posts the mobile, the code, the password
 * run through Rsa.encryptByPublic and houseid. Any running countdown is cancelled in onDestroy.
 */
package com.ralsanex.esf.house.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.Rsa;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

public class LiveBindActivity extends TitleActivity {

    /**
     * et_user_code is only filled from the "namestr" preference for display and is not sent in any
     * request.
     */
    private TextView et_user_code;
    private EditText et_pwd;
    private TextView et_mobile, et_code;
    private TextView tv_get_code;
    private String houseid;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_live_bind, null));
        houseid = getIntent().getStringExtra("houseid");
        setTitle("绑定首播APP账号");
        initView();
    }

    private void initView() {
        title_right.setTextSize(13);
        et_user_code = findViewById(R.id.et_user_code);
        et_pwd = findViewById(R.id.et_pwd);
        et_mobile = findViewById(R.id.et_mobile);
        tv_get_code = findViewById(R.id.tv_get_code);
        et_code = findViewById(R.id.et_code);
        et_user_code.setText(SharedPreferenceUtil.getString(this,"namestr"));
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is required here too, although sendCode sends only the mobile
                // number.
                if (checkMobilePwd()) {
                    sendCode();
                }
            }
        });
        setTitleRight("绑定并发送任务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBind()) {
                    sendTask();
                }
            }
        });
    }

    private void sendCode() {
        RequestParams params = new RequestParams();
        params.put("mobile", et_mobile.getText().toString());
        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("ulive/mobilecode"),
                params, new HttpRequestUtil.RequestCallBack() {
                    // This callback drives the loading dialog through requestStart and requestEnd.
                    @Override
                    public void requestStart() {
                        showLoadDialog();
                    }

                    @Override
                    public void requestEnd() {
                        closeLoadDialog();
                    }

                    @Override
                    public void requestSuccess(String t, String referer, String msg) {
                        showToast(msg);
                        // The countdown starts only after the server accepts the request. On
                        // failure the button stays enabled for another try.
                        runTimer();
                    }

                    @Override
                    public void requestFailure(int errorType, String msg) {
                        showToast(msg);
                    }
                });
    }

    private void sendTask() {
        RequestParams params = new RequestParams();
        params.put("mobile", et_mobile.getText().toString());
        params.put("mobilecode", et_code.getText().toString());
        String pwd = et_pwd.getText().toString();
        // Only the encrypted form of the password is put in the request.
        params.put("password", Rsa.encryptByPublic(pwd));
        params.put("houseid", houseid);
        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("ulive/binduser"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String t, String referer, String msg) {
                        showToast(msg);
                        Utils.showIsInstallDialog(LiveBindActivity.this);
                    }

                    @Override
                    public void requestFailure(int errorType, String msg) {
                        // Error type 100 shows a warning dialog. Every other failure shows the
                        // server message as a toast.
                        if (errorType == 100) {
                            Utils.showLiveDialog(LiveBindActivity.this, R.mipmap.red_warning, "不能重复发起直播任务", "该房源有未完成的直播任务，请登录首播APP完成直播", "");
                        } else {
                            showToast(msg);
                        }
                    }
                }, true);
    }

    private void runTimer() {
        // Runs for 60000 ms and ticks every 1000 ms. Integer division drops the fraction, so 42500
        // ms left shows 42.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                // Disabled on each tick and enabled again only in onFinish, so the button cannot
                // be pressed during the countdown.
                tv_get_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_get_code.setEnabled(true);
                tv_get_code.setText("重新获取");
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // timer is null when no code was ever requested. Cancelling stops further ticks from
        // updating the views after destroy.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The checks run in order, and only the first failing one shows its toast. The method returns
     * true only when every field is filled and the mobile passes Utils.isMobileNew.
     */
    private boolean checkBind() {
        if (TextUtils.isEmpty(et_pwd.getText())) {
            showToast("请输入房牛加登录密码");
            return false;
        } else if (TextUtils.isEmpty(et_mobile.getText())) {
            showToast("请输入首播APP手机号");
            return false;
        } else if (!Utils.isMobileNew(et_mobile.getText().toString())) {
            showToast("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(et_code.getText())) {
            showToast("请输入短信验证码");
            return false;
        }
        return true;
    }

    /**
     * Same checks as checkBind, except the SMS code is not required, since it has not been sent
     * yet.
     */
    private boolean checkMobilePwd() {
        if (TextUtils.isEmpty(et_pwd.getText())) {
            showToast("请输入房牛加登录密码");
            return false;
        } else if (TextUtils.isEmpty(et_mobile.getText())) {
            showToast("请输入首播APP手机号");
            return false;
        } else if (!Utils.isMobileNew(et_mobile.getText().toString())) {
            showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }
}
