/*
 * Shows a house listing passed in as an LjHouseBean, lets the user confirm its community, and
 * saves or publishes it to the server along with its pictures. On start, each picture url in the
 * bean is fetched with Glide, written to a temporary file and uploaded, and each successful upload
 * is stored in picMap at that picture's position. Publishing runs three posts in a chain:
 * house/publish returns a house id, house/relatecrawl links that id to the url extra, and
 * house/bindingimg attaches the uploaded pictures. The last step waits, through pendingBind and
 * downloadPicSize, until every picture has either uploaded or failed. Option lists from
 * house/prehousedata turn the bean's display text into the codes that the publish request sends.
 */
package com.ralsanex.esf.house.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.application.AppContext
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.home.fragment.HomePageFragment
import com.ralsanex.esf.house.bean.CommunityBean
import com.ralsanex.esf.house.bean.HouseManagerStatBean
import com.ralsanex.esf.house.bean.HouseOptionBean
import com.ralsanex.esf.house.bean.HousePicBean
import com.ralsanex.esf.house.bean.LjHouseBean
import com.ralsanex.esf.utils.Utils
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.ExpandableTextView
import com.ralsanex.esf.views.GridItemDecoration
import com.ralsanex.library.utils.AsyncImageLoader
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File
import java.util.TreeMap

import org.json.JSONObject

class PublishLjHouseActivity : TitleActivity() {

    /**
     * Built in initView over either the whole imgList or its first nine entries. The more-images
     * button later swaps in the full list.
     */
    private lateinit var adapter: ImageAdapter
    /**
     * Counts pictures that have settled: a failed Glide load, or an upload that succeeded or
     * failed. bindPicsWhenSettled compares it with imgList.size, so each picture must add exactly
     * one.
     */
    private var downloadPicSize = 0
    /**
     * Read from the intent in onCreate and used as non-null throughout. Its sn and fx picture
     * lists feed imgList.
     */
    private var houseBean: LjHouseBean? = null
    /**
     * Filled asynchronously by getPreHouseData. postHouseData refuses to send until its dic is
     * present.
     */
    private var optionBean: HouseOptionBean? = null
    /**
     * Listing url from the intent, sent to house/relatecrawl together with the new house id.
     */
    private var houseUrl: String?= ""
    /**
     * Empty until a community is matched by name in searchCommunity or picked in
     * SearchCommunityActivity. postHouseData refuses to publish while it is empty.
     */
    private var communityId: String? = ""
    /**
     * Id returned with the last generated description, sent back on the next house/helpdesc
     * request when present.
     */
    private var descId: String? = ""
    /**
     * Generated description. When non-empty it replaces the bean's house_desc in the publish
     * request.
     */
    private var newHouseDesc: String? = ""
    /**
     * Picture urls, with all sn ones first and then all fx ones, so a picture's position here
     * matches its key in picMap.
     */
    private val imgList = ArrayList<String>()
    private var floorData = java.util.HashMap<String, String>()
    /**
     * Uploaded pictures keyed by their position in imgList. Because it is a TreeMap, addPicParams
     * iterates in that position order even though uploads finish in any order.
     */
    private var picMap = TreeMap<Int, HousePicBean>()
    /** The picture binding that bindHouseUrl leaves waiting until every picture has settled. */
    private var pendingBind: (() -> Unit)? = null

    /**
     * The floor map is filled before anything reads it. initView starts the picture downloads and
     * the community search, and getPreHouseData loads the options that a post needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_publish_lj_house)
        houseUrl = intent.getStringExtra("url")
        // The cast needs this extra to be present, and the rest of the class relies on houseBean
        // being non-null.
        houseBean = intent.getSerializableExtra("houseBean") as LjHouseBean
        initPreData()
        initView()
        setListener()
        requestHouseNum()
        getPreHouseData()
    }

    private fun initPreData() {
        // Publish sends floorData[house_floor], so only these four labels give a floor code. Any
        // other label looks up null.
        floorData["高楼层"] = "-101"
        floorData["中楼层"] = "-102"
        floorData["低楼层"] = "-103"
        floorData["地下"] = "-104"
    }

    private fun initView() {
        // Fills the summary views from the bean, then queues the picture downloads and the
        // community lookup.
        houseBean?.run {
            setTitle(house_communityname)
            findViewById<TextView>(R.id.tv_community).text = house_communityname
            findViewById<TextView>(R.id.tv_trade_type).text =
                    if (house_tradetype == "1") "出售" else if (house_rent_type=="1") "整租" else "合租"
            findViewById<TextView>(R.id.tv_house_model).text =
                    getHtmlText("户型：", "${house_model_room}室$house_model_hall" + "厅")
            findViewById<TextView>(R.id.tv_area).text = getHtmlText("面积（㎡）：", house_buildingarea)
            if ("1" == house_tradetype) {
                findViewById<TextView>(R.id.tv_price).text = getHtmlText("售价：", "总价$house_price" + "万")
                findViewById<TextView>(R.id.tv_property_rights).text = getHtmlText("产权：", house_property_rights)
                findViewById<TextView>(R.id.tv_check_code).text = getHtmlText("房源核验码：", house_check_code)
            } else {
                findViewById<TextView>(R.id.tv_price).text = getHtmlText("租价：","$house_price_rent" + "元/月")
                findViewById<TextView>(R.id.tv_property_rights).text = getHtmlText("付款方式：", house_paymentreq)
                findViewById<TextView>(R.id.tv_check_code).visibility = View.GONE
                findViewById<View>(R.id.line_check_code).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_home_class).text = getHtmlText("类型：", house_home_class)
            // Fitment is appended with its separator only when present. For example, direction D,
            // floor F of T and fitment X give "D；F/T层；X", while an empty fitment gives "D；F/T层".
            var fitment = if (TextUtils.isEmpty(house_fitment)) "" else "；$house_fitment"
            findViewById<TextView>(R.id.tv_others).text = getHtmlText("其他：", "$house_direction；$house_floor/$house_total_floor" + "层" + fitment)
            findViewById<TextView>(R.id.tv_house_title).text = getHtmlText("房源标题：", house_title)
            findViewById<ExpandableTextView>(R.id.tv_house_desc).text = "房源描述：$house_desc"
            findViewById<ExpandableTextView>(R.id.tv_house_desc).setStartColor(5, Color.parseColor("#999999"))
            // Only descriptions longer than 35 characters get the shrink hint. getHouseDesc uses
            // the same threshold to keep such descriptions from being replaced.
            if (!TextUtils.isEmpty(this@PublishLjHouseActivity.houseBean!!.house_desc) && this@PublishLjHouseActivity.houseBean!!.house_desc.length > 35) {
                findViewById<ExpandableTextView>(R.id.tv_house_desc).setToShrinkHint("收起")
            }
            findViewById<TextView>(R.id.tv_vr_tag).visibility = if (house_vr != null && house_vr.size > 0) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.rv_image).run {
                // Three columns, with a 10dp gap between them.
                layoutManager = GridLayoutManager(this@PublishLjHouseActivity, 3)
                addItemDecoration(GridItemDecoration(Utils.dp2px(this@PublishLjHouseActivity, 10), 0))
            }
            // sn pictures are added before fx ones, and the fx index offset in uploadPic relies on
            // that order.
            if (house_pic_sn != null && house_pic_sn.size > 0) {
                imgList.addAll(house_pic_sn)
                downloadPic(house_pic_sn, "sn")
            }
            if (house_pic_fx != null && house_pic_fx.size > 0) {
                imgList.addAll(house_pic_fx)
                downloadPic(house_pic_fx, "fx")
            }
            // At most nine pictures are shown at first. For example, 12 pictures show 9 and reveal
            // the more-images button.
            if (imgList.size > 9) {
                findViewById<TextView>(R.id.tv_more_image).visibility = View.VISIBLE
                adapter = ImageAdapter(imgList.subList(0, 9))
            } else {
                adapter = ImageAdapter(imgList)
            }
            findViewById<RecyclerView>(R.id.rv_image).adapter = adapter

            // Matching the bean's community name can fill communityId without the user picking
            // one.
            searchCommunity(houseBean!!.house_communityname)
        }
    }

    private fun setListener() {
        // Opens the community picker. Its result comes back through onActivityResult with request
        // code 100.
        findViewById<TextView>(R.id.tv_community).setOnClickListener {
            houseBean?.run {
                val intent = Intent(this@PublishLjHouseActivity, SearchCommunityActivity::class.java)
                intent.putExtra("propertype", "1")
                intent.putExtra("tradetype", "1")
                startActivityForResult(intent, 100)
            }
        }

        findViewById<ExpandableTextView>(R.id.tv_house_desc).setExpandListener(object : ExpandableTextView.OnExpandListener {
            override fun onExpand(view: ExpandableTextView?) {
            }

            // Shrinking the description asks for a new generated one, passing isChange as true.
            override fun onShrink(view: ExpandableTextView?) {
                getHouseDesc(true)
            }
        })

        // Swaps the full list into the adapter. The button is only visible when more than nine
        // pictures hid the rest.
        findViewById<TextView>(R.id.tv_more_image).setOnClickListener {
            adapter.setNewData(imgList)
            findViewById<TextView>(R.id.tv_more_image).visibility = View.GONE
        }

        // "2" saves and "1" publishes. The value is sent as pub and also picks the success message
        // at the end of the chain.
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            postHouseData("2")
        }
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            postHouseData("1")
        }
    }

    /**
     * Each url loads as a bitmap in the background through submit(), and the listener does the
     * rest of the work. index is the position inside this list, not inside imgList.
     */
    private fun downloadPic(list: ArrayList<String>, picType: String) {
        for ((index, url) in list.withIndex()) {
            Glide.with(this).asBitmap().load(url).addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // A failed load counts as settled, so the bind can still go ahead without this
                    // picture.
                    downloadPicSize++
                    bindPicsWhenSettled()
                    return false
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (resource != null) {
                        // The file name joins the current millis, the picture type and the index,
                        // for example <millis>fx2.jpg, so pictures from the same list don't
                        // collide.
                        val filePath = AppContext.getImageFolderPath() + System.currentTimeMillis() + picType + index + ".jpg"
                        Utils.saveBitmapFile(resource, filePath, false)
                        uploadPic(filePath, index, picType)
                    }
                    // Returning false lets Glide finish the request normally.
                    return false
                }
            }).submit()
        }
    }

    /**
     * Posts the file as Filedata together with its type. The temporary file is deleted on either
     * outcome, and the settled count goes up once.
     */
    private fun uploadPic(filePath: String, index: Int, picType: String) {
        val params = RequestParams()
        params.put("pictype", picType)
        params.put("Filedata", File(filePath))
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/uploadpic"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                downloadPicSize++
                Utils.deleteFile(filePath)
                val bean = JSON.parseObject(json, HousePicBean::class.java)
                if (bean != null) {
                    bean.type = picType
                    if (picType == "sn") {
                        picMap[index] = bean
                    } else {
                        // fx pictures are keyed after all sn ones. With 3 sn pictures, fx index 1
                        // is stored under key 4, which is its position in imgList.
                        picMap[index + (houseBean!!.house_pic_sn?.size ?: 0)] = bean
                    }
                }
                // A response that does not parse still counts as settled, so that picture is
                // simply left out of the bind.
                bindPicsWhenSettled()
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                downloadPicSize++
                Utils.deleteFile(filePath)
                bindPicsWhenSettled()
            }
        })
    }

    /**
     * Checks that a community is chosen and the options are loaded. It then sends the bean's
     * fields, converting option fields from display text to codes, and starts the publish chain.
     */
    private fun postHouseData(pub: String) {
        if (TextUtils.isEmpty(communityId)) {
            showToast("请选择小区")
            return
        }
        // Without options, a tap only re-requests them, and the user has to tap again once they
        // arrive.
        if (optionBean == null || optionBean?.dic == null ) {
            getPreHouseData()
            return
        }
        // The dialog stays open until the last step of the chain succeeds or any step fails.
        showLoadDialog("请稍后...")
        val params = RequestParams()
        params.put("pub", pub)
        houseBean?.run {
            params.put("house_innercode", "111111")
            params.put("house_tradetype", house_tradetype)
            params.put("house_propertype", house_propertype)
            params.put("house_check_code", house_check_code)
            params.put("house_check_code_qr", house_check_code_qr)
            params.put("house_buildingarea", house_buildingarea)
            params.put("house_fitment",parsePreData(optionBean!!.dic.house_fitment, house_fitment, false))
            params.put("house_direction", parsePreData(optionBean!!.dic.house_direction, house_direction, false))
            params.put("house_title", house_title)
            params.put("house_desc", if (TextUtils.isEmpty(newHouseDesc)) house_desc else newHouseDesc)
            params.put("house_model_room", house_model_room)
            params.put("house_model_hall", house_model_hall)
            params.put("house_community_id", communityId)
            // The name is taken from the view, which shows the picked community rather than the
            // bean's original name.
            params.put("house_communityname",findViewById<TextView>(R.id.tv_community).text.toString())
            if (house_vr != null && house_vr.size > 0) {
                params.put("vr_url", house_vr[0])
            }
            // Property type "2" sends the floor as villa floor text. Other types send the floor
            // code from floorData, the total floors and the home class.
            if (houseBean!!.house_propertype == "2") {
                params.put("house_villa_floor", house_floor)
                params.put("house_villa_class", "1")
            } else {
                params.put("house_floor", floorData[house_floor])
                params.put("house_total_floor", house_total_floor)
                params.put("house_home_class",
                        parsePreData(optionBean!!.dic.house_home_class, house_home_class, false))
            }
            // Trade type "2" sends payment, deposit, rent type and monthly rent. Any other trade
            // type sends only the sale price.
            if(house_tradetype=="2"){
                params.put("house_paymentreq", parsePreData(optionBean!!.dic.house_paymentreq, house_paymentreq, false))
                params.put("house_depositreq", parsePreData(optionBean!!.dic.house_depositreq, house_depositreq, false))
                params.put("house_rent_type",house_rent_type)
                params.put("house_price_rent",house_price_rent)
            }else{
                params.put("house_price",house_price)
            }
        }

        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/publish"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                // The house id from the response starts the second step.
                val houseid = JSONObject(json).optString("houseid")
                bindHouseUrl(houseid, pub)
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                showToast("发布房源失败: $msg")
                closeLoadDialog()
            }
        })
    }

    /**
     * Hides the publish button, leaving only save, when the cached user's isup is 0, or else when
     * the server's stats report isup of 0 or less. On failure, only the cached-user check applies.
     */
    private fun requestHouseNum() {
        val params = RequestParams()
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/housenum"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                val bean = JSON.parseObject(json, HouseManagerStatBean::class.java)
                if (HomePageFragment.userBean != null && HomePageFragment.userBean!!.isup == 0) {
                    findViewById<TextView>(R.id.tv_publish).visibility = View.GONE

                } else if (bean != null && bean.isup <= 0) {
                    findViewById<TextView>(R.id.tv_publish).visibility = View.GONE
                }
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                if (HomePageFragment.userBean != null && HomePageFragment.userBean!!.isup == 0) {
                    findViewById<TextView>(R.id.tv_publish).visibility = View.GONE
                }
            }
        })
    }

    /**
     * With isKey false, maps a display name to its code; with isKey true, maps a code to its name.
     * Empty data or no match falls back to the first entry, so the list must not be empty.
     * Example: entries named A with code 1 and B with code 2, with data B, give 2, while data C
     * gives 1.
     */
    private fun parsePreData(list: ArrayList<HouseOptionBean.OptionEntity>, data: String?, isKey: Boolean): String? {
        var selectCode = if (isKey) list[0].name else list[0].code
        if (!TextUtils.isEmpty(data)) {
            for (entity in list) {
                if (isKey) {
                    if (data == entity.code) {
                        return entity.name
                    }
                } else {
                    if (data == entity.name) {
                        return entity.code
                    }
                }
            }
        }
        return selectCode
    }

    /**
     * Looks up communities by the bean's name and takes the first one whose name matches exactly.
     * On a match it sets communityId and asks for a generated description. No match, or a failed
     * request, leaves communityId as it was.
     */
    private fun searchCommunity(communityName: String?) {
        if (TextUtils.isEmpty(communityName)) {
            return
        }
        val params = RequestParams()
        params.put("key", communityName)
        params.put("propertype", houseBean!!.house_propertype)
        params.put("tradetype", houseBean!!.house_tradetype)
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/getCommunity"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                val list = JSON.parseArray(json, CommunityBean::class.java)
                if (list != null && list.size > 0) {
                    for (bean in list) {
                        if (communityName == bean.name) {
                            communityId = bean.sina_id
                            getHouseDesc(false)
                            break
                        }
                    }
                }
            }

            override fun requestFailure(failureType: Int, msg: String?) {

            }
        })
    }

    /**
     * Second step: links the new house id to houseUrl. With no pictures the chain ends here;
     * otherwise the picture bind waits in pendingBind.
     */
    private fun bindHouseUrl(houseid: String, pub: String) {
        val params = RequestParams()
        params.put("houseid", houseid)
        params.put("url", houseUrl)
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/relatecrawl"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                if (imgList.size > 0) {
                    // Binds now if every picture has settled, else once the last one does.
                    pendingBind = { bindHousePic(houseid, pub) }
                    bindPicsWhenSettled()
                } else {
                    showToast(if (pub == "1") "发布成功" else "保存成功")
                    closeLoadDialog()
                    finish()
                }
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                showToast("关联房源失败: $msg")
                closeLoadDialog()
            }
        })
    }

    /**
     * Runs the waiting bind, at most once, when every picture has settled. Glide calls back on its
     * own threads, so this runs on the UI thread.
     */
    private fun bindPicsWhenSettled() {
        runOnUiThread {
            val bind = pendingBind
            if (bind != null && downloadPicSize == imgList.size) {
                // Clearing the slot before calling it keeps a later settle from binding again.
                pendingBind = null
                bind()
            }
        }
    }

    /**
     * Final step: attaches the uploaded sn and fx pictures to the house id, then closes the
     * activity on success.
     */
    private fun bindHousePic(houseid: String, pub: String) {
        val params = RequestParams()
        params.put("houseid", houseid)
        params.put("pixcover", "0|sn")
        addPicParams(params,"sn")
        addPicParams(params,"fx")
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/bindingimg"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                showToast(if (pub == "1") "发布成功" else "保存成功")
                closeLoadDialog()
                finish()
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                showToast("绑定图片失败: $msg")
                closeLoadDialog()
            }
        })
    }

    /**
     * Joins the fields of each picture of the given type into pipe-separated strings, in picMap
     * key order, so the nth entry of every string belongs to the same picture. Example: two sn
     * pictures with ids 7 and 9 give sn_picid "7|9" and sn_fromtype "2|2". A type with no pictures
     * still sends each key, with an empty string.
     */
    private fun addPicParams(mParams: RequestParams, type: String) {
        val picId = StringBuilder()
        val picMd5 = StringBuilder()
        val picExt = StringBuilder()
        val picTypes = StringBuilder()
        val picH = StringBuilder()
        val picS = StringBuilder()
        val fromTypes = StringBuilder()
        for (key in picMap.keys) {
            val housePicBean :HousePicBean = picMap[key]!!
            if (housePicBean.type == type) {
                picId.append("|").append(housePicBean.pic_id)
                picMd5.append("|").append(housePicBean.md5)
                picExt.append("|").append(housePicBean.ext)
                picTypes.append("|").append(type)
                picH.append("|").append(housePicBean.h)
                picS.append("|").append(housePicBean.s)
                fromTypes.append("|").append("2")
            }
        }
        // Each field was built with a leading separator, and dropping the first character removes
        // it.
        if (picId.isNotEmpty()) picId.deleteCharAt(0)
        if (picMd5.isNotEmpty()) picMd5.deleteCharAt(0)
        if (picExt.isNotEmpty()) picExt.deleteCharAt(0)
        if (picTypes.isNotEmpty()) picTypes.deleteCharAt(0)
        if (picH.isNotEmpty()) picH.deleteCharAt(0)
        if (picS.isNotEmpty()) picS.deleteCharAt(0)
        if (fromTypes.isNotEmpty()) fromTypes.deleteCharAt(0)

        mParams.put("${type}_fromtype", fromTypes.toString())
        mParams.put("${type}_picid", picId.toString())
        mParams.put("${type}_picmd5", picMd5.toString())
        mParams.put("${type}_picext", picExt.toString())
        mParams.put("${type}_pictype", picTypes.toString())
        mParams.put("${type}_h", picH.toString())
        mParams.put("${type}_s", picS.toString())
    }

    /**
     * Loads the option lists for the bean's property and trade type. A failure leaves optionBean
     * null, so the next post request asks for them again.
     */
    private fun getPreHouseData() {
        val params = RequestParams()
        params.put("propertype", houseBean?.house_propertype)
        params.put("tradetype", houseBean?.house_tradetype)
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/prehousedata"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                optionBean = com.alibaba.fastjson.JSONObject.parseObject(json, HouseOptionBean::class.java)
            }

            override fun requestFailure(failureType: Int, msg: String?) {

            }
        })
    }

    /**
     * Requests a generated description built from the house's details. It is skipped when the bean
     * already has a description longer than 35 characters.
     */
    private fun getHouseDesc(isChange: Boolean) {
        if (!TextUtils.isEmpty(houseBean!!.house_desc) && houseBean!!.house_desc.length > 35){
            return
        }
        val params = RequestParams()
        if (!TextUtils.isEmpty(descId)) {
            params.put("_id", descId)
        }
        houseBean?.run {
            params.put("house_community_id", communityId)
            params.put("house_propertype", house_propertype)
            params.put("house_tradetype", house_tradetype)
            params.put("house_buildingarea", house_buildingarea)
            params.put("house_direction", house_direction)
            params.put("house_model_room", house_model_room)
            params.put("house_model_hall", house_model_hall)
            // Rentals send the monthly rent and others send the sale price. Villas send the floor
            // text alone, and others send floor and total floors.
            if (houseBean!!.house_tradetype == "2") {
                params.put("house_price_rent", house_price_rent)
            } else {
                params.put("house_price", house_price)
            }
            if (houseBean!!.house_propertype == "2") {
                params.put("house_villa_floor", house_floor)
            } else {
                params.put("house_floor", house_floor)
                params.put("house_total_floor", house_total_floor)
            }
        }
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/helpdesc"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                val jsonObject = JSONObject(json)
                descId = jsonObject.optString("_id")
                newHouseDesc = jsonObject.optString("content")
                // The shown text keeps the label prefix, and isChange is passed on as 1 or 0.
                findViewById<ExpandableTextView>(R.id.tv_house_desc).updateForRecyclerView("房源描述：$newHouseDesc", 0, if (isChange) 1 else 0)
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                showToast(msg)
            }
        })
    }

    /**
     * Renders the label in grey followed by the value. The value is inserted into the HTML as is,
     * so any markup characters in it are interpreted.
     */
    private fun getHtmlText(s1: String, s2: String): CharSequence? {
        return Html.fromHtml("<Font color='#999999'>$s1</Font>$s2")
    }

    /**
     * Only the picker started with code 100 is handled. A picked community replaces communityId,
     * the shown name and the title, then a description is requested for it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            val bean = data.getSerializableExtra("community") as CommunityBean
            communityId = bean.sina_id
            findViewById<TextView>(R.id.tv_community).text = bean.name
            setTitle(bean.name)
            getHouseDesc(false)
        }
    }

    /**
     * Shows one rounded image per url, loaded through AsyncImageLoader.
     */
    class ImageAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_lianjia_image, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            AsyncImageLoader.getInstance(mContext).displayImage(item, helper.getView<RoundedImageView>(R.id.image))
        }
    }
}
