/*
 * The second step of password recovery. It takes the mobile, citycode and username extras from
 * FindPwdActivity and shows the mobile masked. The user can request an SMS code through
 * user/mobilecode, which starts a 60-second countdown driven by one Handler message per second.
 * The user can also submit a new password to user/resetpwd after local checks. Mobile, username
 * and password are RSA-encrypted before sending, while the code and citycode go as typed or
 * received. onDestroy removes pending countdown messages.
 */
package com.ralsanex.esf.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.Rsa;
import com.ralsanex.esf.utils.DensityUtils;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.http.ApiUrl;
import com.ralsanex.esf.utils.http.HttpRequest;

public class NextFindActivity extends TitleActivity {

    private TextView mobileView;
    private TextView getCodeView;
    private EditText pwdEdit;
    private EditText confirmPwdEdit;
    private EditText codeEdit;
    private CheckBox showPwdCheck;
    /**
     * Seconds left before a new code may be requested; at zero or below the button is clickable.
     */
    private int countdown;
    private TextView tipsView;

    private String mobile;
    private String cityCode;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_nextfind, null);
        addView(root);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        cityCode = intent.getStringExtra("citycode");
        username = intent.getStringExtra("username");
        setTitleText("找回密码");

        initViews();
    }

    private void initViews() {
        pwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
        codeEdit = (EditText) findViewById(R.id.et_code);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
        showPwdCheck = (CheckBox) findViewById(R.id.checkbox);

        // Keeps the first three characters and everything from index 7 on, so "13812345678" shows
        // as "138****5678"; a null mobile or one shorter than 7 characters throws here.
        String showMibile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        mobileView.setText(showMibile);

        //设置提示
        String tipsStr = "请在" + showMibile + "的手机短信中查看验证码"
                + "  如无法收到验证码, 请拨打<Font color='#000000'>4000000000</Font>";
        // Html.fromHtml turns the Font tag into a coloured span, so only the phone number is shown
        // in black.
        tipsView.setText(Html.fromHtml(tipsStr));
        // Tapping the tips text opens the call confirmation handled in onClick.
        tipsView.setOnClickListener(this);

        getCodeView.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        //显示/隐藏密码
        showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (showPwdCheck.isChecked()) {
                    // Showing plain text and hiding it are applied to both fields together, so
                    // they stay consistent.
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of each field.
                pwdEdit.setSelection(pwdEdit.getText().length());
                confirmPwdEdit.setSelection(confirmPwdEdit.getText().length());
            }
        });
    }

    //找回密码,提交重置密码请求
    private void resetPassword(String pwd, String code) {
        RequestParams params = new RequestParams();
        params.put("mobile", Rsa.encryptByPublic(mobile));
        // Only the SMS code is sent unencrypted; mobile, username and the new password go through
        // Rsa.encryptByPublic.
        params.put("auth_code", code);
        params.put("username", Rsa.encryptByPublic(username));
        params.put("password_new", Rsa.encryptByPublic(pwd));

        HttpRequest request = new HttpRequest(this);
        request.request(ApiUrl.getUrl("user/resetpwd"), params, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String content, String msg, String errCode) {
                showToast("修改密码成功！");
                // FindPwdActivity has already finished itself, so closing here returns past both
                // recovery screens.
                finish();
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }

            @Override
            public void onStart() {
                showLoadDialog();
            }

            @Override
            public void onFinish() {
                closeLoadDialog();
            }
        });
    }

    //发送验证码
    private void sendVerifyCode() {
        RequestParams params = new RequestParams();
        params.put("mobile", Rsa.encryptByPublic(mobile));
        // citycode is whatever user/findpwd returned, which can be an empty string if that key was
        // absent.
        params.put("citycode", cityCode);
        HttpRequest request = new HttpRequest(this);
        request.request(ApiUrl.getUrl("user/mobilecode"), params, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String content, String msg, String errCode) {
                showToast("验证码已发送");
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }

            @Override
            public void onStart() {
                showLoadDialog();
            }

            @Override
            public void onFinish() {
                closeLoadDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                // The countdown starts before the request and does not depend on its result, so a
                // failed send still locks the button for 60 seconds.
                countdown = 60;
                updateCountdown();
                sendVerifyCode();
                break;

            case R.id.tv_submit:
                String pwd = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入新密码");
                    return;
                }

                int length = pwd.length();
                // Allows 6 to 20 characters inclusive: 5 characters are rejected and 20 are
                // accepted.
                if (length < 6 || length > 20) {
                    showToast("您输入的新密码位数过长/过短");
                    return;
                }

                String cPwd = confirmPwdEdit.getText().toString();
                if (TextUtils.isEmpty(cPwd)) {
                    showToast("请确认密码");
                    return;
                }

                // Compared exactly, so a difference in case or spacing counts as a mismatch.
                if (!pwd.equals(cPwd)) {
                    showToast("两次输入密码不一致");
                    return;
                }

                //验证码
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }

                // Checks run in a fixed order, new password, then length, then confirmation, then
                // code, and only the first failure is reported.
                resetPassword(pwd, code);
                break;

            case R.id.tv_tips:
                //联系拨打电话
                alertUtils.showDialog_Cancel("拨打4000000000", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DensityUtils.callPhone(NextFindActivity.this, "4000000000");
                    }
                }, "拨打");
                break;
        }
    }

    /**
     * 更新获取验证码的显示
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message takes one second off and reschedules through updateCountdown: starting
            // at 60, the label reads 60, 59 and so on, and after about 60 seconds it reaches 0 and
            // the button is re-enabled.
            countdown--;
            updateCountdown();
        }
    };

    private void updateCountdown() {
        if (countdown > 0) {
            getCodeView.setText("重取验证码 (" + countdown + ")");
            // Making the view non-clickable stops a second tap from starting a parallel chain of
            // messages, which would make the countdown run twice as fast.
            getCodeView.setClickable(false);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            getCodeView.setText("获取验证码");
            getCodeView.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending ticks so the handler does not update views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
