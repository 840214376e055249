/*
 * Lets the user pick a poster template from a two-column grid and returns the choice to the
 * caller. onCreate runs initView before getData, so posterAdapter is initialized before the
 * request callback uses it. Fetched templates are appended to list, which the adapter was built
 * from and the click handler reads by position. A tap returns the template's big image url and id,
 * plus any houseBean passed in, with RESULT_OK.
 */
package com.ralsanex.esf.image_tools.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.image_tools.adapter.PosterListAdapter
import com.ralsanex.esf.image_tools.bean.PosterListBean
import com.ralsanex.esf.utils.MobclickAgent
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.CustomEmptyView

class PosterListActivity : TitleActivity() {


    /**
     * Filled only by the request callback, and read by position in the item click handler.
     */
    private var list: ArrayList<PosterListBean> = ArrayList()
    private lateinit var posterAdapter: PosterListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_poster_list)
        setTitle("海报模板")
        initView()
        getData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.poster_list_rv).layoutManager =
            GridLayoutManager(this , 2)
        posterAdapter = PosterListAdapter(this, list)
        posterAdapter.setEmptyView(
            CustomEmptyView.builder(this).setImgRes(com.ralsanex.esf.R.mipmap.icon_no_data)
        )
        findViewById<RecyclerView>(R.id.poster_list_rv).adapter = posterAdapter
        findViewById<RecyclerView>(R.id.poster_list_rv).itemAnimator = DefaultItemAnimator()
        posterAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("imgUrl", list[position].big)
            intent.putExtra("posterId", list[position].id)
            // The houseBean is forwarded only when the caller supplied one, so it passes through
            // this screen to whoever receives the result.
            if (getIntent().hasExtra("houseBean")){
                intent.putExtra("houseBean", getIntent().getSerializableExtra("houseBean"))
            }
            setResult(Activity.RESULT_OK, intent)
            MobclickAgent.onEvent(this , "HousePoster")
            finish()
        }
        // This default result means that leaving without tapping a template, for example by
        // pressing back, reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED)
    }

    private fun getData() {
        val param = RequestParams()
        HttpRequestUtil(this).doAsyncRequestGet(
            HttpConstant.getUrl("poster/template"),
            param,
            object : HttpRequestUtil.RequestCallBack() {
                override fun requestSuccess(responseBody: String, code: String, msg: String) {
                    // The body is parsed as a JSON array of templates. A null or empty array
                    // leaves list unchanged, but the adapter is still notified.
                    val array = JSONObject.parseArray(responseBody, PosterListBean::class.java)
                    if (array != null && !array.isEmpty()) {
                        list.addAll(array)
                    }
                    posterAdapter.notifyDataSetChanged()
                }

                override fun requestFailure(failureType: Int, msg: String) {
                }

            },
            true
        )
    }

}
