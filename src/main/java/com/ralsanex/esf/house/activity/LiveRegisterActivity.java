/*
 * Lets the user replace the phone number tied to live replays by confirming a new number with an
 * SMS code. The get-code button checks the number and posts it to ulive/mobilecode; on success it
 * starts a 60-second countdown that disables the button. The title-bar confirm button checks the
 * number and code, then posts both to ulive/mcodechk. On success the number is stored under
 * "liveMobile", RESULT_OK is returned and the screen finishes. The countdown is cancelled in
 * onDestroy.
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
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

public class LiveRegisterActivity extends TitleActivity {
    private TextView tv_tips;
    private EditText et_mobile;
    private TextView tv_get_code;
    private TextView et_code;
    /**
     * Created again after each successful code request; only the latest one is held, and it is
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_live_register, null));
        setTitle("选择回放");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops pending ticks from touching tv_get_code after the screen has been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        et_code = (TextView) findViewById(R.id.et_code);

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked before any request is sent, so an empty, reused or
                // malformed number never reaches the server.
                if (checkMobile()) {
                    sendCode();
                }
            }
        });
        setTitleRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBind()) {
                    bindUser();
                }
            }
        });
    }

    private void sendCode() {
        RequestParams params = new RequestParams();
        params.put("mobile", et_mobile.getText().toString());
        new HttpRequestUtil(LiveRegisterActivity.this).doAsyncRequestPost(HttpConstant.getUrl("ulive/mobilecode"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String msg) {
                showToast(msg);
                // The countdown starts only after the server accepts the request; on failure only
                // the message is shown and the button stays enabled.
                runTimer();
            }

            @Override
            public void requestFailure(int code, String msg) {
                showToast(msg);
            }
        }, true);
    }

    private void bindUser() {
        RequestParams params = new RequestParams();
        params.put("mobile", et_mobile.getText().toString());
        params.put("mcode", et_code.getText().toString());
        new HttpRequestUtil(LiveRegisterActivity.this).doAsyncRequestPost(HttpConstant.getUrl("ulive/mcodechk"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String msg) {
                showToast("更换成功");
                // The stored number is what checkMobile compares against later, so the same number
                // cannot be used to request a code again.
                SharedPreferenceUtil.saveString(LiveRegisterActivity.this, "liveMobile", et_mobile.getText().toString());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void requestFailure(int code, String msg) {
                showToast(msg);
                // The loading dialog is closed only on failure here, since the success path
                // finishes the screen.
                closeLoadDialog();
            }
        }, true);
    }

    private void runTimer() {
        //倒计时60秒，每秒更新一次
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                // Kept disabled on every tick so repeated taps cannot send another code while the
                // countdown runs; onFinish enables it again.
                tv_get_code.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_get_code.setEnabled(true);
                tv_get_code.setText("重新获取");
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks run in order: mobile present, mobile format, then code present. Only the presence of
     * the code is checked here; its value is left to the server.
     */
    private boolean checkBind() {
        if (TextUtils.isEmpty(et_mobile.getText())) {
            showToast("请输入手机号");
            return false;
        }
        if (!Utils.isMobileNew(et_mobile.getText().toString())) {
            showToast("请输入正确的手机号");
            return false;
        }
        if (TextUtils.isEmpty(et_code.getText())) {
            showToast("请输入短信验证码");
            return false;
        }
        return true;
    }

    /**
     * Unlike checkBind, this rejects a number equal to the stored liveMobile before the format
     * check, and it ignores the code field.
     */
    private boolean checkMobile() {
        if (TextUtils.isEmpty(et_mobile.getText())) {
            showToast("请输入手机号");
            return false;
        }
        String oldPhoneNumber = SharedPreferenceUtil.getString(LiveRegisterActivity.this, "liveMobile");
        if (oldPhoneNumber.equals(et_mobile.getText().toString())) {
            showToast("该手机号与当前回放列表的手机号相同，请重新输入");
            return false;
        }
        if (!Utils.isMobileNew(et_mobile.getText().toString())) {
            showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }
}
