/*
 * Runs a two-step phone-number change, or a one-step phone binding with a new password, each
 * checked with SMS codes. onCreate reads the intent extras that pick the mode, and initView wires
 * the "get code" and "enter" buttons. The shared isSecondStep flag decides whether those buttons
 * act on the stored old number or the typed new one, and changeView switches it on. Requests go
 * through HttpRequestUtil callbacks: a change ends by returning the new number as the activity
 * result, and a bind ends by updating AppContext.userbean, saving it, and showing a dialog.
 */
package com.ralsanex.esf.passport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.dialog.LoginTipsDialog;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobileActivity extends TitleActivity {
    @BindView(R.id.tv_old_mobile)
    TextView tv_old_mobile;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.tv_enter)
    TextView tv_enter;
    @BindView(R.id.line_new_mobile)
    View line_new_mobile;
    @BindView(R.id.layout_new_mobile)
    View layout_new_mobile;
    @BindView(R.id.et_new_mobile)
    EditText et_new_mobile;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.layout_pwd)
    View layout_pwd;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;
    @BindView(R.id.et_confirm_pwd)
    EditText et_confirm_pwd;
    @BindView(com.ralratra.chat.R.id.checkbox)
    CheckBox checkbox;
    /**
     * Released in onDestroy; it clears the view fields that ButterKnife.bind set.
     */
    private Unbinder unbinder;
    private String oldMobile;
    /**
     * False while the old number is being verified; true after changeView, or from the start in
     * bind mode.
     */
    private boolean isSecondStep;
    /**
     * Selects the bind flow: the passportsend endpoint, visible password fields, and bindMobile
     * instead of checkCode on the second step.
     */
    private boolean isBindPhone;
    /**
     * When true, "needBindPassport" stays set until a bind succeeds, and closing the success
     * dialog opens MainActivity.
     */
    private boolean isLoginBind;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_change_mobile, null));
        mContext = this;
        unbinder = ButterKnife.bind(this);
        isLoginBind = getIntent().getBooleanExtra("isLoginBind", false);
        // Defaults to isLoginBind, so a login bind runs in bind mode unless the "isBindPhone"
        // extra is explicitly false.
        isBindPhone = getIntent().getBooleanExtra("isBindPhone", isLoginBind);
        isSecondStep = isBindPhone;
        if (isLoginBind) {
            // Stays true in preferences until bindMobile succeeds, so leaving the screen early
            // keeps the flag set.
            SharedPreferenceUtil.saveBoolean(mContext, "needBindPassport", true);
        }
        setTitle("修改账号手机号");
        oldMobile = getIntent().getStringExtra("mobile");
        initView();
        if (isBindPhone) {
            setTitle("实名认证");
            tv_tips.setText("当前账号需完成实名认证，绑定手机号使用");
            layout_pwd.setVisibility(View.VISIBLE);
            // Bind mode jumps straight to the new-number step, without a code for any old number.
            changeView();
        }
    }

    private void initView() {
        try {
            tv_old_mobile.setText("更换绑定前需先验证您的手机号" + Utils.getHideMobile(oldMobile));
        } catch (Exception e) {
        }
        // Input checks return before runTimer, so the countdown starts only when a send request
        // has actually been made.
        tv_get_code.setOnClickListener(view -> {
            if (!isSecondStep) {
                sendCode(oldMobile);
            } else {
                if (et_new_mobile.getText().length() == 0) {
                    showToast("请输入手机号");
                    return;
                }
                String mobile = et_new_mobile.getText().toString();
                if (!Utils.isMobileNew(mobile)) {
                    showToast("请输入正确格式的手机号");
                    return;
                }
                sendCode(mobile);
            }
            // Starts as soon as the request is queued, not when it succeeds, so a failed send
            // still locks the button for 60 seconds.
            runTimer();
        });

        // Step one checks the code sent to the old number; step two binds in bind mode, or
        // otherwise checks the code for the new number.
        tv_enter.setOnClickListener(view -> {
            if (!isSecondStep) {
                checkCode(oldMobile);
            } else {
                if (et_new_mobile.getText().length() == 0) {
                    showToast("请输入手机号");
                    return;
                }
                String mobile = et_new_mobile.getText().toString();
                if (!Utils.isMobileNew(mobile)) {
                    showToast("请输入正确格式的手机号");
                    return;
                }
                if (isBindPhone) {
                    bindMobile(mobile);
                } else {
                    checkCode(mobile);
                }
            }
        });
        // Both password fields show or hide together. setSelection puts the caret back at the end
        // of the text after the transformation changes.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkbox.isChecked()) {
                    et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_new_pwd.setSelection(et_new_pwd.getText().length());
                et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());
            }
        });
    }

    /**
     * Clears the code field so the old number's code is not sent for the new one. It also resets
     * the button and cancels any running countdown, so a code for the new number can be requested
     * at once.
     */
    private void changeView() {
        isSecondStep = true;
        tv_old_mobile.setVisibility(View.GONE);
        line_new_mobile.setVisibility(View.VISIBLE);
        layout_new_mobile.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        et_new_mobile.requestFocus();
        et_code.getText().clear();
        tv_get_code.setText("获取验证码");
        tv_get_code.setClickable(true);
        tv_get_code.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
        tv_enter.setText("完成");
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Bind mode posts to "user/passportsend" with type "0"; otherwise it posts to
     * "user/sendecode". Either outcome only shows a toast.
     */
    private void sendCode(String mobile) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        String url;
        if (isBindPhone) {
            params.put("type", "0");
            url = HttpConstant.getUrl("user/passportsend");
        } else {
            url = HttpConstant.getUrl("user/sendecode");
        }
        HttpRequestUtil util = new HttpRequestUtil(this);
        util.doAsyncRequestPost(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String errno, String errmsg) {
                showToast("验证码发送成功");
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
            }
        }, false);
    }

    /**
     * isSecondStep is read when the response arrives. In step one a success moves to step two. In
     * step two it hides the keyboard, returns the number as a RESULT_OK extra "mobile", and
     * finishes.
     */
    private void checkCode(final String mobile) {
        if (et_code.getText().length() == 0) {
            showToast("请输入验证码");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", et_code.getText().toString());
        HttpRequestUtil util = new HttpRequestUtil(this);
        util.doAsyncRequestPost(HttpConstant.getUrl("user/checkcode")
                , params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String json, String errno, String errmsg) {
                        if (isSecondStep) {
                            Utils.hideInputMethod(getCurrentFocus());
                            Intent intent = new Intent();
                            intent.putExtra("mobile", mobile);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            changeView();
                        }
                    }

                    @Override
                    public void requestFailure(int failureType, String msg) {
                        showToast(msg);
                    }
                }, false);
    }

    /**
     * Checks run in order: code, password, confirmation, then match. The first check that fails
     * shows a toast and stops the request.
     */
    private void bindMobile(String mobile) {
        if (et_code.getText().length() == 0) {
            showToast("请输入验证码");
            return;
        }
        String pwd = et_new_pwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }
        String confirmPwd = et_confirm_pwd.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请再次输入密码");
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            showToast("两次密码不一致");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", et_code.getText().toString());
        params.put("password", pwd);
        HttpRequestUtil util = new HttpRequestUtil(this);
        util.doAsyncRequestPost(HttpConstant.getUrl("user/bindpassport"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String errno, String errmsg) {
                if(isLoginBind){
                    SharedPreferenceUtil.saveBoolean(mContext,"needBindPassport",false);
                }
                // optString gives its default when "leju_uid" is absent. A JSON parse error skips
                // only the uid update; the new mobile is still saved below.
                try {
                    JSONObject object = new JSONObject(json);
                    String uid = object.optString("leju_uid");
                    SharedPreferenceUtil.saveString(mContext, "im_uid", uid);
                    AppContext.userbean.setLeju_uid(uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppContext.userbean.setPmobile(mobile);
                // Saves the updated userbean so the new mobile and uid persist across restarts.
                SharedPreferenceUtil.saveSerializable(mContext, "userbean", AppContext.userbean);
                String tips = "验证成功，之后请使用" + Utils.getHideMobile(mobile) + "的手机号进行登录";
                LoginTipsDialog dialog = new LoginTipsDialog(mContext, tips,
                        "知道啦", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a login bind goes on to the main screen; in every case this
                        // activity finishes.
                        if (isLoginBind) {
                            startActivity(new Intent(mContext, MainActivity.class));
                        }
                        finish();
                    }
                });
                dialog.show();
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
            }
        }, false);
    }

    /**
     * Created lazily once and reused. It is cancelled in changeView and onDestroy.
     */
    CountDownTimer timer;

    private void runTimer() {
        if (timer == null) {
            // Counts 60 s in 1 s ticks, and the label shows whole seconds left, e.g. 59500 ms
            // shows 59. The button stays unclickable until onFinish.
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tv_get_code.setText("重发(" + millisUntilFinished / 1000 + "s)");
                    tv_get_code.setClickable(false);
                    tv_get_code.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
                }

                @Override
                public void onFinish() {
                    tv_get_code.setText("重新获取");
                    tv_get_code.setClickable(true);
                    tv_get_code.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                }
            };
        }
        // Calling start on the existing timer restarts the full 60 seconds.
        timer.start();
    }


    @Override
    public void onHeadBackClick() {
        // Hides the soft keyboard before the base class handles the back action.
        Utils.hideInputMethod(getCurrentFocus());
        super.onHeadBackClick();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroy();
    }
}
