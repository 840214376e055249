/*
 * Resets an account password using an SMS verification code, in one of two modes chosen from the
 * launching intent. With a "mobile" extra the number is fixed and shown masked; without one the
 * user types the number, and each button first calls checkMobileExist, whose response decides
 * between a dialog and continuing to getVerifyCode or submitData. A successful code request starts
 * a 60-second countdown that blocks re-requests, and a successful submit finishes the screen. From
 * the account-check dialog, skipRegister fetches a registration page URL, fills in the located
 * city when it can, and opens it in WebViewPayActivity.
 */
package com.ralsanex.esf.login.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.content.Intent
import com.baidu.location.BDLocation
import com.alibaba.fastjson.JSONObject
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.home.dialog.LoginTipsDialog
import com.ralsanex.esf.tools.activity.WebViewPayActivity
import com.ralsanex.esf.utils.LocationServer
import com.ralsanex.esf.utils.Utils
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import kotlinx.android.synthetic.main.activity_change_pwd.*
import java.net.URLEncoder

class ResetPwdActivity : TitleActivity() {

    /**
     * Number the reset is for; comes from the intent, and in forget mode it is overwritten from
     * the input field just before each request.
     */
    private var mobile: String? = ""
    /**
     * True when no number was passed in; selects the title, the onClick branches and whether
     * requests read the number from the field.
     */
    private var forgetPwd: Boolean = false
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addView(R.layout.activity_change_pwd)
        mobile = intent.getStringExtra("mobile")
        // isEmpty treats both a missing extra (null) and an empty string as forget mode.
        forgetPwd = TextUtils.isEmpty(mobile)
        setTitle(if (forgetPwd) "忘记密码" else "设置密码")

        initView()
    }

    private fun initView() {
        // The field gets the masked form and is locked, so requests in this mode must keep using
        // the unmasked mobile value rather than the field text.
        if (!TextUtils.isEmpty(mobile)) {
            et_mobile.setText(Utils.getHideMobile(mobile))
            et_mobile.isEnabled = false
        }
        tv_get_code.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        checkbox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, b: Boolean) {
                if (checkbox.isChecked) {
                    et_new_pwd.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    et_confirm_pwd.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                } else {
                    et_new_pwd.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    et_confirm_pwd.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                }
                // Changing the transformation method can move the caret, so it is put back at the
                // end of each password field.
                et_new_pwd.setSelection(et_new_pwd.text.length)
                et_confirm_pwd.setSelection(et_confirm_pwd.text.length)
            }
        })
    }

    /**
     * Checks run in order and stop at the first failure: code, new password, confirmation, then
     * equality of the two passwords.
     */
    fun submitData() {
        if (TextUtils.isEmpty(et_code.text.toString())) {
            showToast("请输入验证码")
            return
        }
        val pwd = et_new_pwd.text.toString()
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入新密码")
            return
        }
        val configpwd = et_confirm_pwd.text.toString()
        if (TextUtils.isEmpty(configpwd)) {
            showToast("请再次输入密码")
            return
        }
        if (pwd != configpwd) {
            showToast("两次密码不一致")
            return
        }
        // Only read from the field in forget mode; otherwise the field holds the masked number and
        // mobile already has the real one.
        if (forgetPwd)
            mobile = et_mobile.text.toString()
        val params = RequestParams()
        params.put("phone", mobile)
        params.put("vcode", et_code.text.toString())
        params.put("pwd", pwd)
        // Both password fields of the request carry the same value, since the two entries were
        // already checked equal above.
        params.put("pwdcon", pwd)
        HttpRequestUtil(this)
                .doAsyncRequestPost(HttpConstant.getUrl("user/passportforget"), params,
                        object : HttpRequestUtil.RequestCallBack() {
                            override fun requestSuccess(json: String, code: String, message: String) {
                                showToast("设置成功")
                                finish()
                            }

                            override fun requestFailure(failureType: Int, msg: String) {
                                showToast(msg)
                            }
                        }, true)
    }

    /**
     * Asks the server to send a code to mobile; the countdown starts only after a successful
     * response, so a failed request leaves the button usable.
     */
    fun getVerifyCode() {
        if (forgetPwd)
            mobile = et_mobile.text.toString()
        val params = RequestParams()
        params.put("mobile", mobile)
        params.put("type", "2")
        HttpRequestUtil(this)
                .doAsyncRequestPost(HttpConstant.getUrl("user/passportsend"), params,
                        object : HttpRequestUtil.RequestCallBack() {
                            override fun requestSuccess(json: String, code: String, message: String) {
                                showToast(message)
                                runTimer()
                            }

                            override fun requestFailure(failureType: Int, msg: String) {
                                showToast(msg)
                            }
                        })
    }

    /**
     * type selects what happens once the number passes the server check: 1 requests a code, any
     * other value submits the form. The number is first checked locally for emptiness and format.
     */
    private fun checkMobileExist(type: Int) {
        // Local value, separate from the mobile field; getVerifyCode and submitData read the field
        // again themselves.
        val mobile = et_mobile.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号")
            return
        }
        if (!Utils.isMobile(mobile)) {
            showToast("请输入正确的手机号")
            return
        }
        val params = RequestParams()
        params.put("mobile", mobile)
        HttpRequestUtil(this)
                .doAsyncRequestPost(HttpConstant.getNationalUrl("user/mobileexist"), params,
                        object : HttpRequestUtil.RequestCallBack() {
                            // A successful response leads to the registration dialog instead of
                            // continuing; its button calls skipRegister.
                            override fun requestSuccess(json: String, code: String, message: String) {
                                LoginTipsDialog(this@ResetPwdActivity,
                                        "您当前没有经纪人账号",
                                        "去注册",
                                        View.OnClickListener { skipRegister() }).show()
                            }

                            // A failure of type 1 ends the flow with an information dialog, and
                            // any other failure type lets the reset continue.
                            override fun requestFailure(failureType: Int, msg: String) {
                                if (failureType == 1) {
                                    LoginTipsDialog(this@ResetPwdActivity, "该手机号无法找回密码，如有疑问联系城市客服", "知道啦", null)
                                            .show()
                                } else {
                                    if (type == 1)
                                        getVerifyCode()
                                    else
                                        submitData()
                                }
                            }
                        })
    }

    /**
     * Shows a loading dialog and closes it on every path: the location success or failure
     * callback, a response without "wapurl", or a failed request.
     */
    fun skipRegister() {
        showLoadDialog("请稍候...")
        HttpRequestUtil(this)
                .doAsyncRequestGet(HttpConstant.getNationalUrl("user/wapurl"), RequestParams(),
                        object : HttpRequestUtil.RequestCallBack() {
                            override fun requestSuccess(json: String, code: String, message: String) {
                                val jsonObject = JSONObject.parseObject(json)
                                // parseObject may return null, so both a null result and a missing
                                // key end here without opening a page.
                                if (jsonObject != null && jsonObject.containsKey("wapurl")) {
                                    val url = jsonObject.getString("wapurl")
                                    // The page opens only after location finishes, whether it
                                    // succeeds or fails, so the loading dialog stays up while the
                                    // position is found.
                                    LocationServer.getGps(this@ResetPwdActivity, object : LocationServer.LocationResultListener {
                                        override fun locationSuccess(location: BDLocation) {
                                            closeLoadDialog()

                                            val intent =
                                                    Intent(this@ResetPwdActivity, WebViewPayActivity::class.java)
                                            intent.putExtra("title", "注册用户")
                                            // If encoding throws, for example a
                                            // NullPointerException from URLEncoder.encode when
                                            // city is null, the page still opens with the URL
                                            // unmodified.
                                            try {
                                                val city = location.city
                                                // Fill the located city into the registration page URL
                                                intent.putExtra("url", url.replace("\${address}",
                                                        URLEncoder.encode(city, "UTF-8")))
                                            } catch (e: Exception) {
                                                intent.putExtra("url", url)
                                            }

                                            intent.putExtra("input", true)
                                            startActivity(intent)
                                        }

                                        // Same page as on success but without the city
                                        // substitution.
                                        override fun locationFailure(s: String) {
                                            closeLoadDialog()

                                            val intent =
                                                    Intent(this@ResetPwdActivity, WebViewPayActivity::class.java)
                                            intent.putExtra("title", "注册用户")
                                            intent.putExtra("url", url)
                                            intent.putExtra("input", true)
                                            startActivity(intent)
                                        }
                                    })
                                } else {
                                    closeLoadDialog()
                                }
                            }

                            override fun requestFailure(failureType: Int, msg: String) {
                                showToast(msg)
                                closeLoadDialog()
                            }
                        })
    }

    /**
     * Forget mode routes both buttons through checkMobileExist, using 1 for the code button and 2
     * for submit; the other mode calls the target directly.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_get_code -> {
                if (forgetPwd)
                    checkMobileExist(1)
                else
                    getVerifyCode()
            }
            R.id.tv_submit -> if (forgetPwd)
                checkMobileExist(2)
            else
                submitData()
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks, keeping the code button unclickable and grey, then
     * restores its text, clickability and blue colour on finish.
     */
    private fun runTimer() {
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 59400 ms left shows "59s", and 58999 ms shows
                // "58s".
                tv_get_code.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
                tv_get_code.isClickable = false
                tv_get_code.setTextColor(resources.getColor(R.color.text_999))
            }

            override fun onFinish() {
                tv_get_code.text = "获取验证码"
                tv_get_code.isClickable = true
                tv_get_code.setTextColor(resources.getColor(R.color.btn_blue))
            }
        }.start()
    }

    /**
     * Cancelling first stops later ticks from updating views of a destroyed activity.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
