/*
 * Edits one free-text field and hands it back to the calling screen as the "content" extra, but
 * only when it reaches a minimum length. The "title" extra picks the mode: the house-description
 * mode loads house details from the intent, and the two other known titles lower the minimum to 20
 * and cap input at 300 characters. Text can be typed, prefilled from the intent, generated by the
 * server, returned from the template screen, or inserted from speech recognition at the cursor.
 * onCreate must inflate the layout before initView, setListener and initListen run, and onDestroy
 * expects initListen to have created the recognizer.
 */
package com.ralsanex.esf.house.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.dialog.DescriptionTipsDialog
import com.ralsanex.esf.utils.AndroidBug5497Workaround
import com.ralsanex.esf.utils.Utils
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.utils.speech.JsonParser
import com.ralsanex.esf.utils.speech.MyVoiceTextView
import com.ralsanex.library.utils.PermissionUtils
import kotlinx.android.synthetic.main.activity_house_description.*
import org.json.JSONObject

/**
 * 房源描述编辑界面
 */
class HouseDescriptionActivity : TitleActivity() {

    /**
     * Compared against fixed titles in initView's when and shown in the save toast.
     */
    private lateinit var titleStr: String


    /**
     * Besides hiding the auto-description button for 4 and 5, a value of 2 makes getDesc send only
     * the villa floor.
     */
    private var properType: Int = 0 //房屋类型  1：普通住宅 2：别墅 4：商铺 5：写字楼 6：车位
    /**
     * A value of 2 makes getDesc send the price under the rent key. Any other value sends it under
     * the sale key.
     */
    private var tradeType: Int = 0 //交易类型 1:出售 2：出租 3：委托
    private lateinit var communityId: String
    private lateinit var buildArea: String //建筑面积
    private lateinit var price: String //售价 租金
    private lateinit var floor: String //楼层
    private lateinit var totalFloor: String //总楼层
    private lateinit var orientation: String //朝向
    private lateinit var model_room: String //几居
    private lateinit var model_hall: String //几厅
    /**
     * checkContent blocks saving below this length. It stays at 35 for the house-description mode
     * and for unknown titles, and it is 20 in the other two modes.
     */
    private var minWordNumber = 35 //最小字数
    /**
     * Stays empty until the first getDesc response. After that it is sent back as "_id" on later
     * requests.
     */
    private var descId = ""//描述ID


    // 语音听写对象
    private lateinit var mIat: SpeechRecognizer

    // 引擎类型
    private val mEngineType = SpeechConstant.TYPE_CLOUD
    /**
     * The views used by initView and setListener exist only after addView inflates the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //解决键盘遮挡输入框问题
        AndroidBug5497Workaround.assistActivity(this, Utils.dp2px(this, 25))
        addView(R.layout.activity_house_description)

        // initView assigns the house fields before any listener that reads them can fire.
        initView()
        setListener()
        initListen()
    }

    private fun initView() {
        // A missing extra becomes the literal text "null" through toString, and that text matches
        // no branch below.
        titleStr = intent.getStringExtra("title").toString()
        val contentStr = intent.getStringExtra("content")
        setTitle(titleStr)
        // The caller's earlier text is restored with the cursor at its end.
        if (null != contentStr) {
            et_content!!.setText(contentStr)
            et_content!!.setSelection(contentStr.length)
        }
        // This has no else branch. An unmatched title keeps the minimum of 35, no length cap, and
        // the button's layout visibility.
        when (titleStr) {
            "房源描述" -> {
                // The int extras default to 1. A missing string extra becomes the text "null",
                // which checkHouseInfo does not count as empty.
                properType = intent.getIntExtra("properType", 1)
                tradeType = intent.getIntExtra("tradeType", 1)
                communityId = intent.getStringExtra("communityId").toString()
                buildArea = intent.getStringExtra("buildArea").toString()
                price = intent.getStringExtra("price").toString()
                floor = intent.getStringExtra("floor").toString()
                totalFloor = intent.getStringExtra("totalFloor").toString()
                orientation = intent.getStringExtra("orientation").toString()
                model_room = intent.getStringExtra("model_room").toString()
                model_hall = intent.getStringExtra("model_hall").toString()
                //商铺 写字楼 不显示自动描述按钮
                tv_auto_desc!!.visibility = if (properType == 4 || properType == 5) View.GONE else View.VISIBLE
            }
            "服务介绍" -> {
                minWordNumber = 20
                // Replaces any filters set in the layout, so at most 300 characters can be
                // entered.
                et_content!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(300))
                tv_auto_desc!!.visibility = View.GONE
                et_content!!.hint = "建议：可以多角度描述您的各类专业服务及优势，例如：佣金比例及额度、税费申报、产权过户、定金协议、房屋交割、买卖合同、行业经验、服务态度等。"
            }
            "业主心态" -> {
                minWordNumber = 20
                et_content!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(300))
                tv_auto_desc!!.visibility = View.GONE
                et_content!!.hint = "建议：从业主/房东的角度描述房源相关信息，描述越详尽您的房源质量就会越高，展示给网友的机会就会增加。"
            }
        }

    }

    private fun setListener() {
        // Saving and both back paths share checkContent, so every exit goes through the length
        // check.
        setTitleRight("保存") { checkContent() }
        tv_auto_desc!!.setOnClickListener {
            var infoList: List<String> = listOf()
            // The also call stores the list before the emptiness test. Any missing item opens the
            // tips dialog instead of sending a request.
            if (checkHouseInfo().also { infoList = it }.isNotEmpty()) {//判断信息是否填写正确
                val dialog = DescriptionTipsDialog(this@HouseDescriptionActivity, infoList)
                dialog.show()
            } else {
                getDesc()
            }
        }
        tv_select_temp.setOnClickListener {
            // Reuses this screen's own intent, so every house extra is forwarded to the template
            // screen.
            intent.setClass(this@HouseDescriptionActivity, HouseTemplateActivity::class.java)
            startActivityForResult(intent, 102)
        }
    }

    /**
     * 获取自动描述数据
     */
    private fun getDesc() {
        val params = RequestParams()
        // "_id" is sent only after an earlier response supplied one.
        if (!TextUtils.isEmpty(descId)) {
            params.put("_id", descId)
        }
        params.put("house_propertype", properType.toString())//房屋类型  1：普通住宅 2：别墅 4：商铺 5：写字楼 6：车位
        params.put("house_tradetype", tradeType.toString())//交易类型 1:出售 2：出租 3：委托
        params.put("house_community_id", communityId)
        params.put("house_buildingarea", buildArea)
        params.put("house_direction", orientation)
        params.put("house_model_room", model_room)
        params.put("house_model_hall", model_hall)
        // For example, tradeType 2 sends house_price_rent. A value of 1 or 3 sends house_price.
        if (tradeType == 2) {
            params.put("house_price_rent", price)
        } else {
            params.put("house_price", price)
        }
        // For a villa, totalFloor is not sent at all.
        if (properType == 2) {
            params.put("house_villa_floor", floor)
        } else {
            params.put("house_floor", floor)
            params.put("house_total_floor", totalFloor)
        }
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/helpdesc"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                val jsonObject = JSONObject(json)
                // optString returns an empty string when a key is absent, so a reply without
                // "content" clears the field.
                descId = jsonObject.optString("_id")
                val content = jsonObject.optString("content")
                if (null != content) {
                    et_content!!.setText(content)
                    et_content!!.setSelection(content.length)
                }
            }

            override fun requestFailure(failureType: Int, msg: String) {
                // On failure only a toast appears, and the current text is kept.
                showToast(msg)
            }
        }, true)
    }

    /**
     * 校验房屋信息
     *
     * @return 填写错误的信息提示list
     */
    private fun checkHouseInfo(): List<String> {
        // Messages are collected in a fixed order so the dialog lists every gap at once.
        // totalFloor is not checked here.
        val infoList = ArrayList<String>()
        if (TextUtils.isEmpty(buildArea)) {
            infoList.add("请填写建筑面积")
        }
        if (TextUtils.isEmpty(price)) {
            infoList.add("请填写价格")
        }
        if (TextUtils.isEmpty(communityId)) {
            infoList.add("请填写正确的小区")
        }
        if (TextUtils.isEmpty(floor)) {
            infoList.add("请填写楼层")
        }
        if (TextUtils.isEmpty(orientation)) {
            infoList.add("请选择一个房屋朝向")
        }
        if (TextUtils.isEmpty(model_room)) {
            infoList.add("请填写户型信息")
        }
        return infoList
    }


    private fun checkContent() {
        val contentStr = et_content!!.text.toString()
        // With a minimum of 35, a 34-character text opens the dialog. Its listener finishes
        // without calling setResult, so the caller receives RESULT_CANCELED.
        if (TextUtils.isEmpty(contentStr) || contentStr.length < minWordNumber) {
            alertUtils.showDialog_Cancel("请输入$minWordNumber" + "个字以上", DialogInterface.OnClickListener { di, which -> finish() }, null, "返回", "继续填写")
        } else {
            showToast(titleStr + "保存成功!")
            val intent = Intent()
            // Uses the same "content" key that initView reads, so reopening this screen can
            // restore the text.
            intent.putExtra("content", contentStr)
            setResult(RESULT_OK, intent)
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request that returns RESULT_OK is handled, regardless of its code. The text arrives
        // under "desc".
        if (resultCode == RESULT_OK) {
            val desc = data!!.getStringExtra("desc")
            if (null != desc) {
                et_content!!.setText(desc)
                et_content!!.setSelection(desc.length)
            }

        }
    }

    /**
     * The title bar's back button is routed through the length check.
     */
    override fun onHeadBackClick() {
        checkContent()
    }

    /**
     * super is not called, so back never closes the screen directly; only checkContent's finish
     * does.
     */
    override fun onBackPressed() {
        checkContent()
    }

    /**
     * Hides the keyboard from whichever view currently holds focus.
     */
    override fun onPause() {
        super.onPause()
        // 隐藏输入法
        if (currentFocus != null)
            Utils.hideInputMethod(currentFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any session still running, then releases the recognizer created in initListen.
        mIat.cancel()
        mIat.destroy()
    }

    private fun initListen() {
        // mInitListener is a property initialized when the object is constructed, so it already
        // exists when onCreate reaches this line.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener)
        // Parameters are set once and apply to every later listening session.
        setParamListen()
        (findViewById<View>(R.id.voice) as MyVoiceTextView).setCallBack(object : MyVoiceTextView.CallBack {
            override fun onPress() {
                // The recording permission is checked again on every press before listening
                // starts.
                PermissionUtils.checkPermission(this@HouseDescriptionActivity, arrayOf(Manifest.permission.RECORD_AUDIO), object : PermissionUtils.CheckResultListener {
                    override fun checkSuccess() {
                        // Any code other than SUCCESS is shown to the user, and nothing is
                        // recorded.
                        val result = mIat.startListening(mRecoListener)
                        if (result != ErrorCode.SUCCESS) showToast("语音识别失败,错误码: " + result)
                    }

                    override fun checkFailure(permissions: Array<String>) {
                        showToast("请允许获得录音权限,否则无法继续使用")
                    }
                })

            }

            override fun onFinish() {
                // Releasing the button stops recording so that pending results can still arrive.
                // onCancel instead discards the session.
                mIat.stopListening()
            }

            override fun onCancel() {
                mIat.cancel()
            }
        }, findViewById(R.id.voice_page))
    }


    /**
     * 初始化Listener。
     */
    private val mInitListener = InitListener { code ->
        if (code != ErrorCode.SUCCESS) {
            // Reports failures only. On success nothing is shown.
            showToast("初始化失败，错误码：$code")
        }
    }

    // 语音听写
    private val mRecoListener = object : RecognizerListener {

        // volume / 3 picks the image. For example, 14 gives 4 and shows amp4, and 0 to 5 give
        // amp1. A quotient above 9 leaves the image unchanged.
        override fun onVolumeChanged(volume: Int, arg1: ByteArray) {
            val mVolume = findViewById<View>(R.id.volume) as ImageView
            when (volume / 3) {
                0, 1 -> mVolume.setImageResource(R.mipmap.amp1)
                2 -> mVolume.setImageResource(R.mipmap.amp2)
                3 -> mVolume.setImageResource(R.mipmap.amp3)
                4 -> mVolume.setImageResource(R.mipmap.amp4)
                5 -> mVolume.setImageResource(R.mipmap.amp5)
                6 -> mVolume.setImageResource(R.mipmap.amp6)
                7, 8, 9 -> mVolume.setImageResource(R.mipmap.amp7)
            }
        }

        override fun onResult(results: RecognizerResult?, isLast: Boolean) {
            if (null != results) {
                // Each result chunk is spliced in at the current cursor. For example, "abc" with
                // the cursor at 1 plus "XY" gives "aXYbc", and the cursor moves to 3.
                var cursor = et_content!!.getSelectionStart()
                val tempStr = et_content!!.getEditableText().toString()
                val text = JsonParser.parseIatResult(results.getResultString())
                val sb = StringBuffer(tempStr)
                sb.insert(cursor, text)
                cursor += text.length
                // setText resets the selection, so the saved cursor is restored afterwards so that
                // later chunks follow this one.
                et_content!!.setText(sb.toString())
                et_content!!.setSelection(cursor)
            }
        }

        override fun onError(error: SpeechError) {
            // Errors are only reported; the text already inserted stays.
            showToast(error.getPlainDescription(true))
        }

        // The speech start, end and event callbacks are not used.
        override fun onBeginOfSpeech() {

        }

        override fun onEndOfSpeech() {

        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {

        }
    }

    /**
     * 参数设置
     */
    fun setParamListen() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null)
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType)
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json")
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "50000000")
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "50000000")
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1")
    }
}
