/*
 * Builds a preview screen that stitches a house's local photos into one tall bitmap and shows it
 * beside the listing's info panel, map, rent features and agent card. initData reads the
 * serialized picture list, the edit bean and an optional HouseBean from the intent, sets the
 * visibility and text of each layout section, then starts EditPicAsyncTask. Off the main thread,
 * that task skips remote pictures, scales the first local one to screen width with
 * handleOneBitmap, and stacks each later one beneath the running result with newBitmap. Back on
 * the main thread, loadImage shows the result, shrinking it when its height exceeds the device's
 * GL max texture size, or 4096 when that query reports 0.
 */
package com.ralsanex.esf.image_tools.activity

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
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.ralsanex.esf.R
import com.ralsanex.esf.application.AppContext
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.bean.HouseEditBean
import com.ralsanex.esf.image_tools.bean.HousePicBean
import com.ralsanex.esf.utils.ImageUtils
import com.ralsanex.esf.utils.Utils
import com.ralsanex.library.utils.AsyncImageLoader
import com.ralsanex.library.utils.SysUtils
import com.ralsanex.library.views.AutoFitTextView
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

/**
 * Filename :    BrowseHouseLongPicActivity.kt
 * Description : 房源生成的长图预览界面
 */
class BrowseHouseLongPicActivity : TitleActivity()
{
    private lateinit var housePicList: ArrayList<HousePicBean>
    private lateinit var houseEditBean: HouseEditBean
    /**
     * Set only by the background task when stitching produced a bitmap; as a lateinit, reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var createBitmap: Bitmap
    lateinit var houseBean: HouseBean
    /**
     * Target width in pixels for the stitched image; it stays 0 until initData runs, and
     * handleOneBitmap returns null for 0.
     */
    var screenWidth = 0

    /**
     * The layout must be added before initData, because initData finds every view with
     * findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        hideHeader()
        hideStatusBar()
        addView(R.layout.activity_browse_house_long_pic)
        initData()
    }

    private fun initData()
    {
        screenWidth = SysUtils.getDisplayWidth(this)
        // Both extras are cast without checks, so a missing or wrong-typed extra throws here and
        // the screen never fills in.
        housePicList = intent.getSerializableExtra("housePicList") as ArrayList<HousePicBean>
        houseEditBean = intent.getSerializableExtra("HouseInfo") as HouseEditBean

        // The map and rent-feature sections depend on HouseBean; without it both are hidden in the
        // else branch below.
        if (intent.getSerializableExtra("HouseBean") != null)
        {
            houseBean = intent.getSerializableExtra("HouseBean") as HouseBean
            // Comparing with true shows the map only when the flag is exactly true.
            if (houseEditBean.showMap == true)
            {
                findViewById<RelativeLayout>(R.id.rl_house_pic_map).visibility = View.VISIBLE
                // The static map request is centred on the house's coordinates, with one marker at
                // the same point, a fixed 400 by 300 size and zoom 16.
                val point = houseBean.baidu_x + "," + houseBean.baidu_y
                val housesite = houseBean.housesite
                val url = "http://api.map.baidu.com/staticimage?center=" + point + "&width=400" + "&height=300" +
                          "&zoom=16&markerStyles=m&markers=" + point
                AsyncImageLoader.getInstance(this).displayImage(url, findViewById<ImageView>(R.id.iv_map))
                findViewById<TextView>(R.id.tv_map_address).text = houseBean.housesite
            } else
            {
                findViewById<RelativeLayout>(R.id.rl_house_pic_map).visibility = View.GONE
            }
            if (houseEditBean.select_rent_support != null)
            {
                // An empty list hides the section just like a null list; otherwise each feature
                // string reveals its own tag view, and strings matching none of the five literals
                // show nothing while the section stays visible.
                if (houseEditBean.select_rent_support.size > 0)
                {
                    findViewById<LinearLayout>(R.id.ll_rent_info).visibility = View.VISIBLE
                    for (i in houseEditBean.select_rent_support)
                    {
                        if ("拎包入住" == i)
                        {
                            findViewById<RelativeLayout>(R.id.rl_linbao).visibility = View.VISIBLE
                        }
                        if ("独立卫生间" == i)
                        {
                            findViewById<RelativeLayout>(R.id.rl_duwei).visibility = View.VISIBLE
                        }
                        if ("可做饭" == i)
                        {
                            findViewById<RelativeLayout>(R.id.rl_zuofan).visibility = View.VISIBLE
                        }
                        if ("24小时热水" == i)
                        {
                            findViewById<RelativeLayout>(R.id.rl_reshui).visibility = View.VISIBLE
                        }
                        if ("独立阳台" == i)
                        {
                            findViewById<RelativeLayout>(R.id.rl_yangtai).visibility = View.VISIBLE
                        }
                    }
                } else
                {
                    findViewById<LinearLayout>(R.id.ll_rent_info).visibility = View.GONE
                }
            } else
            {
                findViewById<LinearLayout>(R.id.ll_rent_info).visibility = View.GONE
            }
        } else
        {
            findViewById<RelativeLayout>(R.id.rl_house_pic_map).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_rent_info).visibility = View.GONE
        }
        // The info panel is hidden only when all four fields are null or empty; any one filled
        // field shows it.
        if (TextUtils.isEmpty(houseEditBean.address) && TextUtils.isEmpty(houseEditBean.houseTypeValue) &&
            TextUtils.isEmpty(houseEditBean.housePriceValue) && TextUtils.isEmpty(houseEditBean.area))
        {
            findViewById<LinearLayout>(R.id.ll_info_edit_browse).visibility = View.GONE
        } else
        {
            findViewById<LinearLayout>(R.id.ll_info_edit_browse).visibility = View.VISIBLE
        }
        // A non-null but empty address still shows the text view, with empty text.
        if (houseEditBean.address != null)
        {
            findViewById<TextView>(R.id.tv_house_info_address_browse).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_house_info_address_browse).text = houseEditBean.address
        } else
        {
            findViewById<TextView>(R.id.tv_house_info_address_browse).visibility = View.GONE
        }
        // The summary line alternates white labels and orange values, and a white separator is
        // added before a group only when something is already in the builder. Example: type and
        // price set, area empty, gives type key, type value, separator, price key, then price
        // value with its unit.
        var builder = SpannableStringBuilder()
        val span_while: Int = ContextCompat.getColor(this, R.color.white)
        val span_orgin: Int = ContextCompat.getColor(this, R.color.color_orange)
        if (houseEditBean.houseTypeValue != null)
        {
            builder.append(buildSpan(houseEditBean.houseTypeKey + "  ", span_while))
            builder.append(buildSpan(houseEditBean.houseTypeValue!!, span_orgin))
        }
        // Area is tested for emptiness, while type and price are tested only for null, so an empty
        // type value still appends its key.
        if (!TextUtils.isEmpty(houseEditBean.area))
        {
            if (!TextUtils.isEmpty(builder))
            {
                builder.append(buildSpan("  |  ", span_while))
            }
            builder.append(buildSpan("面积  ", span_while))
            builder.append(buildSpan(houseEditBean.area + "平米", span_orgin))
        }
        if (houseEditBean.housePriceValue != null)
        {
            if (!TextUtils.isEmpty(builder))
            {
                builder.append(buildSpan("  |  ", span_while))
            }
            builder.append(buildSpan(houseEditBean.housePriceKey + "  ", span_while))
            builder.append(buildSpan(houseEditBean.housePriceValue + houseEditBean.housePriceUnit, span_orgin))
        }
        // When nothing was appended the auto-fit view is hidden instead of left blank.
        if (builder.isNotEmpty())
        {
            findViewById<AutoFitTextView>(R.id.tv_auto_house_info_browse).text = builder
        } else
        {
            findViewById<AutoFitTextView>(R.id.tv_auto_house_info_browse).visibility = View.GONE
        }
        // The agent card is filled from the user held in AppContext, not from the house data.
        findViewById<TextView>(R.id.tv_house_manager_name).text = AppContext.userbean.realname
        findViewById<TextView>(R.id.tv_house_manager_company).text = AppContext.userbean.companyname
        Glide.with(this).load(AppContext.userbean.face_photo).into(findViewById<RoundedImageView>(R.id.iv_house_manager))
        // Stitching starts only after every view is set; its result is applied in onPostExecute on
        // the main thread.
        EditPicAsyncTask().execute(housePicList)
    }

    /**
     * Colours the whole text, since the new builder holds only that text and the start index works
     * out to 0; the caller appends the result into its own builder, which keeps the span.
     */
    private fun buildSpan(text: String, color: Int): SpannableStringBuilder
    {
        val builder = SpannableStringBuilder(text)
        val span = ForegroundColorSpan(color)
        builder.setSpan(span, builder.length - text.length, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }

    /**
     * Shows the loading dialog before the work starts and closes it afterwards, whether or not a
     * bitmap was built.
     */
    inner class EditPicAsyncTask : AsyncTask<List<HousePicBean>, Void, Bitmap>()
    {
        override fun onPreExecute()
        {
            super.onPreExecute()
            showLoadDialog()
        }

        /**
         * Builds the long image one picture at a time: the first usable picture fixes the width,
         * and each later one is stacked below the running result.
         */
        override fun doInBackground(vararg params: List<HousePicBean>): Bitmap?
        {
            var bitmap: Bitmap? = null
            try
            {
                val list = params[0]
                for (i in list.indices)
                {
                    // remote pictures are not part of the long image
                    if (list[i].big != null)
                    {
                        if (list[i].big!!.startsWith("http"))
                        {
                            continue
                        }
                    }
                    // While bitmap is null the picture goes through handleOneBitmap; if that
                    // returns null, bitmap stays null and the next picture is tried as the first
                    // one.
                    when (bitmap)
                    {
                        null ->
                        {
                            // The big file is used when it is non-empty, otherwise path; each file
                            // is compressed by ImageUtils before decoding, and a failed decode or
                            // missing path throws during scaling.
                            bitmap = if (list[i].big != null && "" != list[i].big)
                            {
                                handleOneBitmap(
                                    screenWidth,
                                    BitmapFactory.decodeFile(ImageUtils.compressImage(File(list[i].big).path).path))
                            } else
                            {
                                handleOneBitmap(
                                    screenWidth,
                                    BitmapFactory.decodeFile(ImageUtils.compressImage(File(list[i].path).path).path))
                            }
                        }
                        else ->
                        {
                            bitmap = if (list[i].big != null && "" != list[i].big)
                            {
                                newBitmap(
                                    bitmap, BitmapFactory.decodeFile(ImageUtils.compressImage(File(list[i].big).path).path))
                            } else
                            {
                                newBitmap(
                                    bitmap, BitmapFactory.decodeFile(ImageUtils.compressImage(File(list[i].path).path).path))
                            }
                        }
                    }
                }
            } catch (e: Exception)
            {
                // The catch wraps the whole loop, so one failing picture stops every later picture
                // from being added, while the bitmap stitched so far is kept.
                e.printStackTrace()
            }
            // createBitmap keeps the merged image so that loadImage can fall back to it. Null when
            // no picture was merged (all remote, or the first decode failed).
            if (bitmap != null)
            {
                createBitmap = bitmap
            }
            return bitmap
        }

        override fun onPostExecute(result: Bitmap?)
        {
            super.onPostExecute(result)
            // The dialog is closed before the null check, so it also closes when nothing was
            // stitched.
            closeLoadDialog()
            if (result != null)
            {
                // The stitched size is passed on so loadImage can compare the height with the GL
                // texture limit.
                loadImage(result, findViewById(R.id.iv_browse_house_long_pic), result.width, result.height)
            }
        }
    }

    /**
     * Scales a picture to the given width, keeping its aspect ratio, and draws it on a white
     * RGB_565 canvas. Example: width 1080 and a 3000x2000 photo give 2000*1080/3000 = 720, so a
     * 1080x720 result; integer division rounds the height down.
     */
    private fun handleOneBitmap(width: Int, bitmap: Bitmap): Bitmap?
    {
        if (width <= 0)
        {
            return null
        }
        val width_big = width
        val height_big = bitmap.height * width / bitmap.width
        // RGB_565 has no alpha channel and uses two bytes per pixel instead of four.
        val big = Bitmap.createBitmap(width_big, height_big, Bitmap.Config.RGB_565)
        val bigBmp = getNewSizeBitmap(bitmap, width, height_big)
        val canvas = Canvas(big)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bigBmp, 0f, 0f, null)
        return big
    }

    /**
     * Stacks line_bmp under long_bmp on a white canvas as wide as long_bmp, drawing line_bmp 4dp
     * below the bottom of long_bmp.
     */
    private fun newBitmap(long_bmp: Bitmap, line_bmp: Bitmap): Bitmap
    {
        val width_long = long_bmp.width
        val height_long = long_bmp.height
        val width_line = line_bmp.width
        val height_line = line_bmp.height
        if (width_line != width_long)
        {
            val width_big = width_long
            val height_big = height_line * width_long / width_line
            val big = Bitmap.createBitmap(width_big, height_big + height_long, Bitmap.Config.RGB_565)
            val canvas = Canvas(big)
            canvas.drawColor(Color.WHITE)
            val lineBmp = getNewSizeBitmap(line_bmp, width_big, height_big)
            canvas.drawBitmap(long_bmp, 0f, 0f, null)
            canvas.drawBitmap(lineBmp, 0f, height_long.toFloat() + Utils.dp2px(this, 4), null)
            return big
        } else
        {
            val big = Bitmap.createBitmap(width_long, height_long + height_line, Bitmap.Config.RGB_565)
            val canvas = Canvas(big)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(long_bmp, 0f, 0f, null)
            canvas.drawBitmap(line_bmp, 0f, height_long.toFloat() + Utils.dp2px(this, 4), null)
            return big
        }
    }

    /**
     * Scales each axis separately with a Matrix, so the result is newWidth by newHeight up to
     * rounding; the filter flag smooths the resampling.
     */
    private fun getNewSizeBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap
    {
        val oldWidth = bitmap.width
        val oldHeight = bitmap.height
        val scaleWidth = newWidth.toFloat() / oldWidth
        val scaleHeight = newHeight.toFloat() / oldHeight
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * A height above the GL limit is cut to the limit, with width scaled in proportion. Example:
     * 1080x10000 with a 4096 limit gives 1080*4096/10000 = 442, so 442x4096. Otherwise the view is
     * given createBitmap.
     */
    fun loadImage(bitmap: Bitmap, imageView: ImageView, width: Int, height: Int)
    {
        // Each read of openglRenderLimitValue reruns the device query, and this method reads it
        // twice.
        if (height > openglRenderLimitValue)
        {
            val targetHeight = openglRenderLimitValue
            val targetWidth = width * targetHeight / height
            val targetBitmap = decodeSampledBitmap(bitmap, targetWidth, targetHeight)
            imageView.setImageBitmap(targetBitmap)
        } else
        {
            imageView.setImageBitmap(createBitmap)
        }
    }

    /**
     * Rescales an already decoded bitmap in memory to reqWidth by reqHeight with a filtered Matrix
     * scale, the same steps as getNewSizeBitmap.
     */
    private fun decodeSampledBitmap(bitmap: Bitmap, reqWidth: Int, reqHeight: Int): Bitmap
    {
        val width = bitmap.width
        val height = bitmap.height
        val scaleX = reqWidth.toFloat() / width.toFloat()
        val scaleY = reqHeight.toFloat() / height.toFloat()
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * 获取opengl绘制bitmap的最大值
     *
     * @return 最大值
     */
    private val openglRenderLimitValue: Int
        /**
         * Uses the EGL probe from API 21 upward and the direct GLES query below that, then returns
         * the 4096 default whenever the chosen query gave 0.
         */
        private get()
        {
            var openglRenderLimit: Int
            openglRenderLimit = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                openglRenderLimitEqualAboveLollipop
            } else
            {
                openglRenderLimitBelowLollipop
            }
            openglRenderLimit = if (openglRenderLimit == 0)
            {
                DEFAULT_OPENGL_RENDER_LIMIT
            } else
            {
                openglRenderLimit
            }
            return openglRenderLimit
        }

    /**
     * 获取小于5.0系统的对于opengl性能的支持
     *
     * @return int
     */
    private val openglRenderLimitBelowLollipop: Int
        private get()
        {
            // maxSize starts at 0, so a query that writes nothing leads to the 4096 fallback in
            // the getter above.
            val maxSize = IntArray(1)
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)
            return maxSize[0]
        }

    /**
     * 获取大于等于5.0系统的对于opengl性能的支持
     *
     * @return int
     */
    @get:RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private val openglRenderLimitEqualAboveLollipop: Int
        /**
         * Sets up a temporary 64x64 pbuffer surface and a GLES 1 context, makes them current so
         * GL_MAX_TEXTURE_SIZE can be read, then unbinds and destroys both and terminates the
         * display.
         */
        private get()
        {
            val egl = EGLContext.getEGL() as EGL10
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            egl.eglInitialize(display, version)
            // Asks for an RGB colour buffer at level 0 that supports pbuffer surfaces; the list
            // ends with EGL_NONE, and only the first matching config is used.
            val totaInfo = intArrayOf(
                EGL10.EGL_COLOR_BUFFER_TYPE,
                EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL,
                0,
                EGL10.EGL_SURFACE_TYPE,
                EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
            )
            val eglConfigs: Array<EGLConfig?> = arrayOfNulls(1)
            val numConfig = IntArray(1)
            egl.eglChooseConfig(display, totaInfo, eglConfigs, 1, numConfig)
            val count = numConfig[0]
            val aim_config = eglConfigs[0]
            val limit_check_attrib_component = intArrayOf(
                EGL10.EGL_WIDTH,
                64,
                EGL10.EGL_HEIGHT,
                64,
                EGL10.EGL_NONE
            )
            val mEglSurface =
                egl.eglCreatePbufferSurface(display, aim_config, limit_check_attrib_component)
            // Client version 1 matches the GLES10 call used for the query below.
            val contextAttrs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION,1,EGL14.EGL_NONE)
            val mEglContext =
                egl.eglCreateContext(display, aim_config, EGL10.EGL_NO_CONTEXT, contextAttrs)
            egl.eglMakeCurrent(display, mEglSurface, mEglSurface, mEglContext)
            val maxSize = IntArray(1)
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0)
            // The context and surface are released from the current thread before they are
            // destroyed.
            egl.eglMakeCurrent(
                display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT
            )
            egl.eglDestroySurface(display, mEglSurface)
            egl.eglDestroyContext(display, mEglContext)
            egl.eglTerminate(display)
            return maxSize[0]
        }

    companion object
    {
        // Used when the device query returns 0.
        private const val DEFAULT_OPENGL_RENDER_LIMIT = 4096
    }
}
