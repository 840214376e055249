/*
 * Shows a three-column grid of poster templates loaded from "poster/template" and a list of share
 * records loaded from "poster/recordlist", filtered by the selected tab. Tapping a template
 * downloads its large image through ImageDownloadDialog, then opens PosterEditActivity with the
 * local file path, the poster id and an optional house. If the activity starts with a "houseBean"
 * extra, it opens PosterListActivity at once under request 100. The result of that request opens
 * the editor and closes this screen, and cancelling it also closes this screen. Request 200 edits
 * without closing, and request 101 passes a chosen house to VideoEditActivity.
 */
package com.ralsanex.esf.image_tools.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.google.android.material.tabs.TabLayout
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.adapter.HouseForToolsAdapter
import com.ralsanex.esf.image_tools.adapter.PosterListAdapter
import com.ralsanex.esf.image_tools.bean.PosterListBean
import com.ralsanex.esf.tools.activity.WebViewActivity
import com.ralsanex.esf.utils.MobclickAgent
import com.ralsanex.esf.utils.dialog.ImageDownloadDialog
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.CustomEmptyView
import com.ralsanex.esf.views.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_poster_main.*
import java.io.File
import java.io.Serializable

// 海报分享模块主页面
class PosterMainActivity : TitleActivity() {

    /**
     * Shared with posterAdapter and changed in place, never reassigned, so the adapter always sees
     * the current items.
     */
    private var posterList = ArrayList<PosterListBean>()
    /**
     * Shared with shareAdapter, and getShareData clears and refills it on each successful
     * response.
     */
    private var shareList = ArrayList<HouseBean>()
    private lateinit var posterAdapter: PosterListAdapter
    private lateinit var shareAdapter: HouseForToolsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_poster_main)
        setTitle("房源分享")
        // initView must run before setListener and getData, because both use the lateinit adapters
        // created there.
        initView()
        initData()
        setListener()
        getData()
    }

    private fun initView() {
        poster_list_rv.layoutManager = GridLayoutManager(this, 3)
        posterAdapter = PosterListAdapter(this, posterList)
        poster_list_rv.adapter = posterAdapter
        poster_list_rv.itemAnimator = DefaultItemAnimator()

        poster_share_rv.layoutManager = LinearLayoutManager(this)
        poster_share_rv.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL))
        shareAdapter = HouseForToolsAdapter(this, shareList, true)
        // Shown by the adapter when shareList is empty.
        shareAdapter.emptyView = CustomEmptyView.builder(this)
                .setImgRes(R.mipmap.no_data_poster)
                .setContent("您还没分享过房源")
                .setSubContent("快去分享吧")
        // With nested scrolling off, this list does not pass nested scroll events to a scrolling
        // parent.
        poster_share_rv.isNestedScrollingEnabled = false
        poster_share_rv.adapter = shareAdapter
        poster_share_rv.itemAnimator = DefaultItemAnimator()
    }

    private fun setListener() {
        poster_share_type_tabs.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(p0: TabLayout.Tab?) {//do nothing
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {//do nothing
            }

            // Any tab change reloads the records, and getShareData reads the new tab position.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                getShareData()
            }
        })

        posterAdapter.setOnItemClickListener { adapter, view, position ->
            if (!TextUtils.isEmpty(posterList[position].big)) {
                // needFinish is false here, so the user comes back to this screen after editing.
                loadImgAndEdit(posterList[position].big, posterList[position].id, false)
                MobclickAgent.onEvent(this, "HousePoster")
            }
        }

        shareAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", shareList[position].title)
            intent.putExtra("url", shareList[position].url)
            startActivity(intent)
        }

        poster_more_tv.setOnClickListener {
            // The chosen template comes back in onActivityResult under request 200.
            startActivityForResult(Intent(this, PosterListActivity::class.java), 200)
        }

        nine_corp_lay.setOnClickListener {
            startActivity(Intent(this, NinePicturesActivity::class.java))
            MobclickAgent.onEvent(this, "ImageCut")
        }

        house_info_lay.setOnClickListener {
            startActivity(Intent(this, HouseNewsActivity::class.java))
            MobclickAgent.onEvent(this, "HouseNews")
        }

        long_img_lay.setOnClickListener {
            startActivity(Intent(this, LongPicShareActivity::class.java))
            MobclickAgent.onEvent(this, "LongImage")
        }

        poster_video_edit_iv.setOnClickListener {
            // The chosen house comes back in onActivityResult under request 101.
            startActivityForResult(Intent(this, SelectHouseForToolsActivity::class.java), 101)
            MobclickAgent.onEvent(this, "HouseVideo")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, so the record list is also loaded at
        // start and after returning from the editor.
        getShareData()
    }

    // 获取海报列表
    private fun getData() {
        // Three blank entries fill the grid with three cells before the response arrives.
        posterList.addAll(arrayListOf(PosterListBean(), PosterListBean(), PosterListBean()))
        posterAdapter.notifyDataSetChanged()

        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/template"), RequestParams(), object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                val list = JSONObject.parseArray(json, PosterListBean::class.java)
                if (list != null && !list.isEmpty()) {
                    posterList.clear()
                    // At most three templates are kept: five results keep the first three, and two
                    // results keep both. A null or empty response leaves the placeholders in
                    // place.
                    posterList.addAll(if (list.size >= 3) list.subList(0, 3) else list)
                }
                posterAdapter.notifyDataSetChanged()
            }

            // On failure the placeholders stay.
            override fun requestFailure(failureType: Int, msg: String) {}
        })
    }

    // 加载图片并编辑
    private fun loadImgAndEdit(imgUrl: String, posterId: String, needFinish: Boolean) {
        // Passing a null house makes goPosterEdit fall back to the "houseBean" extra of this
        // activity's own intent.
        loadImgAndEdit(imgUrl, posterId, null, needFinish)
    }

    private fun loadImgAndEdit(imgUrl: String, posterId: String, houseBean: HouseBean?, needFinish: Boolean) {
        // 加载图片
        ImageDownloadDialog(this, imgUrl, object : ImageDownloadDialog.OnDownloadFinishListener {
            override fun onDownloadFinish(files: List<File>?) {
                // Only the first downloaded file is used, and a null or empty list does nothing.
                files?.let { if (it.size > 0) goPosterEdit(posterId, it[0].path, houseBean, needFinish) }
            }

            override fun onError(error: String?) {
                showToast(error)
            }
        }).show()
    }

    // 跳转海报编辑
    private fun goPosterEdit(posterId: String, filePath: String, houseBean: HouseBean?, needFinish: Boolean) {
        // This line reads the launching intent, so it must come before the local val below, which
        // shadows the intent property.
        val house: HouseBean? = if (houseBean == null) intent.getSerializableExtra("houseBean") as HouseBean? else houseBean
        val intent = Intent(this, PosterEditActivity::class.java)
        intent.putExtra("imgUrl", filePath)
        intent.putExtra("posterId", posterId)
        // The extra is added only when a house exists, whether passed in or taken from the
        // launching intent.
        house?.let { intent.putExtra("houseBean", it as Serializable) }
        startActivity(intent)
        // Finishing is requested only by the request-100 flow.
        if (needFinish) finish()
    }

    // 获取分享记录
    private fun getShareData() {
        val params = RequestParams()
        // Tab position 1 sends "2". Any other position, including 0 or -1 when no tab is selected,
        // sends "1".
        params.put("tradetype", if (poster_share_type_tabs.selectedTabPosition == 1) "2" else "1")
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/recordlist"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                // The list is cleared before parsing, so an empty response empties the list and
                // shows the empty view.
                shareList.clear()
                val houseList = JSONObject.parseArray(json, HouseBean::class.java)
                if (houseList != null && !houseList.isEmpty()) {
                    shareList.addAll(houseList)
                }
                shareAdapter.notifyDataSetChanged()
            }

            // On failure the previous records stay.
            override fun requestFailure(failureType: Int, msg: String) {}
        })
    }

    private fun initData() {
        // 判断是否有选中的房源
        val houseBean = intent.getSerializableExtra("houseBean")
        // Only the presence of the extra is checked here; the house itself is read later in
        // goPosterEdit.
        if (houseBean != null) {
            startActivityForResult(Intent(this, PosterListActivity::class.java), 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100, 200 -> {
                    if (data != null) {
                        // 跳转到编辑页面
                        val imgUrl = data.getStringExtra("imgUrl")
                        // Appending an empty string makes posterId non-null, so a missing extra
                        // becomes the text "null".
                        val posterId = data.getStringExtra("posterId") + ""
                        val houseBean = data.getSerializableExtra("houseBean") as HouseBean?
                        if (imgUrl != null)
                            // Only request 100, the launch-with-house flow, closes this screen
                            // after the editor opens.
                            loadImgAndEdit(imgUrl, posterId, houseBean, requestCode == 100)
                    }
                }

                101 -> {
                    // 直接跳转视频编辑器
                    data?.let {
                        val intent = Intent(this, VideoEditActivity::class.java)
                        // The picker's "selectedHouse" result is forwarded under the key
                        // "houseBean".
                        intent.putExtra("houseBean", it.getSerializableExtra("selectedHouse"))
                        startActivity(intent)
                    }
                }
            }
        } else {
            // Cancelling the first picker closes this screen, while cancelling request 200 or 101
            // leaves it open.
            if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
                // 没有选择房源, 取消选择
                finish()
            }
        }
    }

}
