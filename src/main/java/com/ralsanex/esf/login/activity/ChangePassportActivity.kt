/*
 * Lets the user change the mobile number on their account: they enter a number, request a dynamic
 * code, then submit the number with the code. Tapping the get-code button starts a 60-second
 * countdown. The handler drives it by decrementing second and calling runTimer once a second until
 * the count reaches zero and the button is enabled again. Both network calls go through
 * HttpRequestUtil, with callbacks that show toasts or dialogs. A successful change returns
 * RESULT_OK and closes the screen.
 */
package com.ralsanex.esf.login.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.ClearEditText

@SuppressLint("HandlerLeak")
class ChangePassportActivity : TitleActivity() {

    /**
     * Seconds left on the code countdown. It is set to 60 on each get-code tap and counted down by
     * the handler.
     */
    private var second = 0
    /**
     * Each message decrements second before runTimer redraws. So 60 down to 1 is shown, and when
     * the count reaches 0 the button label and clickability are restored.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            second--
            runTimer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_change_passport)
        setTitle("修改通行证号码")
        initView()
    }

    override fun onDestroy() {
        // Drops pending countdown messages so that no further ticks reach runTimer after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initView() {
        findViewById<View>(R.id.tv_get_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_submit).setOnClickListener(this)
    }

    private fun submitData() {
        val parm = RequestParams()
        val code = findViewById<EditText>(R.id.et_code)
        // The code and number are read straight from the fields, which onClick has already checked
        // are not empty.
        parm.put("vcode", code.text.toString())
        val mobile = findViewById<ClearEditText>(R.id.et_mobile)
        parm.put("phone", mobile.text.toString())
        val httpHelper = HttpRequestUtil(this)
        httpHelper.doAsyncRequestPost(HttpConstant.getUrl("weike/changemobile"), parm, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                // RESULT_OK is set and the screen closed only after the user confirms the dialog.
                alertUtils.showDialog("提示", "通行证手机号修改成功", "确定", DialogInterface.OnClickListener { dialog, which ->
                    setResult(Activity.RESULT_OK)
                    finish()
                })
            }

            override fun requestFailure(failureType: Int, msg: String) {
                alertUtils.showDialog("提示", msg, "确定", null)
            }
        }, true)
    }

    private fun getVerifyCode() {
        //获取验证码
        val parm = RequestParams()
        val mobile = findViewById<ClearEditText>(R.id.et_mobile)
        // This request sends the number under the key mobile, while submitData sends it under
        // phone.
        parm.put("mobile", mobile.text.toString())
        parm.put("ctype", "4")
        val httpHelper = HttpRequestUtil(this)
        httpHelper.doAsyncRequestGet(HttpConstant.getUrl("weike/mobilecode"), parm, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                showToast("动态码已发送")
            }

            override fun requestFailure(failureType: Int, msg: String) {
                showToast(msg)
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {

            R.id.tv_get_code -> {
                val mobile = findViewById<ClearEditText>(R.id.et_mobile)
                if (TextUtils.isEmpty(mobile.text.toString())) {
                    showToast("请输入手机号码")
                    return
                }
                // The countdown starts before the request is sent, so the button stops taking taps
                // at once and cannot fire again during the 60 seconds.
                second = 60
                runTimer()
                getVerifyCode()

            }

            R.id.tv_submit -> {
                val mobile = findViewById<ClearEditText>(R.id.et_mobile)
                // Only emptiness is checked here, and no format check is made before submitting.
                if (TextUtils.isEmpty(mobile.text.toString())) {
                    showToast("请输入手机号码")
                    return
                }

                val code = findViewById<EditText>(R.id.et_code)
                if (TextUtils.isEmpty(code.text.toString())) {
                    showToast("请输入动态码")
                    return
                }
                submitData()
            }

            else -> {
            }
        }

    }

    /**
     * While second is positive, it shows the remaining seconds, blocks taps and queues the next
     * tick one second later. At zero or below, it restores the label and clickability and queues
     * nothing, which ends the loop.
     */
    private fun runTimer() {
        if (second > 0) {
            findViewById<TextView>(R.id.tv_get_code).text = second.toString() + " s    "
            findViewById<TextView>(R.id.tv_get_code).isClickable = false
            handler.sendEmptyMessageDelayed(0, 1000)
        } else {
            findViewById<TextView>(R.id.tv_get_code).text = "点击获取"
            findViewById<TextView>(R.id.tv_get_code).isClickable = true
        }
    }
}
