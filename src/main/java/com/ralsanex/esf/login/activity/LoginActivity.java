/*
 * Runs the login screen, where two tabs switch among three modes tracked by loginMode: SMS code,
 * new-user password and old-user account password (isOldLogin picks between the last two). The
 * login button and the code link first pass through checkMobileExist, which sends the mobile
 * number to the server and goes on to login or getCode only when the request fails with a type
 * other than 1. Old-user mode skips that check and calls login directly. A successful login stores
 * the returned UserBean and its tokens in shared preferences and AppContext statics, then opens
 * either the mobile-binding screen or the main screen. Registration fetches a web URL, fills in
 * the located city and opens it in a web view.
 */
package com.ralsanex.esf.login.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.dialog.LoginTipsDialog;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.passport.activity.ChangeMobileActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.tools.activity.WebViewPayActivity;
import com.ralsanex.esf.utils.AndroidBug5497Workaround;
import com.ralsanex.esf.utils.LocationServer;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Rsa;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.net.URLEncoder;

public class LoginActivity extends TitleActivity implements View.OnClickListener {
    private View login_linearGroup;
    private TabLayout login_tab;
    private Button mLogin_log;
    private TextView mLogin_forgetPwd;
    private TextView mLogin_register;
    private CheckBox mLogin_showHidden;
    private TextView mLogin_call;
    private EditText mlogin_accountEdt;
    private EditText mLogin_pwdEdt;
    private Context mContext;
    private CheckBox cb_xieyi;//协议
    private TextView tv_get_code;
    private TextView tv_new_login;
    private TextView tv_old_login;
    /**
     * Read only by swichLoginMode when the password tab is active. The tv_old_login and
     * tv_new_login links set it before re-running swichLoginMode(1).
     */
    private boolean isOldLogin;//是否是老用户登录模式
    /**
     * Starts at 1 because no tab listener exists yet when the first tab is added. That tab's
     * automatic selection therefore never calls swichLoginMode, and the SMS mode depends on this
     * default matching the layout's initial state.
     */
    private int loginMode = 1; //  1--短信   2--密码登录新用户   3--密码登录老用户
    /**
     * Kept so onDestroy can cancel a running countdown. Each successful code request replaces it
     * with a new timer.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Uses 25dp converted to pixels for the current screen density. Called before
        // setContentView, as the helper attaches to this activity.
        AndroidBug5497Workaround.assistActivity(this, Utils.dp2px(this, 25));
        setContentView(R.layout.activity_login);
        initView();
        initTab();
    }

    private void initView() {
        login_linearGroup = findViewById(R.id.login_linear_group);
        login_tab = (TabLayout) findViewById(R.id.login_tab);
        mLogin_log = (Button) findViewById(R.id.login_log);
        mLogin_forgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
        mLogin_register = (TextView) findViewById(R.id.login_register);
        mLogin_showHidden = (CheckBox) findViewById(R.id.login_show_hidden);
        mLogin_call = (TextView) findViewById(R.id.login_call);
        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        mlogin_accountEdt = (EditText) findViewById(R.id.login_account_et);
        mLogin_pwdEdt = (EditText) findViewById(R.id.login_pwd_et);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_new_login = (TextView) findViewById(R.id.tv_new_login);
        tv_old_login = (TextView) findViewById(R.id.tv_old_login);

        mLogin_showHidden.setOnClickListener(this);
        mLogin_call.setOnClickListener(this);
        mLogin_log.setOnClickListener(this);
        mLogin_forgetPwd.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        tv_old_login.setOnClickListener(this);
        mLogin_register.setOnClickListener(this);
        tv_new_login.setOnClickListener(this);
        // These two views are looked up here only to register the click handler, so no fields hold
        // them.
        findViewById(R.id.agree_tv).setOnClickListener(this);
        findViewById(R.id.privacy_tv).setOnClickListener(this);
        // The show/hide toggle acts only through this checked listener, which is why the
        // login_show_hidden case in onClick does nothing. HideReturnsTransformationMethod shows
        // the text in plain form; PasswordTransformationMethod masks it.
        mLogin_showHidden.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) { //  选中显示密码
                mLogin_pwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mLogin_pwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // Tapping the background group hides the soft keyboard.
        login_linearGroup.setOnClickListener(v -> {
            Utils.hideInputMethod(v);
        });

    }

    private void initTab() {
        View tab0 = View.inflate(this, R.layout.layout_login_tab, null);
        ((TextView) tab0.findViewById(R.id.text)).setText("短信登录");
        View tab1 = View.inflate(this, R.layout.layout_login_tab, null);
        ((TextView) tab1.findViewById(R.id.text)).setText("密码登录");
        // Styles tab0 as selected up front, because the listener below is attached only after
        // addTab has already auto-selected the first tab.
        updateTabStatus(tab0, true);
        updateTabStatus(tab1, false);

        login_tab.addTab(login_tab.newTab().setCustomView(tab0));
        login_tab.addTab(login_tab.newTab().setCustomView(tab1));
        // Selecting a tab restyles its custom view and switches the input mode. Re-selecting the
        // current tab does nothing, so the fields keep their text.
        login_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStatus(tab.getCustomView(), true);
                swichLoginMode(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStatus(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Position 0 gives SMS mode 1. Any other position gives mode 3 if isOldLogin is set, else mode
     * 2. Both fields are cleared on every switch, so typed input never carries over between modes.
     */
    private void swichLoginMode(int position) {
        if (position == 0) {
            loginMode = 1;
            mlogin_accountEdt.setHint("请输入手机号");
            mlogin_accountEdt.setInputType(InputType.TYPE_CLASS_PHONE);
            mlogin_accountEdt.setText("");
            mLogin_pwdEdt.setHint("请输入验证码");
            mLogin_pwdEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mLogin_pwdEdt.setText("");
            // In SMS mode the code is always shown unmasked, whatever the show/hide checkbox says.
            mLogin_pwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tv_get_code.setVisibility(View.VISIBLE);
            mLogin_showHidden.setVisibility(View.GONE);
            mLogin_register.setVisibility(View.VISIBLE);
            tv_old_login.setVisibility(View.GONE);
            mLogin_forgetPwd.setVisibility(View.GONE);
            tv_new_login.setVisibility(View.GONE);
        } else {
            // Old-user mode accepts free text as the account and offers a way back to new-user
            // mode. It hides the forgot-password link, which appears only in mode 2.
            if (isOldLogin) {
                loginMode = 3;
                mlogin_accountEdt.setHint("请输入账号信息");
                mlogin_accountEdt.setInputType(InputType.TYPE_CLASS_TEXT);
                tv_new_login.setVisibility(View.VISIBLE);
                tv_old_login.setVisibility(View.GONE);
                mLogin_forgetPwd.setVisibility(View.GONE);
            } else {
                loginMode = 2;
                mlogin_accountEdt.setHint("请输入手机号");
                mlogin_accountEdt.setInputType(InputType.TYPE_CLASS_PHONE);
                tv_old_login.setVisibility(View.VISIBLE);
                mLogin_forgetPwd.setVisibility(View.VISIBLE);
                tv_new_login.setVisibility(View.GONE);
            }
            mlogin_accountEdt.setText("");
            mLogin_pwdEdt.setHint("请输入密码");
            mLogin_pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT);
            mLogin_pwdEdt.setText("");
            // Restores masking from the checkbox state, since the SMS branch forced plain text.
            mLogin_pwdEdt.setTransformationMethod(mLogin_showHidden.isChecked()?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
            tv_get_code.setVisibility(View.GONE);
            mLogin_showHidden.setVisibility(View.VISIBLE);
            mLogin_register.setVisibility(View.GONE);
        }
    }

    /**
     * Selected tabs use 20 (sp by default for setTextSize) and show the underline. Unselected tabs
     * use 17 and set the line INVISIBLE rather than GONE, so the tab keeps its height.
     */
    private void updateTabStatus(View customView, boolean selected) {
        if (selected) {
            ((TextView) customView.findViewById(R.id.text)).setTextSize(20);
            customView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        } else {
            ((TextView) customView.findViewById(R.id.text)).setTextSize(17);
            customView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_show_hidden:
                break;
            case R.id.login_call:
                alertUtils.showDialog_Cancel("拨打4001234567", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callPhone(mContext, "4001234567");
                    }
                }, "拨打");
                break;
            case R.id.login_log:
                MobclickAgent.onEvent(mContext, "dengluKey");
                // Mode 3 accounts need not be mobile numbers, so they bypass the mobile-existence
                // check. Modes 1 and 2 must pass it first.
                if (loginMode == 3) {
                    login();//密码登录老用户
                } else {
                    checkMobileExist(2);//登陆
                }
                break;
            case R.id.login_register:
                skipRegister();
                break;
            case R.id.login_forget_pwd:
                MobclickAgent.onEvent(mContext, "wangjimimakey");
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.agree_tv:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "https://agent.example/ucenter/agreeapp");
                startActivity(intent);
                break;
            case R.id.privacy_tv:
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://agent.example/ucenter/privacyapp");
                startActivity(intent);
                break;
            case R.id.tv_get_code:
                checkMobileExist(1);//获取验证码
                break;
            case R.id.tv_new_login:
                // Both links set the flag and then re-run the password-tab branch to refresh hints
                // and links.
                isOldLogin = false;
                swichLoginMode(1);
                break;
            case R.id.tv_old_login:
                isOldLogin = true;
                swichLoginMode(1);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Runs for all three modes. In mode 1 the second field holds the SMS code, and in modes 2
        // and 3 it holds the password.
        String account = mlogin_accountEdt.getText().toString();
        String password = mLogin_pwdEdt.getText().toString();

        if (TextUtils.isEmpty(account)) {
            // Empty input shows the field's current hint as the toast, so the message follows
            // whatever mode set the hint.
            showToast(mlogin_accountEdt.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(mLogin_pwdEdt.getHint().toString());
            return;
        }
        if (!cb_xieyi.isChecked()) {
            showToast("请阅读并勾选用户服务协议");
            return;
        }
        // Checks a local boolean stored under "zx" followed by the account. If it is set, login
        // stops before any request is made.
        if (SharedPreferenceUtil.getBoolean(this, "zx" + account)) {
            alertUtils.showDialog("此账号已注销");
            return;
        }

        RequestParams params = new RequestParams();
        // Mode 3 sends username and password, each passed through Rsa.encryptByPublic, to
        // user/login. Modes 2 and 3 differ only by key: mode 2 sends "password" and mode 1 sends
        // "code", both with plain "mobile" to user/passportlogin.
        if (loginMode == 3) {
            String mobile = Rsa.encryptByPublic(account);
            String md5 = Rsa.encryptByPublic(password);
            params.put("username", mobile);
            params.put("password", md5);
        } else {
            params.put("mobile", account);
            params.put(loginMode == 2 ? "password" : "code", password);
        }
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        String url = HttpConstant.getNationalUrl(loginMode == 3 ? "user/login":"user/passportlogin");
        requestUtil.doAsyncRequestPost(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                UserBean bean = JSON.parseObject(json, UserBean.class);
                if (null == bean) {
                    alertUtils.showDialog("登录失败：" + json);
                    return;
                }
                // For an old-user login whose bean has a positive puid, nothing is saved. The
                // dialog's button selects tab 0, and that selection switches to SMS mode through
                // the tab listener.
                if(loginMode==3 && bean.getPuid()>0){//老用户密码登录, 已绑定手机号的需用手机号登录
                    new LoginTipsDialog(mContext,"请使用该账号已绑定的手机号"+ Utils.getHideMobile(bean.getPmobile()) +"进行登录", "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            login_tab.getTabAt(0).select();
                        }
                    }).show();
                }else{
                    // Each value is written both to shared preferences and, for the bean and city
                    // codes, to AppContext statics. Later screens may read either copy.
                    SharedPreferenceUtil.saveSerializable(mContext, "userbean", bean);
                    SharedPreferenceUtil.saveString(mContext, "token", bean.getToken());
                    SharedPreferenceUtil.saveString(mContext, "citycode", bean.getCitycode());
                    SharedPreferenceUtil.saveString(mContext, "namestr", bean.getUsername());
                    SharedPreferenceUtil.saveString(mContext, "imcitycode", bean.getCitycode());
                    SharedPreferenceUtil.saveString(mContext, "ptoken", bean.getPtoken());
                    //im获取
                    SharedPreferenceUtil.saveString(mContext, "im_uid", bean.getLeju_uid());
                    SharedPreferenceUtil.saveString(mContext, "im_name", bean.getRealname());
                    SharedPreferenceUtil.saveString(mContext, "im_face", bean.getFace_photo());
                    AppContext.userbean = bean;
                    AppContext.ImCityCode = bean.getCitycode();
                    AppContext.cityCode = bean.getCitycode();
                    // A puid of 0 opens ChangeMobileActivity with isLoginBind set and leaves this
                    // screen open. Any other puid clears needBindPassport, opens the main screen
                    // and finishes this one.
                    if(bean.getPuid()==0){
                        Intent intent = new Intent(mContext, ChangeMobileActivity.class);
                        intent.putExtra("isLoginBind", true);
                        startActivity(intent);
                    }else{
                        SharedPreferenceUtil.saveBoolean(mContext, "needBindPassport", false);
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
            }
        }, true);
    }

    /**
     * 判断手机号是否存在
     */
    private void checkMobileExist(final int type) {  // type =1 获取验证码  type=2 登陆
        // type 1 continues to getCode and type 2 continues to login. The number must be non-empty
        // and pass Utils.isMobile before any request is sent.
        String mobile = mlogin_accountEdt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {   //  手机不能为空
            showToast("请输入手机号");
            return;
        }
        if (!Utils.isMobile(mobile)) {
            showToast("请输入正确的手机号");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        requestUtil.doAsyncRequestPost(HttpConstant.getNationalUrl("user/mobileexist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                // A success response to user/mobileexist is treated as having no broker account,
                // and the dialog offers registration.
                new LoginTipsDialog(mContext,"您当前没有经纪人账号", "去注册", view -> skipRegister()).show();
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                if (failureType == 1) {
                    // Failure type 1 moves the user to the password tab. If the old-login link is
                    // then visible (new-user mode), clicking it switches to mode 3. Selecting an
                    // already-selected tab does not re-run swichLoginMode.
                    new LoginTipsDialog(mContext,"您当前手机号已注册示例账号，请使用账号密码登录", "去登录", view -> {
                        login_tab.getTabAt(1).select();
                        if(tv_old_login.getVisibility() == View.VISIBLE) tv_old_login.performClick();
                    }).show();
                } else {
                    // Any other failure type continues the original action chosen by type.
                    if (type == 1) {
                        getCode();  // 获取验证码
                    } else {
                        login();
                    }
                }
            }
        });
    }

    /**
     * 去注册
     */
    private void skipRegister() {
        // The loading dialog is closed on every path: the missing-key branch, request failure, and
        // both location callbacks.
        showLoadDialog("请稍候...");
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        String url = HttpConstant.getNationalUrl("user/wapurl");
        requestUtil.doAsyncRequestGet(url, new RequestParams(), new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                JSONObject jsonObj = JSONObject.parseObject(json);
                if(jsonObj != null && jsonObj.containsKey("wapurl")){
                    String wapurl = jsonObj.getString("wapurl");
                    // Waits for a location before opening the page, so the city can be filled into
                    // the URL. A location failure still opens the page with the unmodified URL.
                    LocationServer.getGps(mContext, new LocationServer.LocationResultListener() {
                        @Override
                        public void locationFailure(String error) {
                            closeLoadDialog();
                            Intent intent = new Intent(mContext, WebViewPayActivity.class);
                            intent.putExtra("title", "注册用户");
                            intent.putExtra("url", wapurl);
                            intent.putExtra("input", true);
                            startActivity(intent);
                        }

                        @Override
                        public void locationSuccess(BDLocation location) {
                            closeLoadDialog();
                            Intent intent = new Intent(mContext, WebViewPayActivity.class);
                            intent.putExtra("title", "注册用户");
                            try {
                                // Replaces the literal "${address}" placeholder with the city,
                                // URL-encoded as UTF-8. If encoding throws (for example
                                // URLEncoder.encode on a null city raises NullPointerException),
                                // the catch falls back to the raw wapurl.
                                intent.putExtra("url", wapurl.replace("${address}", URLEncoder.encode(location.getCity(), "UTF-8")));
                            } catch (Exception e) {
                                intent.putExtra("url", wapurl);
                            }
                            intent.putExtra("input", true);
                            startActivity(intent);
                        }
                    });
                } else {
                    closeLoadDialog();
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
                closeLoadDialog();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getCode() {
        RequestParams params = new RequestParams();
        // Reads the account field again rather than taking the number checkMobileExist validated.
        // Both reads happen before the user can edit the field in between.
        params.put("mobile", mlogin_accountEdt.getText().toString());
        params.put("type", "0");
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        // Uses HttpConstant.getUrl, unlike the other requests in this class, which use
        // getNationalUrl. The countdown starts only after a success response.
        requestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/passportsend"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                showToast(message);
                runTimer();
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
            }
        }, true);
    }

    /**
     * 运行定时器
     */
    private void runTimer() {
        // Runs 60 seconds with 1-second ticks. Each tick shows millis / 1000 with integer
        // division, so a tick at 59999 ms shows 59. The link stays unclickable and greyed until
        // onFinish restores it.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millis) {
                tv_get_code.setText("重发(" + millis / 1000 + ")");
                tv_get_code.setClickable(false);
                tv_get_code.setTextColor(getResources().getColor(R.color.text_999));
            }

            @Override
            public void onFinish() {
                tv_get_code.setText("重新发送");
                tv_get_code.setClickable(true);
                tv_get_code.setTextColor(getResources().getColor(R.color.btn_blue));
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK returned to this activity closes the login screen. Other result codes
        // leave it open.
        if (resultCode == RESULT_OK)
            finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating tv_get_code after the activity is
        // destroyed. Nulling the field lets a later null check see no timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

}
