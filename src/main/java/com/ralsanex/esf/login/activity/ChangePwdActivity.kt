/*
 * Lets the user change a password in one of two modes chosen by the puid extra. With puid 0 the
 * user types the original password and the form posts to user/checkpwd; otherwise the masked
 * mobile number is shown, a code is requested for it, and the form posts to user/resetpwd.
 * onCreate reads the extras before initView, which sets the mode by showing or hiding layouts.
 * onClick and submitNewPassword later read that same visibility to decide which fields to check
 * and send. A Handler drives a 60-second countdown on the get-code button, and onDestroy clears
 * its pending messages.
 */
package com.ralsanex.esf.login.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.utils.Rsa
import com.ralsanex.esf.utils.http.ApiClient
import com.ralsanex.esf.utils.http.ApiUrls
import com.ralsanex.esf.utils.http.RequestParams

/**
 * The activity passes itself to setOnClickListener, so TitleActivity must act as a
 * View.OnClickListener.
 */
class ChangePwdActivity : TitleActivity() {

    private lateinit var cityCode: String
    private lateinit var mobile: String
    private lateinit var username: String
    /**
     * Selects the mode: 0, which is also the default when the extra is absent, means
     * original-password mode.
     */
    private var puid: Int = 0
    /**
     * Seconds left before the get-code button becomes clickable again; 0 means no countdown is
     * running.
     */
    private var countdown = 0

    /**
     * Each message lowers the count by one and redraws the button. updateCountdownText posts the
     * next message, so the chain stops by itself once the count reaches 0.
     */
    var timerHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            countdown--
            updateCountdownText()
        }
    }

    private fun initView() {
        if (puid == 0) {
            findViewById<LinearLayout>(R.id.layout_mobile).visibility = View.GONE
            findViewById<View>(R.id.line_mobile).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_code).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_original_pwd).visibility = View.VISIBLE
        } else {
            // Expects at least 7 characters. For example, 12345678901 is shown as 123****8901.
            findViewById<TextView>(R.id.tv_mobile).text =
                mobile.substring(0, 3) + "****" + mobile.substring(7)
            // The get-code button only gets a listener in code mode.
            findViewById<TextView>(R.id.tv_get_code).setOnClickListener(this)
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)

        // Checking the box shows all three password fields as plain text, and unchecking it masks
        // them again.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, _ ->
            if (findViewById<CheckBox>(R.id.checkbox).isChecked) {
                findViewById<EditText>(R.id.et_original_pwd).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.et_new_pwd).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.et_confirm_pwd).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.et_original_pwd).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.et_new_pwd).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.et_confirm_pwd).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method can move the cursor, so each field's cursor is
            // put back at the end of its text.
            findViewById<EditText>(R.id.et_original_pwd).setSelection(findViewById<EditText>(R.id.et_original_pwd).text.length)
            findViewById<EditText>(R.id.et_new_pwd).setSelection(findViewById<EditText>(R.id.et_new_pwd).text.length)
            findViewById<EditText>(R.id.et_confirm_pwd).setSelection(findViewById<EditText>(R.id.et_confirm_pwd).text.length)
        }
    }

    private fun requestVerifyCode() {
        val params = RequestParams()
        // The mobile number is encrypted with Rsa.encryptByPublic, while citycode is sent as is.
        params.put("mobile", Rsa.encryptByPublic(mobile))
        params.put("citycode", cityCode)
        ApiClient(this).sendRequest(
            ApiUrls.getUrl("user/mobilecode"),
            params,
            object : ApiClient.ResponseCallback() {
                override fun onFailure(failureType: Int, msg: String) {
                    showToast(msg)
                }

                // A failure only shows a toast. The countdown started in onClick keeps running
                // either way.
                override fun onSuccess(json: String, code: String, message: String) {
                    showToast("验证码已发送")
                }
            })
    }

    // 计数器事件
    private fun updateCountdownText() {
        if (countdown > 0) {
            findViewById<TextView>(R.id.tv_get_code).text = "$countdown s后重新获取"
            findViewById<TextView>(R.id.tv_get_code).isClickable = false
            // Starting from 60, this posts a tick every 1000 ms: 59, 58 and so on, until 0 resets
            // the label and makes the button clickable again.
            timerHandler.sendEmptyMessageDelayed(0, 1000)
        } else {
            findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
            findViewById<TextView>(R.id.tv_get_code).isClickable = true
        }
    }

    private fun submitNewPassword(password: String) {
        val params = RequestParams()
        var url: String
        // This is the same visibility test as in onClick, so the fields sent here match the ones
        // already checked there.
        if (findViewById<LinearLayout>(R.id.layout_original_pwd).visibility == View.VISIBLE) {
            params.put("password", Rsa.encryptByPublic(findViewById<EditText>(R.id.et_original_pwd).text.toString()))
            url = "user/checkpwd"
        } else {
            params.put("mobile", Rsa.encryptByPublic(mobile))
            // The auth code is sent as typed, while the other fields are passed through
            // Rsa.encryptByPublic.
            params.put("auth_code", findViewById<EditText>(R.id.et_code).text.toString())
            url = "user/resetpwd"
        }
        // Username and the new password are sent in both modes.
        params.put("username", Rsa.encryptByPublic(username))
        params.put("password_new", Rsa.encryptByPublic(password))
        ApiClient(this).submitRequest(ApiUrls.getUrl(url), params, object : ApiClient.ResponseCallback() {
            override fun onFailure(failureType: Int, msg: String) {
                showToast(msg)
            }

            override fun onSuccess(json: String, code: String, message: String) {
                showToast("修改成功，请重新登录")
                // On success the activity closes.
                finish()
            }
        }, true)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_get_code -> {
                // The countdown starts before the request is sent, so the button is disabled at
                // once, even if the request later fails.
                countdown = 60
                updateCountdownText()
                requestVerifyCode()
            }
            R.id.tv_submit -> {
                // Checks run in order, and the first empty or mismatched field shows a toast and
                // stops the submit.
                if (findViewById<LinearLayout>(R.id.layout_original_pwd).visibility == View.VISIBLE) {
                    val code = findViewById<EditText>(R.id.et_original_pwd).text.toString()
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入原密码")
                        return
                    }
                } else {
                    val code = findViewById<EditText>(R.id.et_code).text.toString()
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码")
                        return
                    }
                }
                val pwd = findViewById<EditText>(R.id.et_new_pwd).text.toString()
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入新密码")
                    return
                }
                val confirm = findViewById<EditText>(R.id.et_confirm_pwd).text.toString()
                if (TextUtils.isEmpty(confirm)) {
                    showToast("请再次输入密码")
                    return
                }
                // This is an exact string comparison, so a difference only in spaces also counts
                // as a mismatch.
                if (pwd != confirm) {
                    showToast("两次密码不一致")
                    return
                }
                submitNewPassword(pwd)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_change_pwd)
        setTitleText("修改密码")
        // The intent must carry citycode, mobile and username; a missing one throws
        // NullPointerException here.
        cityCode = intent.getStringExtra("citycode")!!
        mobile = intent.getStringExtra("mobile")!!
        username = intent.getStringExtra("username")!!
        puid = intent.getIntExtra("puid", 0)
        initView()
    }

    override fun onDestroy() {
        // Removes any pending tick, so the handler does not update views after the activity is
        // destroyed.
        timerHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
