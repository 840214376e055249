/*
 * Builds a shareable property poster from a template background, a photo placed into the
 * template's transparent window, and house details shown over it. loadPosterBg loads the template
 * with Glide. ReadImgAsyncTask then scans its alpha channel off the main thread and sizes
 * poster_drag_view and the ZoomImageView's minimum size to the window it finds. The photo can come
 * from the house gallery, the personal album or the camera. Child screens return through
 * onActivityResult with request codes 100 to 400, and those results refresh houseBean,
 * houseEditBean and the description list. buildPosterBitmap hides the placeholder views, waits for
 * a layout pass, draws the poster to a bitmap and then restores them.
 */
package com.ralsanex.esf.image_tools.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralsanex.esf.R
import com.ralsanex.esf.application.AppContext
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.bean.HouseEditBean
import com.ralsanex.esf.image_tools.bean.HousePicBean
import com.ralsanex.esf.image_tools.dialog.PosterShareDialog
import com.ralsanex.esf.utils.ImageUtils
import com.ralsanex.esf.utils.MediaEntity
import com.ralsanex.esf.utils.MobclickAgent
import com.ralsanex.esf.utils.Utils
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.MultiRowDialog
import com.ralsanex.esf.views.ZoomImageView
import com.ralsanex.library.utils.AsyncImageLoader
import com.ralsanex.library.views.AutoFitTextView

class PosterEditActivity : TitleActivity() {
    /**
     * Read from the "posterId" extra with toString(), so a missing extra becomes the text "null";
     * it is only sent with the share record.
     */
    private lateinit var posterId: String
    /**
     * Replaced by a new instance on every loadBitMap2Poster call after the first; its minimum
     * width and height hold the window size set by ReadImgAsyncTask.
     */
    private lateinit var zoomImageView: ZoomImageView
    /**
     * Null until a house is passed in or chosen; it decides whether the gallery item picks a house
     * first and whether descriptions come from the server or a default text.
     */
    private var houseBean: HouseBean? = null
    /**
     * Editable copy of the house details drawn on the poster; it is rebuilt from houseBean
     * whenever the house id changes.
     */
    private var houseEditBean: HouseEditBean? = null
    /**
     * Id of the house whose descriptions were last requested; it is set before the request so
     * repeat calls skip it, and reset to "" on failure so a later call retries.
     */
    private var houseId: String = ""
    private var decList = ArrayList<String>()
    /**
     * Id of the house that houseEditBean was built from; onActivityResult compares it with
     * houseBean.id to detect a house change.
     */
    private var editHouseId: String? = null
    /**
     * Picture selection returned by NinePicturesEditActivity; it is passed back on the next visit
     * so the earlier selection is kept.
     */
    private var localPicList: ArrayList<HousePicBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be added before initView and setListener, because both look up views by
        // id.
        addView(R.layout.activity_poster_edit)
        setTitle("房源海报")
        initView()
        setListener()
    }


    private fun initView() {
        zoomImageView = ZoomImageView(this, null)
        val imgUrl = intent.getStringExtra("imgUrl")
        posterId = intent.getStringExtra("posterId").toString()
        houseBean = intent.getSerializableExtra("houseBean") as HouseBean?

        if (!TextUtils.isEmpty(imgUrl)) {
            // With a house given, the picture editor opens only after the background scan
            // finishes, so the photo window is already sized when a picture comes back.
            loadPosterBg(imgUrl.toString(), if (houseBean != null) Runnable { goHousePicturesSelect(houseBean) } else null)
        }
        if (houseBean != null) {
            // Stays RESULT_CANCELED unless something later sets another result.
            setResult(Activity.RESULT_CANCELED)
            houseEditBean = HouseEditBean(houseBean!!)
            editHouseId = houseBean!!.id
            loadHouseInfo()
        }
    }

    private fun setListener() {
        findViewById<View>(R.id.add_image_view).setOnClickListener {
            val dialog = MultiRowDialog(this)
            dialog.addItem("房源图库", View.OnClickListener {
                if (houseBean == null)
                    // With no house yet, a house is chosen first (code 100); its result then opens
                    // the picture editor.
                    startActivityForResult(Intent(this, SelectHouseForToolsActivity::class.java), 100)
                else
                    goHousePicturesSelect(houseBean)
                MobclickAgent.onEvent(this, "HousePoster_HouseImage")
            })
            dialog.addItem("个人相册", View.OnClickListener {
                //选择图片
                ImageUtils.showImageSelector(this, 1, true, false, object : ImageUtils.OnSelectResultCallback {
                    override fun onSelectSuccess(list: List<MediaEntity>) {
                        // decodeFile does not apply EXIF orientation, so the rotation is read here
                        // and applied by hand; mirrored orientations leave degree at 0 and are not
                        // rotated.
                        val exifInterface = ExifInterface(list[0].mediaPath)
                        val type = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)   //读取图片的旋转角度
                        var degree: Int = 0
                        var bitmap = BitmapFactory.decodeFile(list[0].mediaPath);
                        when (type) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                        }
                        if (degree != 0) {//旋转照片角度
                            val m = Matrix()
                            m.postRotate(degree.toFloat())
                            // For 90 or 270 degrees the new bitmap swaps width and height, e.g.
                            // 4000x3000 becomes 3000x4000.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true);
                        }
                        loadBitMap2Poster(bitmap)
                        // false keeps any description the user already has; it fills the field
                        // only when it is empty.
                        loadHouseDec(false)
                    }

                })
                MobclickAgent.onEvent(this, "HousePoster_PersonnalImage")
            })
            dialog.addItem("拍摄", View.OnClickListener {
                takePhoto(TitleActivity.OnTakePhotoListener {
                    loadBitMap2Poster(BitmapFactory.decodeFile(it))
                    loadHouseDec(false)
                })
            })
            dialog.show()
        }
        findViewById<View>(R.id.poster_share_btn).setOnClickListener({
            val imgSelectView = findViewById<LinearLayout>(R.id.add_image_view)
            // add_image_view is hidden only by loadBitMap2Poster, so sharing is possible only once
            // a photo is on the poster.
            if (imgSelectView.visibility == View.GONE) {
                PosterShareDialog.build(this, PosterShareDialog.ShareType.TEMPLATE).setOnlyImg(true).setHouseBean(houseBean)
                        .setTitle("分享快照").setSaveImgButton(0).setShareImg {
                            buildPosterBitmap(object : OnBuildPosterBitmapListener {
                                override fun onBuildPosterBitmap(bitmap: Bitmap) {
                                    it.onBuildBitmap(bitmap)
                                }
                            })
                        }.show()
            }
        })
        // Copies the background image's laid-out height to poster_view on every layout pass; the
        // listener is never removed.
        findViewById<View>(R.id.poster_bg_view).viewTreeObserver.addOnGlobalLayoutListener {
            if (findViewById<View>(R.id.poster_bg_view).height != 0) {
                val _lp = findViewById<RelativeLayout>(R.id.poster_view).layoutParams
                _lp.height = findViewById<View>(R.id.poster_bg_view).height
            }
        }
        setTitleRight("更换模板", View.OnClickListener {
            startActivityForResult(Intent(this, PosterListActivity::class.java), 200)
        })
        findViewById<View>(R.id.poster_content_edit_tv).setOnClickListener {
            // Sends a blank HouseEditBean when none exists yet; the edited bean returns under code
            // 300.
            startActivityForResult(Intent(this, PosterContentEditActivity::class.java).putExtra("editBean", houseEditBean ?: HouseEditBean()).putExtra("houseBean",houseBean),300)
        }
        findViewById<View>(R.id.poster_change_tv).setOnClickListener {
            loadNextDec()
            MobclickAgent.onEvent(this, "HouseVideo_DescriptionSwitch")
        }
        findViewById<View>(R.id.poster_edit_tv).setOnClickListener { findViewById<View>(R.id.poster_content_edit_tv).callOnClick() }
        findViewById<View>(R.id.poster_dec_copy_tv).setOnClickListener {
            val text = findViewById<EditText>(R.id.poster_house_et).text
            if (!TextUtils.isEmpty(text)) {
                Utils.copyText(this, text)
                showToast("房源描述复制成功,请前往朋友圈长按粘贴")
                MobclickAgent.onEvent(this, "HouseVideo_DescriptionCopy")
            }
        }
        // Returns false so the scroll view still scrolls after the keyboard is hidden.
        findViewById<View>(R.id.poster_sv).setOnTouchListener { v, event ->
            Utils.hideInputMethod(v)
            false
        }
        findViewById<EditText>(R.id.poster_house_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // The copy button looks active (blue) only while the description has text.
                    findViewById<TextView>(R.id.poster_dec_copy_tv).setBackgroundResource(if (s.length > 0) R.drawable.shape_blue_border_big_radius else R.drawable.shape_gray_border_big)
                    findViewById<TextView>(R.id.poster_dec_copy_tv).setTextColor(ContextCompat.getColor(this@PosterEditActivity, if (s.length > 0) R.color.text_blue else R.color.text_gray_dark))
                }
            }

        })
    }

    /**
     * Placeholders must not appear in the shared image. If the empty-content layout is showing, it
     * is hidden and the capture runs on the next layout pass, then it is shown again. Otherwise
     * the edit button is hidden; if the community text is empty, its row is hidden and the capture
     * waits for layout, else the capture runs at once. Each listener is registered before the
     * visibility change, so the layout pass that the change causes is caught.
     */
    fun buildPosterBitmap(listener: OnBuildPosterBitmapListener) {
        if (findViewById<View>(R.id.poster_content_empty_lay).visibility == View.VISIBLE) {
            addViewGlobalLayoutListener(findViewById<ViewGroup>(R.id.poster_content_empty_lay)) {
                listener.onBuildPosterBitmap(drawPoster())
                findViewById<View>(R.id.poster_content_empty_lay).visibility = View.VISIBLE
            }
            findViewById<View>(R.id.poster_content_empty_lay).visibility = View.GONE
        } else {
            val mRun = Runnable {
                listener.onBuildPosterBitmap(drawPoster())
                // Both the edit button and the community row are made visible again, even if the
                // row was never hidden.
                findViewById<View>(R.id.poster_edit_tv).visibility = View.VISIBLE
                (findViewById<View>(R.id.poster_community_tv).parent as ViewGroup).visibility = View.VISIBLE
            }
            findViewById<View>(R.id.poster_edit_tv).visibility = View.GONE
            if (!TextUtils.isEmpty(findViewById<TextView>(R.id.poster_community_tv).text)) {
                mRun.run()
            } else {
                addViewGlobalLayoutListener(findViewById<TextView>(R.id.poster_community_tv).parent as ViewGroup, mRun)
                (findViewById<View>(R.id.poster_community_tv).parent as ViewGroup).visibility = View.GONE
            }
        }
    }

    /**
     * One-shot: the listener removes itself after its first call, so the runnable runs once per
     * registration.
     */
    private fun addViewGlobalLayoutListener(viewGroup: ViewGroup, runnable: Runnable) {
        viewGroup.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                runnable.run()
                viewGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Draws the parent of poster_view at its measured size; ARGB_8888 uses 4 bytes a pixel, e.g.
     * 1080x1920 takes about 8.3 MB.
     */
    private fun drawPoster(): Bitmap {
        val viewGroup = (findViewById<View>(R.id.poster_view).parent as ViewGroup)
        val bitmap = Bitmap.createBitmap(viewGroup.measuredWidth, viewGroup.measuredHeight, Bitmap.Config.ARGB_8888)
        viewGroup.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * The same bitmap Glide puts into poster_bg_view is handed to ReadImgAsyncTask; returning
     * false lets Glide still set it on the view.
     */
    private fun loadPosterBg(imgUrl: String, runnable: Runnable?) {
        Glide.with(this).asBitmap().load(imgUrl).addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                alertUtils.showDialog(e?.message)
                return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                ReadImgAsyncTask(runnable).execute(resource)
                return false
            }
        }).into(findViewById<ImageView>(R.id.poster_bg_view))
    }

    fun loadBitMap2Poster(bitmap: Bitmap) {
        // An existing photo view is removed and replaced. The new one copies the old minimum size,
        // because ReadImgAsyncTask set that size only once.
        if (zoomImageView.parent != null) {
            val w = zoomImageView.minimumWidth
            val h = zoomImageView.minimumHeight
            findViewById<RelativeLayout>(R.id.poster_drag_view).removeView(zoomImageView)
            zoomImageView = ZoomImageView(this, null)
            zoomImageView.minimumHeight = h
            zoomImageView.minimumWidth = w
        }
        zoomImageView.setOnClickListener({
            // Tapping the photo reopens the source dialog, so the user can replace it.
            findViewById<View>(R.id.add_image_view).callOnClick()
        })
        zoomImageView.setFill(true)
        zoomImageView.setImageBitmap(bitmap)
        // Index 0 puts the photo beneath any other children of the drag area.
        findViewById<RelativeLayout>(R.id.poster_drag_view).addView(zoomImageView, 0)
        // Hiding this view is what later enables the share button's click handler.
        findViewById<LinearLayout>(R.id.add_image_view).visibility = View.GONE
        findViewById<Button>(R.id.poster_share_btn).setBackgroundColor(ContextCompat.getColor(this, R.color.btn_blue))
    }

    fun goHousePicturesSelect(houseBean: HouseBean?) {
        val intent = Intent(this, NinePicturesEditActivity::class.java)
        intent.putExtra("houseBean", houseBean)
        // Passing the earlier list lets the editor restore the previous selection; the result
        // comes back under code 400.
        intent.putExtra("picList", localPicList)
        startActivityForResult(intent, 400)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored unless they are RESULT_OK and carry data.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                100 -> {
                    goHousePicturesSelect(data.getSerializableExtra("selectedHouse") as HouseBean?)
                }
                200 -> {
                    // A new template has no follow-up runnable, but it is scanned again so the
                    // photo window matches the new background.
                    loadPosterBg(data.getStringExtra("imgUrl").toString(), null)
                }
                300 -> {
                    // The edited details replace the bean; the house check below keeps them unless
                    // the house id changed.
                    houseEditBean = data.getSerializableExtra("editBean") as HouseEditBean
                    loadHouseInfo()
                }
                400 -> {
                    MobclickAgent.onEvent(this, "HousePoster_Preview")
                    // The picture editor can return a different house, so houseBean is replaced
                    // before the description and share calls below.
                    houseBean = data.getSerializableExtra("houseBean") as HouseBean?
                    localPicList = data.getSerializableExtra("picList") as ArrayList<HousePicBean>?

                    showLoadDialog("图片加载中")
                    // Loads the composed image from the returned URL; the loading dialog closes on
                    // completion, and a null bitmap leaves the current photo in place.
                    AsyncImageLoader.getInstance(this)
                            .loadImage(data.getStringExtra("imgUrl"), object : AsyncImageLoader.ImageLoadingListener() {
                                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                                    closeLoadDialog()
                                    if (loadedImage != null) {
                                        loadBitMap2Poster(loadedImage)
                                    }
                                }
                            })
                    // force reloads the descriptions even though the field has text, but a request
                    // is sent only if the house id differs from houseId.
                    loadHouseDec(true)
                    // Records the poster use on the server; no callback is given, so the outcome
                    // is not checked.
                    addShareRecode()
                }
            }
            // Runs after any handled result. When a new house appears, houseEditBean is rebuilt
            // from it, which drops edits made for the previous house.
            if (houseBean != null && (houseBean!!.id != editHouseId || editHouseId == null)) {
                houseEditBean = HouseEditBean(houseBean!!)
                loadHouseInfo()
                editHouseId = houseBean!!.id
            }
        }
    }

    /**
     * With force false, an existing description is kept. With a house, the server list for that
     * house is fetched once per house id. Without a house, a default self-introduction with the
     * user's mobile number is set and the switch button is hidden.
     */
    fun loadHouseDec(force: Boolean) {
        if (!force && findViewById<EditText>(R.id.poster_house_et).text.isNotEmpty())
            return
        if (houseBean != null) {
            if (houseBean?.id != houseId) {
                houseId = houseBean!!.id
                val params = RequestParams()
                params.put("houseid", houseId)
                params.put("tradetype", houseBean!!.tradetype)
                HttpRequestUtil(this)
                        .doAsyncRequestGet(HttpConstant.getUrl("poster/housedes"), params, object : HttpRequestUtil.RequestCallBack() {
                            override fun requestSuccess(json: String?, code: String?, message: String?) {
                                // The response body must be a JSON array of strings; each one
                                // becomes an entry in decList.
                                val jsObject = JSONObject.parseArray(json!!)
                                decList.clear()
                                decList.addAll(jsObject.toJavaList(String::class.java))
                                findViewById<View>(R.id.poster_change_tv).visibility = View.VISIBLE
                                // The current text is usually not in the new list (indexOf gives
                                // -1), so this shows the first description.
                                loadNextDec()
                            }

                            override fun requestFailure(failureType: Int, msg: String?) {
                                houseId = ""
                            }
                        })
            }
        } else {
            findViewById<EditText>(R.id.poster_house_et).setText("你好，本人有丰富的房产从业经验，了解小区配套及未来发展规划，买房卖房请联系我 ${AppContext.userbean.mobile}")
            findViewById<TextView>(R.id.poster_change_tv).visibility = View.GONE
        }
    }

    /**
     * Cycles through decList starting from the entry matching the current text. Example: with 3
     * entries and the text equal to entry 2, nextPosition is 2, 3 > 3 fails, and it wraps to entry
     * 0. Text the user edited matches nothing and also gives entry 0.
     */
    private fun loadNextDec() {
        if (decList.isNotEmpty()) {
            val nextPosition = decList.indexOf(findViewById<EditText>(R.id.poster_house_et).text.toString())
            if (nextPosition >= 0 && decList.size > nextPosition + 1) {
                findViewById<EditText>(R.id.poster_house_et).setText(decList[nextPosition + 1])
            } else if (decList.size > 0) {
                findViewById<EditText>(R.id.poster_house_et).setText(decList[0])
            }
        }
    }


    private fun loadHouseInfo() {
        if (houseEditBean != null) {
            val house = houseEditBean!!
            // showEmpty stays true only if address, type value, price value and area are all
            // empty; any one filled value shows the content layout.
            var showEmpty = TextUtils.isEmpty(house.address)
            showEmpty = if (showEmpty) TextUtils.isEmpty(house.houseTypeValue) else false
            showEmpty = if (showEmpty) TextUtils.isEmpty(house.housePriceValue) else false
            showEmpty = if (showEmpty) TextUtils.isEmpty(house.area) else false
            if (showEmpty) {
                findViewById<View>(R.id.poster_content_empty_lay).visibility = View.VISIBLE
                findViewById<View>(R.id.poster_content_lay).visibility = View.GONE
            } else {
                findViewById<View>(R.id.poster_content_empty_lay).visibility = View.GONE
                findViewById<View>(R.id.poster_content_lay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.poster_community_tv).text = house.address
                val stringBuilder = SpannableStringBuilder()
                val whiteColor = ContextCompat.getColor(this@PosterEditActivity, R.color.white)
                val orangeColor = ContextCompat.getColor(this@PosterEditActivity, R.color.color_orange)
                // Type and price are checked only for null, so an empty-string value still adds
                // its key; area is skipped when empty.
                if (house.houseTypeValue != null) {
                    stringBuilder.append(buildSpan("${house.houseTypeKey}  ", whiteColor))
                    stringBuilder.append(buildSpan(house.houseTypeValue!!, orangeColor))
                }
                if (!TextUtils.isEmpty(house.area)) {
                    // The separator is added only when an earlier part exists, e.g. area plus
                    // price gives "面积  90平米  |  key  valueunit".
                    if (!TextUtils.isEmpty(stringBuilder))
                        stringBuilder.append(buildSpan("  |  ", whiteColor))
                    stringBuilder.append(buildSpan("面积  ", whiteColor))
                    stringBuilder.append(buildSpan("${house.area}平米", orangeColor))
                }
                if (house.housePriceValue != null) {
                    if (!TextUtils.isEmpty(stringBuilder))
                        stringBuilder.append(buildSpan("  |  ", whiteColor))
                    stringBuilder.append(buildSpan("${house.housePriceKey}  ", whiteColor))
                    stringBuilder.append(buildSpan("${house.housePriceValue}${house.housePriceUnit}", orangeColor))
                }
                // With no parts built, the info line is hidden rather than left blank.
                if (stringBuilder.isNotEmpty()) {
                    findViewById<AutoFitTextView>(R.id.poster_info_tv).text = stringBuilder
                    findViewById<AutoFitTextView>(R.id.poster_info_tv).visibility = View.VISIBLE
                } else findViewById<AutoFitTextView>(R.id.poster_info_tv).visibility = View.GONE
            }
        }
    }

    private fun buildSpan(text: String, color: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // The builder holds only the text, so the span runs from 0 to its length and covers the
        // whole text; the span is carried along when it is appended to the caller's builder.
        builder.setSpan(ForegroundColorSpan(color), builder.length - text.length, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }

    private fun addShareRecode() {
        val params = RequestParams()
        // With no house, houseid and tradetype are sent as null values.
        params.put("houseid", houseBean?.id)
        params.put("tradetype", houseBean?.tradetype)
        params.put("posterid", posterId)
        params.put("sharetype", "1")
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("poster/record"), params, null, false)
    }

    /**
     * Every finish call, including ones from code, first asks the user to confirm; only the OK
     * button calls the real finish.
     */
    override fun finish() {
        alertUtils.buildCancelDialog("是否放弃本次编辑?")
                .setOkBtnText("是")
                .setCancelBtnText("否")
                .setOkClickListener(DialogInterface.OnClickListener { _, _ -> super@PosterEditActivity.finish() })
                .show()
    }

    /**
     * Inner class, so onPostExecute can reach the activity's views and the zoomImageView field; it
     * runs on the main thread after the background scan.
     */
    inner class ReadImgAsyncTask(private val runnable: Runnable?) : AsyncTask<Bitmap, String, IntArray>() {
        private var ratioW = 1.0
        private var ratioH = 1.0
        override fun onPreExecute() {
            super.onPreExecute()
            showLoadDialog("图片处理中，请稍后")
        }

        /**
         * Finds the bounding box of all pixels whose alpha is below 200, which is the template's
         * see-through window. It makes one getPixel call per pixel, e.g. about 2.07 million for
         * 1080x1920. If no pixel matches, left=width, right=0, top=height and bottom=0 are
         * returned unchanged.
         */
        override fun doInBackground(vararg params: Bitmap?): IntArray {
            val bitmap = params[0]!!
            val width = bitmap.width
            val height = bitmap.height
            var left = width
            var right = 0
            var top = height
            var bottom = 0
            for (i in 0 until width) {
                for (j in 0 until height) {
                    // Shifting the ARGB int right by 24 and masking with 0xFF leaves the alpha
                    // byte.
                    val color = bitmap.getPixel(i, j) shr 24 and 0xFF
                    if (color < 200) {
                        left = Math.min(left, i)
                        right = Math.max(right, i)
                        top = Math.min(top, j)
                        bottom = Math.max(bottom, j)
                    }
                }
            }
            return intArrayOf(left, right, top, bottom, width, height)
        }

        override fun onPostExecute(result: IntArray?) {
            super.onPostExecute(result)
            val left = result!![0]
            val right = result[1]
            val top = result[2]
            val bottom = result[3]
            val width = result[4]
            val height = result[5]
            // The ratios map bitmap pixels to on-screen pixels, e.g. a 750-wide bitmap in a
            // 1080-wide view gives 1.44, so left 100 becomes a leftMargin of 144.
            ratioW = findViewById<ImageView>(R.id.poster_bg_view).measuredWidth.toDouble() / width
            ratioH = findViewById<ImageView>(R.id.poster_bg_view).measuredHeight.toDouble() / height
            val mLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            mLp.topMargin = (top * ratioH).toInt()
            mLp.leftMargin = (left * ratioW).toInt()
            // Margins are measured from the far edges. Subtracting 1 from these margins and adding
            // 2 to the minimum sizes makes the photo area reach a pixel past each found edge.
            mLp.bottomMargin = ((height - bottom) * ratioH).toInt() - 1
            mLp.rightMargin = ((width - right) * ratioW).toInt() - 1
            findViewById<RelativeLayout>(R.id.poster_drag_view).layoutParams = mLp
            zoomImageView.minimumHeight = ((bottom - top) * ratioH).toInt() + 2
            zoomImageView.minimumWidth = ((right - left) * ratioW).toInt() + 2
            // Runs only after the drag area is sized, so a photo chosen next fits the new window.
            runnable?.run()
            closeLoadDialog()
        }
    }

    /**
     * Handed to buildPosterBitmap because the capture may run on a later layout pass rather than
     * before that method returns.
     */
    interface OnBuildPosterBitmapListener {
        fun onBuildPosterBitmap(bitmap: Bitmap)
    }
}
