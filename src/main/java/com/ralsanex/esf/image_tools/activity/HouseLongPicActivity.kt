/*
 * Builds a shareable long image of a house listing from the edit settings and picture list passed
 * in the launching intent. It fills the page's info, map, rent and agent sections, then stitches
 * the local pictures into one tall bitmap on a background AsyncTask. When stitching ends,
 * onPostExecute shows the result and sends message 100 to handler, which snapshots the whole
 * ScrollView into createBitmap; later share clicks pass that snapshot to PosterShareDialog. If a
 * HouseBean extra is present, it also posts a share record and fetches descriptions that
 * loadNextDec cycles through in the EditText. loadImage shrinks any bitmap taller than the GL
 * maximum texture size, which the EGL helpers query.
 */
package com.ralsanex.esf.image_tools.activity

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.opengl.EGL14
import android.opengl.GLES10
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.ralsanex.esf.R
import com.ralsanex.esf.application.AppContext
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.bean.HouseEditBean
import com.ralsanex.esf.image_tools.bean.HousePicBean
import com.ralsanex.esf.image_tools.dialog.PosterShareDialog
import com.ralsanex.esf.login.bean.UserBean
import com.ralsanex.esf.utils.ImageUtils
import com.ralsanex.esf.utils.MobclickAgent
import com.ralsanex.esf.utils.Utils
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.library.utils.AsyncImageLoader
import com.ralsanex.library.utils.SysUtils
import com.ralsanex.library.views.AutoFitTextView
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File
import java.io.Serializable

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

class HouseLongPicActivity : TitleActivity() {
    /**
     * Stays empty unless the intent carries a HouseBean extra; it is then the id used for the
     * description request.
     */
    var houseId = ""
    var houseBean: HouseBean? = null
    //长图截图图片
    lateinit var createBitmap: Bitmap
    /**
     * Target width in pixels that every stitched picture is scaled to, set once in initData before
     * the AsyncTask starts.
     */
    var screenWidth: Int = 0
    lateinit var housePicList: ArrayList<HousePicBean>
    lateinit var houseEditBean: HouseEditBean
    /**
     * Descriptions returned by the poster/housedes request; stays empty if that request fails or
     * no HouseBean was passed, so switching then does nothing.
     */
    private var decList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_house_long_pic)
        setTitle("房源长图")
        initData()
        initListener()
    }

    private fun initData() {
        // Display width minus 40dp of margin, e.g. a 1080px display at density 2 gives 1080 - 80 =
        // 1000px.
        screenWidth = SysUtils.getDisplayWidth(this) - Utils.dp2px(this, 40)

        // Both extras are cast to non-null types, so a launch without HouseInfo or HousePic makes
        // the cast throw.
        houseEditBean = intent.getSerializableExtra("HouseInfo") as HouseEditBean
        housePicList = intent.getSerializableExtra("HousePic") as ArrayList<HousePicBean>
        // Only with a HouseBean does the screen record the share, fetch switchable descriptions
        // and show the map and rent sections; otherwise the else branch fills a default
        // self-introduction.
        if (intent.getSerializableExtra("HouseBean") != null) {
            houseBean = intent.getSerializableExtra("HouseBean") as HouseBean
            addShareRecode(houseBean!!)
            houseId = houseBean!!.id
            findViewById<TextView>(R.id.tv_change_long_pic_desc).visibility = View.VISIBLE

            //获取描述
            val params = RequestParams()
            params.put("houseid", houseId)
            params.put("tradetype", houseBean!!.tradetype)
            // On success the JSON array replaces decList, and loadNextDec then shows an entry; the
            // EditText starts empty, so indexOf gives -1 and the first entry is shown. Failure
            // leaves everything unchanged.
            HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/housedes"), params, object : HttpRequestUtil.RequestCallBack() {

                override fun requestSuccess(json: String, code: String, message: String) {
                    val list = JSONObject.parseArray(json)
                    decList.clear()
                    decList.addAll(list.toJavaList(String::class.java))
                    loadNextDec()
                }

                override fun requestFailure(failureType: Int, msg: String) {
                }
            })


            // Compared with == true so a null showMap counts as false; the static map image is
            // centred on and marked at the "x,y" coordinate pair of the house.
            if (houseEditBean.showMap == true) {
                findViewById<RelativeLayout>(R.id.rl_house_pic_map1).visibility = View.VISIBLE
                var location = houseBean!!.baidu_x + "," + houseBean!!.baidu_y
                val mapPath = "http://api.map.baidu.com/staticimage?center=" + location +
                        "&width=400&height=300&zoom=16&markerStyles=m&markers=" + location
                AsyncImageLoader.getInstance(this).displayImage(mapPath, findViewById<ImageView>(R.id.iv_map1));
                findViewById<TextView>(R.id.tv_map_address1).setText(houseBean!!.housesite)
            } else {
                findViewById<RelativeLayout>(R.id.rl_house_pic_map1).visibility = View.GONE
            }

            // Each recognised label reveals its own row; unknown labels are ignored, and a null or
            // empty list hides the whole rent section.
            if (houseEditBean.select_rent_support != null) {
                if(houseEditBean.select_rent_support.size>0){
                    findViewById<LinearLayout>(R.id.ll_rent_info1).visibility = View.VISIBLE
                    for (item in houseEditBean.select_rent_support) {
                        if ("拎包入住" == item) {
                            findViewById<RelativeLayout>(R.id.rl_linbao1).visibility = View.VISIBLE
                        }
                        if ("独立卫生间" == item) {
                            findViewById<RelativeLayout>(R.id.rl_duwei1).visibility = View.VISIBLE
                        }
                        if ("可做饭" == item) {
                            findViewById<RelativeLayout>(R.id.rl_zuofan1).visibility = View.VISIBLE
                        }
                        if ("24小时热水" == item) {
                            findViewById<RelativeLayout>(R.id.rl_reshui1).visibility = View.VISIBLE
                        }
                        if ("独立阳台" == item) {
                            findViewById<RelativeLayout>(R.id.rl_yangtai1).visibility = View.VISIBLE
                        }
                    }
                }else{
                    findViewById<LinearLayout>(R.id.ll_rent_info1).visibility = View.GONE
                }

            } else {
                findViewById<LinearLayout>(R.id.ll_rent_info1).visibility = View.GONE
            }


        } else {
            // Prefills a description ending in the user's mobile number and moves the cursor to
            // its end; the copy icon is set blue because the text is not empty.
            val mUserBean: UserBean = AppContext.userbean
            findViewById<EditText>(R.id.et_long_pic_desc).setText("你好，本人有丰富的房产从业经验，了解小区配套及未来发展规划，买房卖房请联系我 " + mUserBean.mobile)
            findViewById<EditText>(R.id.et_long_pic_desc).setSelection(findViewById<EditText>(R.id.et_long_pic_desc).text.toString().length)
            findViewById<ImageView>(R.id.iv_long_house_copy).setImageResource(R.mipmap.btn_copy_blue)
            findViewById<TextView>(R.id.tv_change_long_pic_desc).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_house_pic_map1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_rent_info1).visibility = View.GONE
        }

        // The info block is hidden only when all four of address, type, price and area are empty.
        val hideInfo = TextUtils.isEmpty(houseEditBean.address) && TextUtils.isEmpty(houseEditBean.houseTypeValue)
                && TextUtils.isEmpty(houseEditBean.housePriceValue) && TextUtils.isEmpty(houseEditBean.area)
        if (hideInfo) {
            findViewById<LinearLayout>(R.id.ll_info_edit).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_info_edit).visibility = View.VISIBLE
        }

        // Checks null rather than emptiness, so an empty address still shows an empty row.
        if (houseEditBean.address != null) {
            findViewById<TextView>(R.id.tv_house_info_address).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_house_info_address).text = houseEditBean.address
        } else {
            findViewById<TextView>(R.id.tv_house_info_address).visibility = View.GONE
        }

        // Joins up to three parts, putting "  |  " only between parts that exist; e.g. with only
        // area "89" the text is "面积  " in the white colour followed by "89平米" in the orange one.
        var builder = SpannableStringBuilder()
        val textColor = ContextCompat.getColor(this@HouseLongPicActivity, R.color.white)
        val highlightColor = ContextCompat.getColor(this@HouseLongPicActivity, R.color.color_orange)
        if (houseEditBean.houseTypeValue != null) {
            builder.append(buildSpan(houseEditBean.houseTypeKey + "  ", textColor))
            builder.append(buildSpan(houseEditBean.houseTypeValue, highlightColor))
        }
        //面积
        if (!TextUtils.isEmpty(houseEditBean.area)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(buildSpan("  |  ", textColor))
            }
            builder.append(buildSpan("面积  ", textColor))
            builder.append(buildSpan(houseEditBean.area + "平米", highlightColor))
        }
        //价格
        if (houseEditBean.housePriceValue != null) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(buildSpan("  |  ", textColor))
            }
            builder.append(buildSpan(houseEditBean.housePriceKey + "  ", textColor))
            builder.append(buildSpan(houseEditBean.housePriceValue + houseEditBean.housePriceUnit, highlightColor))
        }
        // When none of the three parts applied, the auto-fit text view is hidden instead of
        // showing an empty line.
        if (builder.isNotEmpty()) {
            findViewById<AutoFitTextView>(R.id.tv_auto_house_info).setText(builder)
        } else {
            findViewById<AutoFitTextView>(R.id.tv_auto_house_info).visibility = View.GONE

        }

        // The agent card always shows the logged-in user from AppContext.userbean, whether or not
        // a HouseBean was passed.
        findViewById<TextView>(R.id.tv_house_manager_name1).text = AppContext.userbean.realname
        findViewById<TextView>(R.id.tv_house_manager_company1).text = AppContext.userbean.companyname
        Glide.with(this)
                .load(AppContext.userbean.face_photo)
                .into(findViewById<RoundedImageView>(R.id.iv_house_manager1))

        // Stitching starts after all views above are filled, so the ScrollView snapshot taken
        // later in handler includes them.
        val editPicAsyncTask = EditPicAsyncTask()
        editPicAsyncTask.execute(housePicList)
    }


    /**
     * The new builder holds only content, so the span runs from 0 to its end; EXCLUSIVE_INCLUSIVE
     * also colours text typed at the end of that range.
     */
    private fun buildSpan(content: String, color: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(content)
        builder.setSpan(ForegroundColorSpan(color), builder.length - content.length, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }

    private fun initListener() {
        // Hides the keyboard on any touch of the root and returns false so the touch still reaches
        // the children.
        findViewById<LinearLayout>(R.id.ll_longpic_root).setOnTouchListener { v, event ->
            Utils.hideInputMethod(v)
            false
        }

        findViewById<ImageView>(R.id.iv_long_house_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val editable: Editable = findViewById<EditText>(R.id.et_long_pic_desc).text
                // Copies only when the description is not empty, matching the grey icon shown for
                // empty text.
                if (editable.length > 0) {
                    Utils.copyText(this@HouseLongPicActivity, findViewById<EditText>(R.id.et_long_pic_desc).text)
                    showToast("房源描述复制成功,请前往朋友圈长按粘贴")
                    MobclickAgent.onEvent(applicationContext, "LongImage_DescriptionCopy")
                }
            }

        })
        // Moves the EditText to the next fetched description, wrapping to the first after the
        // last.
        findViewById<TextView>(R.id.tv_change_long_pic_desc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(applicationContext, "LongImage_DescriptionSwitch")
                loadNextDec()
            }
        })

        findViewById<EditText>(R.id.et_long_pic_desc).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Keeps the copy icon in step with the text: grey when empty or null, blue otherwise.
            override fun afterTextChanged(p0: Editable?) {
                findViewById<ImageView>(R.id.iv_long_house_copy).setImageResource(
                        if (p0 == null || "" == p0.toString()) R.mipmap.btn_copy_gray else R.mipmap.btn_copy_blue)
            }

        })

        // Opens BrowseHouseLongPicActivity with the same data; the HouseBean is forwarded only
        // when the launching intent had one, and the pictures go under the key "housePicList".
        findViewById<LinearLayout>(R.id.ll_sv_long_pic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                if (getIntent().getSerializableExtra("HouseBean") != null) {
                    intent.putExtra("HouseBean", houseBean as Serializable?)
                }
                intent.putExtra("housePicList", housePicList)
                intent.putExtra("HouseInfo", houseEditBean)
                intent.setClass(this@HouseLongPicActivity, BrowseHouseLongPicActivity::class.java)
                this@HouseLongPicActivity.startActivity(intent)
            }
        })

        // createBitmap is lateinit, so this relies on onPostExecute or handler having assigned it;
        // the two branches differ only in whether setHouseBean is called.
        findViewById<Button>(R.id.bt_longpic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MobclickAgent.onEvent(applicationContext, "LongImage_Share")
                if (houseBean != null) {
                    PosterShareDialog.build(this@HouseLongPicActivity, PosterShareDialog.ShareType.LONG)
                            .setOnlyImg(true)
                            .setHouseBean(houseBean)
                            .setShareImg(createBitmap)
                            .setSaveImgButton(0)
                            .show()
                } else {
                    PosterShareDialog.build(this@HouseLongPicActivity, PosterShareDialog.ShareType.LONG)
                            .setOnlyImg(true)
                            .setShareImg(createBitmap)
                            .setSaveImgButton(0)
                            .show()
                }
            }

        })
    }

    /**
     * Fire-and-forget POST to poster/record with the house id, trade type and a fixed sharetype of
     * "3"; the null callback means the result is not handled.
     */
    private fun addShareRecode(houseBean: HouseBean) {
        //上传埋点接口
        val params = RequestParams()
        params.put("houseid", houseBean.id)
        params.put("tradetype", houseBean.tradetype)
        params.put("sharetype", "3")

        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("poster/record"), params, null, false)

    }


    /**
     * Scales the first picture to screenWidth keeping its aspect ratio, e.g. 2000x1500 at width
     * 1000 gives height 1000*1500/2000 = 750, drawn over white. Returns null if screenWidth is 0
     * or less.
     */
    private fun handleOneBitmap(screenWidth: Int, decodeFile: Bitmap): Bitmap? {

        if (screenWidth <= 0) {
            return null
        }
        val newHeight = screenWidth * decodeFile.height / decodeFile.width
        val newBitmap = Bitmap.createBitmap(screenWidth, newHeight, Bitmap.Config.RGB_565)
        val bign2_newm2 = getNewSizeBitmap(decodeFile, screenWidth, newHeight)
        val cas = Canvas(newBitmap)
        cas.drawColor(Color.WHITE)
        cas.drawBitmap(bign2_newm2, 0f, 0f, null)
        return newBitmap
    }

    /**
     * Appends newm below bign with a 4dp white gap, scaling newm to bign's width first. E.g. bign
     * 1000x750 and newm 800x600 gives newm height 600*1000/800 = 750 and a result of 1000 x (750 +
     * 750 + 4dp).
     */
    private fun newBitmap(bign: Bitmap, newm: Bitmap): Bitmap {
        val bign_width: Int = bign.getWidth()
        val newBitmap: Bitmap
        if (newm.getWidth() != bign_width) {
            // Integer multiplication before division keeps the truncation to one step; the result
            // height grows with every appended picture.
            val newHeight = newm.getHeight() * bign_width / newm.getWidth()
            newBitmap = Bitmap.createBitmap(bign_width, bign.getHeight() + newHeight + Utils.dp2px(this, 4),
                    Bitmap.Config.RGB_565)
            val cas = Canvas(newBitmap)
            cas.drawColor(Color.WHITE)
            val bign2_newm2: Bitmap = getNewSizeBitmap(newm, bign_width, newHeight)
            cas.drawBitmap(bign, 0f, 0f, null)
            cas.drawBitmap(bign2_newm2, 0f, bign.getHeight().toFloat() + Utils.dp2px(this, 4), null)
        } else {
            // Same width needs no scaling, so newm is drawn as is below the gap.
            newBitmap = Bitmap.createBitmap(bign_width, bign.getHeight() + newm.getHeight() + Utils.dp2px(this, 4),
                    Bitmap.Config.RGB_565)
            val cas = Canvas(newBitmap)
            cas.drawColor(Color.WHITE)
            cas.drawBitmap(bign, 0f, 0f, null)
            cas.drawBitmap(newm, 0f, bign.getHeight().toFloat() + Utils.dp2px(this, 4), null)
        }

        return newBitmap
    }

    /**
     * Scales x and y separately to exactly newWidth x newHeight; callers pass a height that keeps
     * the aspect ratio, and the true flag turns on filtering.
     */
    private fun getNewSizeBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val scaleWidth = newWidth.toFloat() / bitmap.getWidth()
        val scaleHeight = newHeight.toFloat() / bitmap.getHeight()
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
    }

    /**
     * Message 100 is sent by onPostExecute; handling it here instead of in that method defers the
     * snapshot until onPostExecute has returned.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {

                // Shows tv_house_long_pic only when the snapshot height plus 20dp exceeds that
                // view's on-screen y position, and closes the loading dialog opened in
                // onPreExecute.
                val phLong = Utils.dp2px(this@HouseLongPicActivity, 20)
                val location = IntArray(2)
                findViewById<TextView>(R.id.tv_house_long_pic).getLocationOnScreen(location)
                // Overwrites the stitched bitmap with a snapshot of the whole scroll content,
                // which is what the share button then uses.
                createBitmap = getScrollViewBitmap(findViewById<ScrollView>(R.id.sv_long_house_pic))

                if (createBitmap.height + phLong > location[1]) {
                    findViewById<TextView>(R.id.tv_house_long_pic).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_house_long_pic).visibility = View.GONE
                }
                closeLoadDialog()
            }
        }
    }

    /**
     * Sums the heights of all ScrollView children, not only the visible part, and draws the view
     * into a bitmap of that height so off-screen content is captured.
     */
    fun getScrollViewBitmap(scrollView: ScrollView): Bitmap {
        var h = 0
        val bitmap: Bitmap
        var i = 0
        while (i < scrollView.getChildCount()) {
            h += scrollView.getChildAt(i).height
            i++
        }
        bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }

    /**
     * Finds the current text in decList and shows the next entry; e.g. with three entries and the
     * third shown, next is 3, which is out of range, so it wraps to entry 0. Text not in the list
     * gives 0, the first entry.
     */
    private fun loadNextDec() {
        if (decList.isNotEmpty()) {
            val next = decList.indexOf(findViewById<EditText>(R.id.et_long_pic_desc).text.toString()) + 1
            if (next >= 0 && decList.size > next) {
                findViewById<EditText>(R.id.et_long_pic_desc).setText(decList.get(next))
            } else if (decList.size > 0) {
                findViewById<EditText>(R.id.et_long_pic_desc).setText(decList[0])
            }
        }
    }

    /**
     * Runs the stitching off the UI thread; onPreExecute and onPostExecute run on the UI thread
     * and bracket it with the loading dialog.
     */
    inner class EditPicAsyncTask : AsyncTask<List<HousePicBean>, Void, Bitmap>() {
        //处理后的图片
        private var resultBitmap: Bitmap? = null
        override fun onPreExecute() {
            super.onPreExecute()
            showLoadDialog()
        }

        override fun doInBackground(vararg params: List<HousePicBean>): Bitmap? {
            var bitmap: Bitmap? = null

            try {
                for (index in params[0].indices) {
                    // remote pictures are skipped, only local files are stitched
                    if (params[0][index].big != null && params[0][index].big!!.startsWith("http")) {
                        continue
                    }
                    // The first local picture starts the strip; if handleOneBitmap returns null,
                    // bitmap stays null and the next picture starts it again.
                    if (bitmap == null) {
                        // Prefers big when it is non-empty, otherwise falls back to path; each
                        // file is first passed through ImageUtils.compressImage and the returned
                        // file is decoded.
                        if (params[0][index].big != null && "" != params[0][index].big) {
                            val decodeFile: Bitmap = BitmapFactory.decodeFile(ImageUtils.compressImage(File(params[0][index].big).path).path)
                            bitmap = handleOneBitmap(screenWidth, decodeFile)

                        } else {
                            val decodeFile: Bitmap = BitmapFactory.decodeFile(ImageUtils.compressImage(File(params[0][index].path).path).path)
                            bitmap = handleOneBitmap(screenWidth, decodeFile)
                        }
                    } else {
                        if (params[0][index].big != null && "" != params[0][index].big) {
                            val decodeFile: Bitmap = BitmapFactory.decodeFile(ImageUtils.compressImage(File(params[0][index].big).path).path)
                            bitmap = newBitmap(bitmap, decodeFile)
                        } else {
                            val decodeFile: Bitmap = BitmapFactory.decodeFile(ImageUtils.compressImage(File(params[0][index].path).path).path)
                            bitmap = newBitmap(bitmap, decodeFile)

                        }

                    }
                }
            } catch (e: Exception) {
                // An exception ends the loop early, but the pictures stitched before it are kept.
                e.printStackTrace()
            }
            if (bitmap != null) {
                resultBitmap = bitmap
            }
            // Null when no local picture was stitched, e.g. when every entry starts with "http".
            return resultBitmap
        }

        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            //调用此方法后创建的bitmap便于保存到相册
            if (result != null) {
                // Stored before loadImage because loadImage's else branch displays this field.
                createBitmap = result

                loadImage(createBitmap, findViewById<ImageView>(R.id.iv_house_long_pic), createBitmap.width, createBitmap.height)
            }
            // Sent even when result is null, so handler still snapshots the page and closes the
            // loading dialog.
            val m: Message = handler.obtainMessage()
            m.what = 100
            handler.sendMessage(m)
        }

    }

    /**
     * Bitmaps taller than the texture limit are shrunk to fit it, e.g. limit 4096 and 1000x8192
     * gives 1000*4096/8192 = 500 x 4096; smaller ones are shown unscaled.
     */
    fun loadImage(bitmap: Bitmap, imageView: ImageView, width: Int, height: Int) {
        if (height > getOpenglRenderLimitValue()) {
            imageView.setImageBitmap(decodeSampledBitmap(bitmap,
                    width * getOpenglRenderLimitValue() / height, getOpenglRenderLimitValue()))
        } else {
            // Shows the createBitmap field, which onPostExecute has just set to the same bitmap
            // passed in.
            imageView.setImageBitmap(this.createBitmap)
        }
    }

    /**
     * Scales the whole bitmap with a Matrix to exactly reqWidth x reqHeight; it does not subsample
     * during decoding.
     */
    private fun decodeSampledBitmap(iv_pic: Bitmap?,
                                    reqWidth: Int, reqHeight: Int): Bitmap {
        val width = iv_pic?.width
        val height = iv_pic?.height
        val matrix = Matrix()
        val scaleWidht = reqWidth.toFloat() / width!!
        val scaleHeight = reqHeight.toFloat() / height!!

        matrix.postScale(scaleWidht, scaleHeight)
        val newBitmap = Bitmap.createBitmap(iv_pic, 0, 0, width,
                height, matrix, true)
        return newBitmap!!
    }

    /**
     * Picks the query for the running API level; a result of 0 means the query gave nothing, and
     * 4096 is used instead.
     */
    private fun getOpenglRenderLimitValue(): Int {
        var maxTextureSize = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maxTextureSize = getOpenglRenderLimitEqualAboveLollipop()
        } else {
            maxTextureSize = getOpenglRenderLimitBelowLollipop()
        }
        return if (maxTextureSize == 0) 4096 else maxTextureSize
    }

    /**
     * Reads GL_MAX_TEXTURE_SIZE on the calling thread without creating a context, so it relies on
     * one already being current; if the value stays 0, the caller's 4096 fallback applies.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private fun getOpenglRenderLimitBelowLollipop(): Int {
        val maxTextureSize = IntArray(1)
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0)
        return maxTextureSize[0]
    }

    /**
     * Creates a throwaway EGL display, config, pbuffer surface and GLES 1 context only so a
     * context is current while the texture limit is read, then releases them all.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getOpenglRenderLimitEqualAboveLollipop(): Int {
        var maxTextureSize = IntArray(1)
        // step 1: Initialize
        val egl = EGLContext.getEGL() as EGL10
        val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)

        egl.eglInitialize(display, version) // major, minor

        // step 2: Make attributes
        val configAttrs = intArrayOf(
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, // pBuffer
                EGL10.EGL_NONE)

        val config = arrayOfNulls<EGLConfig>(1)
        val numConfig = IntArray(1)
        // Asks for at most one matching config and uses the first slot, so config[0] is the one
        // passed to the surface and context below.
        egl.eglChooseConfig(display, configAttrs, config, 1, numConfig) // fill the desired config
        val configIdx = 0

        // step 3: Make surface (pbuffer)
        val surfaceAttrs = intArrayOf(
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE)

        // A small 64x64 offscreen surface is enough, since nothing is drawn; it exists only so the
        // context can be made current.
        val surface = egl.eglCreatePbufferSurface(display, config[configIdx], surfaceAttrs)

        // step 4: Make context
        val contextAttrs = intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE)

        val context = egl.eglCreateContext(display, config[configIdx],
                EGL10.EGL_NO_CONTEXT, contextAttrs)

        // glGetIntegerv reads from the current context, so the context must be bound before the
        // query below.
        egl.eglMakeCurrent(display, surface, surface, context)

        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0)

        // Unbinds first, then destroys the surface and context and terminates the display, in that
        // order, so nothing created above stays alive.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        egl.eglDestroySurface(display, surface)
        egl.eglDestroyContext(display, context)
        egl.eglTerminate(display)

        return maxTextureSize[0]
    }

}
