/*
 * Previews a house video before saving it. The video path and cover image arrive as intent extras,
 * and an optional serialized HouseBean extra triggers two server calls: one fetches candidate
 * descriptions, the other posts a share record. Fetched descriptions fill the text box, the switch
 * button cycles through them, and the copy button puts the current text on the clipboard. Saving
 * copies the video into the DCIM folder, asks the media scanner to index it, and finishes with
 * RESULT_OK.
 */
package com.ralsanex.esf.image_tools.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.fastjson.JSON
import com.ralsanex.esf.R
import com.ralsanex.esf.application.AppContext
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.utils.MobclickAgent
import com.ralsanex.esf.utils.Utils
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.library.utils.AsyncImageLoader

import kotlinx.android.synthetic.main.activity_video_preview.*

import java.io.File

class VideoPreviewActivity : TitleActivity(), TextWatcher {

    lateinit var videoPath: String
    lateinit var imagePath: String
    var houseBean: HouseBean? = null
    /**
     * Stays null until getHouseDesc succeeds; descIndex is the entry currently shown in et_desc.
     */
    var descList: List<String>? = null
    var descIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be added before initView and setListener, since both reach views through
        // synthetic properties.
        addView(R.layout.activity_video_preview)
        setTitle("房源视频")
        initView()
        setListener()
    }

    fun initView() {
        // This is null when no house extra was passed; then neither request below is sent, and the
        // description stays as the layout leaves it.
        houseBean = intent.getSerializableExtra("houseBean") as HouseBean?
        videoPath = intent.getStringExtra("videoPath").toString()
        imagePath = intent.getStringExtra("imagePath").toString()
        AsyncImageLoader.getInstance(this).displayImage(imagePath, iv_video_cover)
        if (houseBean != null) {
            getHouseDesc()
            addShareRecode()
        }
    }

    fun setListener() {
        et_desc.addTextChangedListener(this)
        layout_video.setOnClickListener(this)
        iv_copy.setOnClickListener(this)
        tv_change_desc.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        // Touching outside the input hides the soft keyboard
        layout_root.setOnTouchListener { v, event ->
            Utils.hideInputMethod(v)
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs.
            false
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.layout_video -> {
                MobclickAgent.onEvent(this, "HouseVideo_Watch")
                val intent = Intent(this, VideoPlayActivity::class.java)
                intent.putExtra("videoPath", videoPath)
                startActivity(intent)
            }
            R.id.iv_copy -> {
                if (et_desc.text.isNotEmpty()) {
                    MobclickAgent.onEvent(this, "HouseVideo_DescriptionCopy")
                    Utils.copyText(this, et_desc.text)
                    showToast("房源描述复制成功,请前往朋友圈长按粘贴")
                }
            }
            R.id.tv_change_desc -> {
                if(descList!=null && !descList!!.isEmpty()) {
                    MobclickAgent.onEvent(this, "HouseVideo_DescriptionSwitch")
                    // Cycles through the list: with three descriptions, index 2 becomes 3, which
                    // wraps to 0; the cursor is then put after the new text.
                    descIndex++
                    if (descIndex >= descList!!.size) {
                        descIndex = 0
                    }
                    et_desc.setText(descList!![descIndex])
                    et_desc.setSelection(et_desc.text.length)
                }
            }
            R.id.tv_save -> {
                MobclickAgent.onEvent(this, "HouseVideo_save")
                // Naming the copy by the current millisecond time keeps repeated saves from
                // overwriting one another.
                val copyPath: String = AppContext.getDCIMFolderPath() + System.currentTimeMillis() + ".mp4"
                if (Utils.copyFile(videoPath, copyPath)) {
                    val uri = Uri.fromFile(File(copyPath))
                    // The scan broadcast lets the gallery pick up the new file; RESULT_OK is set
                    // only on this path, and a failed copy leaves the activity open.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    showToast("视频已保存")
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    showToast("视频保存失败")
                }
            }
        }
    }

    /**
     * 记录分享记录
     */
    private fun addShareRecode() {
        val params = RequestParams()
        // The houseBean!! calls rely on initView calling this only when houseBean is non-null.
        params.put("houseid", houseBean!!.id) // 分享房源的房源id
        params.put("tradetype", houseBean!!.tradetype) // 分享房源的trandeType
        params.put("sharetype", "5")
        // No callback is passed, so the outcome of the record request is ignored.
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("poster/record"), params, null, false)
    }

    /**
     * 获取房源描述
     */
    private fun getHouseDesc() {
        val params = RequestParams()
        params.put("houseid", houseBean!!.id)
        params.put("tradetype", houseBean!!.tradetype)
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/housedes"), params,
                object : HttpRequestUtil.RequestCallBack() {
                    override fun requestSuccess(json: String, code: String, message: String) {
                        // The response is a JSON array of strings; a new list restarts at index 0
                        // and reveals the switch button only when it has entries.
                        descList = JSON.parseArray(json, String::class.java)
                        if (descList != null && !descList!!.isEmpty()) {
                            descIndex = 0
                            et_desc.setText(descList!![descIndex])
                            et_desc.setSelection(et_desc.text.length)
                            tv_change_desc.visibility = View.VISIBLE
                        }
                    }

                    override fun requestFailure(failureType: Int, msg: String) {
                        // Only a toast is shown; descList stays null, so the switch button does
                        // nothing.
                        showToast(msg)
                    }
                })
    }

    override fun afterTextChanged(s: Editable) {
        // The gray icon for an empty box matches the copy click, which does nothing when the text
        // is empty.
        iv_copy.setImageResource(if (s.isEmpty()) R.mipmap.btn_copy_gray else R.mipmap.btn_copy_blue)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
