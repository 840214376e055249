/*
 * Shows one house listing fetched by id from the house/list endpoint and lets the user change its
 * promotion, on/off shelf state, video, content and existence. initData reads the launch extras,
 * registers this screen as a VideoUpLoadManager observer and starts the first fetch. Each
 * successful fetch replaces houseBean and redraws through initView, so every click handler reads
 * the latest listing. Most actions post a request and then refetch quietly on success; the up/down
 * action, when the server sends no msg_up, and deletion instead return a result with an action
 * code and close the screen. Upload callbacks redraw the video row while the screen lives, and
 * onDestroy removes the observer.
 */
package com.ralsanex.esf.house.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.home.fragment.HomePageFragment
import com.ralsanex.esf.house.adapter.HouseManagerAdapter
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.house.dialog.CheckStatusDialog
import com.ralsanex.esf.tools.activity.WebViewActivity
import com.ralsanex.esf.utils.ImageUtils
import com.ralsanex.esf.utils.MediaEntity
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.utils.video.TrimVideoUtil
import com.ralsanex.esf.utils.video.VideoUpLoadManager
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity
import com.ralsanex.esf.views.MultiRowDialog
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_house_detail.*

class HouseDetailActivity : TitleActivity(), VideoUpLoadManager.Observer {
    // Rebuilt in every initView call around a one-item list holding the fetched listing, so
    // nothing carries over between fetches.
    private lateinit var houseManagerAdapter: HouseManagerAdapter
    // Starts as an empty bean and is replaced by the first item of each successful fetch; click
    // handlers read it at click time, so a tap before the first fetch sees default field values.
    var houseBean: HouseBean = HouseBean()

    // Read from the "houseId" extra and replaced by the id returned from the edit screen; a
    // missing extra becomes the text "null", because toString() on a null String? yields that.
    var houseId: String = ""
    // Minimum online days before edit, up/down or delete are allowed on a listing whose is_rec or
    // is_js is "1"; 999 when the launch intent has no "limitDay".
    var limitDay = 999
    // Assigned only when the video row opens the replace/delete menu for an existing server video;
    // bindHouseVideo dismisses it after a successful delete.
    lateinit var multirowDialog: MultiRowDialog
    private var saleOrRent = "1" // 1二手房；2租房
    // Sent as "act" to house/setnormal; initView sets it to "2" when is_rec is "0", "1" or "2" and
    // to "1" otherwise.
    private var act = "1"
    // Set in initView from is_js: false when is_js is "0", "1" or "2", which makes the runner-up
    // button cancel directly instead of opening HouseDescActivity.
    private var top = true //true - 立即推广  false - 取消推广
    // Sent only with house/list; every later request sends saleOrRent, which each fetch overwrites
    // from the listing's own tradetype.
    private var tradetype = "1"
    // Becomes true after a successful edit result (request 200); back navigation then reports
    // action 101 to the caller.
    private var isEdit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_house_detail)
        setTitle("房源详情")
        // The fetch is asynchronous, so listeners are attached before any listing data arrives;
        // they read houseBean only when clicked.
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerObserver in initData.
        VideoUpLoadManager.unregisterObserver(this)
    }

    private fun initData() {
        houseId = intent.getStringExtra("houseId").toString()
        // Registered before the first fetch, so upload progress for this house redraws the video
        // row even while the listing is loading.
        VideoUpLoadManager.registerObserver(this)
        limitDay = intent.getIntExtra("limitDay", 999)
        tradetype = intent.getStringExtra("tradeType").toString()
        // first = true makes the request show the load dialog, which initView closes when the
        // listing arrives.
        initHouseData(houseId, true)
    }

    // Redraws every view from one fetched bean and is called after each successful fetch; its last
    // step closes the load dialog opened by whichever request started the refetch chain.
    private fun initView(bean: HouseBean) {

        // The runner-up promotion row is shown only when the shared user bean's is_reliablecity is
        // "1".
        if ("1" == HomePageFragment.userBean.is_reliablecity) {
            rl_runnerUp_house.visibility = View.VISIBLE
        } else {
            rl_runnerUp_house.visibility = View.GONE
        }

        // The single item click opens WebViewActivity with houseBean's title and url;
        // initHouseData assigns houseBean before calling here, so both refer to the same listing.
        houseManagerAdapter = HouseManagerAdapter(this@HouseDetailActivity, arrayListOf(bean))
        houseManagerAdapter.setSimple(true)
        houseManagerAdapter.setOnItemClickListener { _, _, _ ->
            val intent = Intent(this@HouseDetailActivity, WebViewActivity::class.java)
            intent.putExtra("title", houseBean.title)
            intent.putExtra("url", houseBean.url)
            startActivity(intent)
        }

        rv_house_detail.layoutManager = LinearLayoutManager(this@HouseDetailActivity)
        rv_house_detail.adapter = houseManagerAdapter

        // is_trade有没用成交 0没有，1 已经成交
        if ("0" == bean.is_trade) {
            tv_house_detail_delete.isEnabled = false

        } else if ("1" == bean.is_trade || "204" == bean.fromtype) {
            tv_house_detail_edit.isEnabled = false
            tv_house_detail_down.isEnabled = false
            tv_house_detail_delete.isEnabled = false

        } else {
            tv_house_detail_edit.isEnabled = true
            tv_house_detail_down.isEnabled = true
            tv_house_detail_delete.isEnabled = true
        }

        // A local upload task for this house takes precedence over the server's video status; in
        // that branch the adapter's play icon is left unchanged.
        val houseTask = VideoUpLoadManager.getHouseTask(this, houseId)
        if (houseTask == null) {
            // A missing videoinfo or status is drawn like status "0", as not uploaded with the
            // camera icon visible. A status outside "0" to "3" leaves the row as it was.
            if (bean.videoinfo != null && bean.videoinfo.status != null) {
                // “0”：未审核；“1”：审核中；“2”:审核通过；“3”：审核被拒绝
                if ("0" == bean.videoinfo.status) {
                    houseManagerAdapter.setPlayIcon(false, false)
                    tv_house_detail_video.text = "未上传"
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                } else if ("1" == bean.videoinfo.status) {
                    houseManagerAdapter.setPlayIcon(true, true)
                    tv_house_detail_video.text = "审核中..."
                    tv_house_detail_video.setTextColor(Color.parseColor("#fffd7500"))
                    iv_house_detail_video.visibility = View.GONE
                } else if ("2" == bean.videoinfo.status) {
                    houseManagerAdapter.setPlayIcon(true, true)
                    tv_house_detail_video.text = "审核通过"
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff42b465"))
                    iv_house_detail_video.visibility = View.GONE
                } else if ("3" == bean.videoinfo.status) {
                    houseManagerAdapter.setPlayIcon(true, true)
                    tv_house_detail_video.text = "审核被拒绝"
                    tv_house_detail_video.setTextColor(Color.parseColor("#ffff1500"))
                    iv_house_detail_video.visibility = View.GONE
                }
            } else {
                houseManagerAdapter.setPlayIcon(false, false)
                tv_house_detail_video.text = "未上传"
                tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                iv_house_detail_video.visibility = View.VISIBLE
            }
        } else {
            // Only the task state's msg picks the text: "错误", "等待" and "停止" have their own texts,
            // and any other message shows uploading. onProgress uses the same mapping.
            when (houseTask.state.msg) {
                "错误" -> {
                    tv_house_detail_video.text = "视频上传发生错误"
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                }
                "等待" -> {
                    tv_house_detail_video.text = "等待中..."
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                }
                "停止" -> {
                    tv_house_detail_video.text = "视上传任务停止"
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                }
                else -> {
                    tv_house_detail_video.text = "上传中..."
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                }
            }
        }

        // Shown as last-day clicks over total clicks, for example "3/120".
        tv_click_count.text = "${bean.lastdayclick}/${bean.totalclick}"
        tv_publish_data_key.text = "发布时间"
        tv_publish_data.text = bean.pubtime
        tv_online_time.text = "${bean.onlinenum}天"

        // is_rec "0", "1" and "2" all count as promoted, so the button offers cancellation with
        // act "2"; any other value, null included, offers promotion with act "1".
        if (bean.is_rec == "0" || bean.is_rec == "1" || bean.is_rec == "2") {
            tv_confirm_publish.text = "取消推广"
            tv_confirm_publish.setTextColor(Color.parseColor("#ff2979ff"))
            tv_confirm_publish.setBackgroundResource(R.drawable.shape_house_detail_corner_blue)
            act = "2"
        } else {
            tv_confirm_publish.text = "立即推广"
            tv_confirm_publish.setTextColor(Color.parseColor("#ffffffff"))
            tv_confirm_publish.setBackgroundResource(R.drawable.shape_house_detail_corner_solid_blue)
            act = "1"
        }

        // Same rule for is_js, which drives the orange runner-up button and the top flag.
        if (bean.is_js == "0" || bean.is_js == "1" || bean.is_js == "2") {
            tv_runnerUp_house_publish.text = "取消推广"
            tv_runnerUp_house_publish.setTextColor(Color.parseColor("#fffb7512"))
            tv_runnerUp_house_publish.setBackgroundResource(R.drawable.shape_house_detail_corner_orange)
            top = false
        } else {
            tv_runnerUp_house_publish.text = "立即推广"
            tv_runnerUp_house_publish.setTextColor(Color.parseColor("#ffffffff"))
            tv_runnerUp_house_publish.setBackgroundResource(R.drawable.shape_house_detail_corner_solid_orange)
            top = true
        }

        // 状态（-1删除 0定稿 1在线  2定时 3草稿 4审核中 5下架 6审核未通过 7快到期 8 过期）
        if ("5" == bean.status) {
            tv_house_detail_down.text = "上架"
        } else {
            tv_house_detail_down.text = "下架"
        }

        // is_lianjia_crawl是否是连家数据， 0否；1是
        if ("1" == bean.is_lianjia_crawl) {
            tv_house_detail_edit.isEnabled = false
        }
        // Closes the dialog shown by requestStart of the fetch or of the action that triggered it.
        closeLoadDialog()
    }

    private fun initListener() {
        rl_house_detail_video.setOnClickListener {
            // With a local task for this house, or a server video that is missing or has status
            // "0", the tap goes to newHouseDetailShow. Only an existing reviewed video gets the
            // replace-or-delete menu.
            if (VideoUpLoadManager.getHouseTask(this, houseId) == null) {
                if (houseBean.videoinfo != null && houseBean.videoinfo.status != null) {
                    if ("0" == houseBean.videoinfo.status) {
                        newHouseDetailShow()
                    } else {
                        multirowDialog = MultiRowDialog(this@HouseDetailActivity)
                        multirowDialog
                                .addItem("从手机相册选择", View.OnClickListener {
                                    ImageUtils.showMediaSelector(this@HouseDetailActivity,
                                            PictureMimeType.ofVideo(), 1, false, false, object : ImageUtils.OnSelectResultCallback {
                                        override fun onSelectSuccess(list: MutableList<MediaEntity>?) {
                                            // Takes the first selected item; the selector is
                                            // opened for one video.
                                            val path = list!![0].mediaPath

                                            //校验视频时长是否符合规范
                                            val sec = TrimVideoUtil.getVideoTime(path)

                                            if (sec < 60) {
                                                showToast("该视频时长低于1分钟，为保证视频质量，请上传1-10分钟的视频文件")
                                            } else if (sec > 600) {
                                                showToast("该视频时长超过10分钟，请上传1-10分钟的视频文件")
                                            } else {
                                                // Queues an upload for this house with the existing
                                                // video's id and housetitle, and converts the
                                                // duration to milliseconds (for example 90 s becomes
                                                // 90000). newHouseDetailShow passes "" and title
                                                // instead.
                                                VideoUpLoadManager.addNewTask(this@HouseDetailActivity, houseId, null, houseBean.housetitle, path, 0, sec * 1000L, true, -1, true, null, houseBean.videoinfo.id, null)
                                            }
                                        }
                                    })
                                }).addItem("删除本地视频", View.OnClickListener {
                                    // After confirmation this calls bindHouseVideo with isChange =
                                    // false, which dismisses this menu and refetches on success.
                                    alertUtils.showDialog_Cancel("确认删除视频？", DialogInterface.OnClickListener { _, _ ->
                                        bindHouseVideo(houseBean.videoinfo.id, false)
                                    })
                                }).show()
                    }
                } else {
                    newHouseDetailShow()
                }
            } else {
                newHouseDetailShow()
            }
        }
        tv_confirm_publish.setOnClickListener {
            // The test is on is_js, not act: when the listing is a runner-up ("0" to "2"), the
            // user confirms and checkLimit must pass. Otherwise act is posted without a limit
            // check.
            if ("0" == houseBean.is_js || "1" == houseBean.is_js || "2" == houseBean.is_js) {
                alertUtils.showDialog_Cancel("是否将榜眼房更变成认证房?", DialogInterface.OnClickListener { _, _ ->
                    if (checkLimit(houseBean))
                        setReleaseHouse(houseBean.id, act)
                })
            } else {
                setReleaseHouse(houseBean.id, act)
            }
        }
        tv_runnerUp_house_publish.setOnClickListener {
            // When top is true the user enters a description in HouseDescActivity (request 100),
            // and its result calls setHouseTop(true). When is_rec is "0" to "2" the user first
            // confirms and checkLimit must pass; an existing js_desc is passed on only in the
            // direct path.
            if (top) {
                if ("0" == houseBean.is_rec || "1" == houseBean.is_rec || "2" == houseBean.is_rec) {
                    alertUtils.showDialog_Cancel("是否将认证房更变成榜眼房?", DialogInterface.OnClickListener { _, _ ->
                        if (checkLimit(houseBean)) {
                            val i = Intent(this@HouseDetailActivity, HouseDescActivity::class.java)
                            i.putExtra("houseId", houseBean.id)
                            startActivityForResult(i, 100)
                        }
                    })
                } else {
                    val i = Intent(this@HouseDetailActivity, HouseDescActivity::class.java)
                    if (!TextUtils.isEmpty(houseBean.js_desc)) {
                        i.putExtra("desc", houseBean.js_desc)
                    }
                    i.putExtra("houseId", houseBean.id)
                    startActivityForResult(i, 100)
                }
            } else {
                // Cancels at once; the empty desc is not sent because setHouseTop adds desc only
                // when isTop is true.
                setHouseTop(houseBean.id, false, "")
            }
        }
        tv_house_detail_edit.setOnClickListener {
            if ("1" == houseBean.is_rec || "1" == houseBean.is_js) {
                // Same gate as checkLimit: for example, with limitDay 30 and onlinenum "12" the
                // toast is shown and the edit screen is not opened.
                if (houseBean.onlinenum.toInt() >= limitDay) {
                    val propType = houseBean.propertype
                    val intent = Intent(this, PublishHouseActivity::class.java)
                    intent.putExtra("houseid", houseBean.id)
                    intent.putExtra("properType", propType)
                    intent.putExtra("tradeType", saleOrRent)
                    intent.putExtra("isPub", false)
                    // Request 200: an OK result marks the screen edited, adopts the returned id
                    // and refetches with the load dialog.
                    startActivityForResult(intent, 200)
                } else {
                    showToast("房源在线时间未满${limitDay}天，不能操作")
                }
            } else {
                val propType = houseBean.propertype
                val intent = Intent(this, PublishHouseActivity::class.java)
                intent.putExtra("houseid", houseBean.id)
                intent.putExtra("properType", propType)
                intent.putExtra("tradeType", saleOrRent)
                intent.putExtra("isPub", false)
                startActivityForResult(intent, 200)
            }
        }
        tv_house_detail_down.setOnClickListener {
            // Status "5" sends act "1" to list the house; any other status sends "-1" to delist
            // it.
            val upDownAct = if ("5" == houseBean.status) "1" else "-1"
            val upDownTip = if ("5" == houseBean.status) "确认上架？" else "确认下架？"
            if ("1" == houseBean.is_rec || "1" == houseBean.is_js) {
                if (houseBean.onlinenum.toInt() >= limitDay) {
                    alertUtils.showDialog_Cancel(upDownTip, DialogInterface.OnClickListener { _, _ ->
                        setHouseUpDown(upDownAct)
                    })
                } else {
                    showToast("房源在线时间未满${limitDay}天，不能操作")
                }
            } else {
                alertUtils.showDialog_Cancel(upDownTip, DialogInterface.OnClickListener { _, _ ->
                    setHouseUpDown(upDownAct)
                })
            }
        }
        // Uses the same online-day gate as edit and up/down before the delete confirmation.
        tv_house_detail_delete.setOnClickListener {
            if ("1" == houseBean.is_rec || "1" == houseBean.is_js) {
                if (houseBean.onlinenum.toInt() >= limitDay) {
                    alertUtils.showDialog_Cancel("确认删除？", DialogInterface.OnClickListener { _, _ ->
                        delHouse()
                    })
                } else {
                    showToast("房源在线时间未满${limitDay}天，不能操作")
                }
            } else {
                alertUtils.showDialog_Cancel("确认删除？", DialogInterface.OnClickListener { _, _ ->
                    delHouse()
                })
            }
        }
    }

    // GETs house/list with houseid and tradetype; first decides whether a load dialog appears, and
    // quiet refetches rely on the caller's dialog. Only the first returned item is used, and an
    // empty list leaves the screen as it was.
    private fun initHouseData(houseId: String, first: Boolean) {
        val rp = RequestParams()
        rp.put("houseid", houseId)
        rp.put("tradetype", tradetype)
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/list"), rp, object : HttpRequestUtil.RequestCallBack() {
            override fun requestStart() {
                if (first)
                    showLoadDialog()
            }

            override fun requestSuccess(json: String?, code: String?, message: String?) {
                val jsonBean = JSONObject.parseObject(json)
                // The response's "data" field is parsed as an array of HouseBean.
                val houseList = JSONObject.parseArray(jsonBean.getString("data"), HouseBean::class.java)
                if (houseList.isNotEmpty() && houseList.size > 0) {
                    houseBean = houseList[0]
                    // Later posts send this trade type, so they follow the fetched listing rather
                    // than the launch extra.
                    saleOrRent = houseList[0].tradetype
                    initView(houseList[0])
                }
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                closeLoadDialog()
                showToast(msg)
            }
        })
    }

    // Posts the certification act; on success it shows a toast chosen by act and refetches without
    // a new dialog, leaving the open one for initView to close.
    fun setReleaseHouse(houseId: String, act: String) {
        val rp = RequestParams()
        rp.put("houseid", houseId)
        rp.put("act", act)     //操作标识 1设为认证房 2取消
        rp.put("tradetype", saleOrRent)
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/setnormal"), rp, object : HttpRequestUtil.RequestCallBack() {
            override fun requestStart() {
                super.requestStart()
                showLoadDialog()
            }

            override fun requestSuccess(json: String, code: String, message: String) {
                if ("1" == act) {
                    showToast("认证房设置成功")
                } else if ("2" == act) {
                    showToast("取消认证成功")
                }
                initHouseData(houseId, false)
            }

            override fun requestFailure(failureType: Int, msg: String) {
                closeLoadDialog()
                showToast(msg)
            }
        })
    }

    // Sets (act "1") or cancels (act "2") runner-up status. desc is sent only when setting, and a
    // quiet refetch redraws the buttons on success.
    fun setHouseTop(houseId: String, isTop: Boolean, desc: String) {
        val rp = RequestParams()
        rp.put("houseid", houseId)
        if (isTop)
            rp.put("desc", desc)
        rp.put("act", if (isTop) "1" else "2")//操作标识 1榜眼房 2取消
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/tophouse"), rp, object : HttpRequestUtil.RequestCallBack() {
            override fun requestStart() {
                super.requestStart()
                showLoadDialog()
            }

            override fun requestSuccess(json: String?, code: String?, message: String?) {
                initHouseData(houseId, false)
                // The toast is shown right after starting the asynchronous refetch, not after it
                // finishes.
                showToast("${if (isTop) "设置" else "取消"}榜眼成功")
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                closeLoadDialog()
                showToast(msg)
            }
        })
    }

    fun setHouseUpDown(act: String) {
        // The id is captured before the request, so the result intent carries the id that was
        // acted on even if houseBean changes later.
        val id = houseBean.id
        val rp = RequestParams()
        rp.put("houseid", id)
        rp.put("act", act)//操作标识 -1下架 1上架
        rp.put("tradetype", saleOrRent)
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/updown"), rp, object : HttpRequestUtil.RequestCallBack() {
            override fun requestStart() {
                super.requestStart()
                showLoadDialog()
            }

            override fun requestSuccess(json: String?, code: String?, message: String?) {

                // msg_up 非空时弹出状态提示框，否则下架完成
                val mObject = JSONObject.parseObject(json)
                val msgUp = mObject.getString("msg_up")
                // An empty msg_up means the house went off or on: the caller receives action 104
                // with the house id and this screen finishes. Otherwise msg_up and msg_end are
                // shown in a status dialog and the screen stays open.
                if (TextUtils.isEmpty(msgUp)) {
                    showToast(if ("1" == act) "上架成功" else "下架成功")
                    closeLoadDialog()
                    val intent = Intent()
                    intent.putExtra("houseId", id)
                    intent.putExtra("action", 104)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    val msgEnd = mObject.getString("msg_end")
                    closeLoadDialog()
                    val dialog = CheckStatusDialog(this@HouseDetailActivity, msgUp, msgEnd)
                    dialog.show()
                }
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                showToast(msg)
                closeLoadDialog()
            }
        })
    }

    // Posts status "-1" to house/delhouse. On success it returns action 102 with the id and
    // closes; on failure it only shows the message. This request overrides no requestStart, so it
    // shows no load dialog of its own.
    fun delHouse() {
        val id = houseBean.id
        val rp = RequestParams()
        rp.put("houseid", id)
        rp.put("status", "-1")
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/delhouse"), rp, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                showToast("删除成功")
                val intent = Intent()
                intent.putExtra("houseId", id)
                intent.putExtra("action", 102)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                showToast(msg)
            }
        }, true)
    }

    // Returns false, with a toast, only when onlinenum is non-null, below limitDay, and is_rec or
    // is_js is "1". For example, with limitDay 7, onlinenum "3" and is_js "1" it is false, while
    // is_rec "2" and is_js "0" give true.
    private fun checkLimit(item: HouseBean): Boolean {
        if (item.onlinenum != null && item.onlinenum.toInt() < limitDay && ("1" == item.is_rec || "1" == item.is_js)) {
            showToast("房源在线时间未满${limitDay}天，不能操作")
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so a cancelled description or edit screen
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    if (data != null) {
                        // The description screen returns the house id and the entered desc, which
                        // are sent as a new runner-up setting.
                        setHouseTop(data.getStringExtra("houseId").toString(), true, data.getStringExtra("desc").toString())
                    }
                }
                200 -> {
                    if (data != null) {
                        isEdit = true
                        houseId = data.getStringExtra("houseId").toString()
                        // Refetches with a load dialog because the listing was changed on the edit
                        // screen.
                        initHouseData(data.getStringExtra("houseId").toString(), true)
                    }
                }
            }
        }
    }

    // The callback's taskEntity is ignored; the row is redrawn from this house's own task, and
    // nothing changes when it has none.
    override fun onProgress(taskEntity: VideoUpLoadManager.UploadTaskEntity, total: Int) {

        val houseTask = VideoUpLoadManager.getHouseTask(this, houseId)

        if (houseTask != null) {
            when (houseTask.state.msg) {
                "错误" -> {
                    tv_house_detail_video.text = "视频上传发生错误"
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                }
                "等待" -> {
                    tv_house_detail_video.text = "等待中..."
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                }
                "停止" -> {
                    tv_house_detail_video.text = "视上传任务停止"
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                }
                else -> {
                    tv_house_detail_video.text = "上传中..."
                    tv_house_detail_video.setTextColor(Color.parseColor("#ff999999"))
                    iv_house_detail_video.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onSuccess(taskEntity: VideoUpLoadManager.UploadTaskEntity?, total: Int) {
        // Reacts only once no task remains for this house, then refetches to show the server's
        // review status; the refetch is skipped when houseId is empty, but the toast still
        // appears.
        if (VideoUpLoadManager.getHouseTask(this, houseId) == null) {
            if ("" != houseId)
                initHouseData(houseId, false)
            showToast("上传视频成功")
        }
    }

    override fun onFailure(taskEntity: VideoUpLoadManager.UploadTaskEntity?, total: Int) {

        // Reports only while this house still has a task, using the failing task's title and, when
        // present, its message.
        val houseTask = VideoUpLoadManager.getHouseTask(this, houseId)

        if (houseTask != null) {
            showToast("上传${taskEntity!!.title}失败${if (TextUtils.isEmpty(taskEntity.message)) "" else ":${taskEntity.message}"}")
            tv_house_detail_video.text = "视频上传失败"
        }
    }

    override fun onCancel(taskEntity: VideoUpLoadManager.UploadTaskEntity?, total: Int) {
        // Compares the cancelled task's house id with this screen's, so cancellations of other
        // houses' uploads are ignored.
        if (taskEntity!!.houseId == houseId) {
            showToast("上传${taskEntity.title}视频已取消")
            tv_house_detail_video.text = "视频已取消"
        }
    }

    // Always returns RESULT_OK with houseId; action 101 is added only after a successful edit, so
    // the caller can tell a changed listing from a plain view.
    override fun onBackPressed() {
        if (isEdit) {
            val intent = Intent()
            intent.putExtra("houseId", houseId)
            intent.putExtra("action", 101)
            setResult(Activity.RESULT_OK, intent)
        } else {
            val intent = Intent()
            intent.putExtra("houseId", houseId)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    // Same result as the system back button, applied to the title bar's back button.
    override fun onHeadBackClick() {
        if (isEdit) {
            val intent = Intent()
            intent.putExtra("houseId", houseId)
            intent.putExtra("action", 101)
            setResult(Activity.RESULT_OK, intent)
        } else {
            val intent = Intent()
            intent.putExtra("houseId", houseId)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * 删除或更换房源视频
     */
    fun bindHouseVideo(deletevideoid: String, isChange: Boolean) {

        // Posts houseid and the video id to house/bindingvideo. On success only the delete case
        // (isChange = false) shows a toast, dismisses the video menu and refetches; on failure the
        // toast text depends on isChange.
        val rp = RequestParams()
        rp.put("houseid", houseId)
        rp.put("deletevideoid", deletevideoid)
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/bindingvideo"), rp, object : HttpRequestUtil.RequestCallBack() {

            override fun requestSuccess(json: String, code: String, message: String) {
                if (!isChange) {
                    showToast("删除成功")
                    if (multirowDialog.isShowing) {
                        multirowDialog.dismiss()
                    }
                    initHouseData(houseId, false)
                }
            }

            override fun requestFailure(failureType: Int, msg: String) {
                if (!isChange) {
                    showToast("删除失败")
                } else {
                    showToast("更换失败")
                }
            }
        })
    }

    // If the upload manager already has a task for this house, this offers a jump to
    // VideoUploadListActivity instead of picking a new file. Otherwise it shows a menu with album
    // selection only, which queues a fresh upload with an empty old-video id.
    fun newHouseDetailShow() {
        if (VideoUpLoadManager.existHouseTask(this, houseBean.id)) {
            alertUtils.showDialog_Cancel("该房源有未上传的视频,马上去查看?", DialogInterface.OnClickListener { _, _ ->
                startActivity(Intent(this@HouseDetailActivity, VideoUploadListActivity::class.java))
            })
        } else {
            // This menu is not stored in multirowDialog, so bindHouseVideo never dismisses it.
            MultiRowDialog(this)
                    .addItem("从手机相册选择", View.OnClickListener {
                        ImageUtils.showMediaSelector(this@HouseDetailActivity,
                                PictureMimeType.ofVideo(), 1, false, false, object : ImageUtils.OnSelectResultCallback {
                            override fun onSelectSuccess(list: MutableList<MediaEntity>?) {
                                val path = list!![0].mediaPath

                                //校验视频时长是否符合规范
                                val sec = TrimVideoUtil.getVideoTime(path)

                                if (sec < 60) {
                                    showToast("该视频时长低于1分钟，为保证视频质量，请上传1-10分钟的视频文件")
                                } else if (sec > 600) {
                                    showToast("该视频时长超过10分钟，请上传1-10分钟的视频文件")
                                } else {
                                    VideoUpLoadManager.addNewTask(this@HouseDetailActivity, houseBean.id, null, houseBean.title, path, 0, sec * 1000L, true, -1, true, null, "", null)
                                }
                            }
                        })
                    })
                    .show()

        }
    }
}
