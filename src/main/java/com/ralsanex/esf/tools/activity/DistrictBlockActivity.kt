/*
 * Lets the user choose a district and then one of its blocks from a list loaded by an asynchronous
 * GET, and returns the choice to the calling screen. Two RecyclerViews share one divider, and the
 * district list drives what the block list shows. Codes passed in the starting intent preselect
 * and scroll to matching entries once the data arrives. Tapping a block puts the district and
 * block codes and names in a RESULT_OK intent and closes the screen.
 */
package com.ralsanex.esf.tools.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.tools.bean.CityDistrictBlockBean
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.menus.adapter.DistrictBlockAdapter
import com.ralsanex.esf.views.menus.bean.BaseMenuBean
import com.ralsanex.library.views.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_district_block.*

/**
 * 区域板块选择
 */
class DistrictBlockActivity: TitleActivity(){
    // Left pane: the whole district list, whose items each carry their own block list.
    private lateinit var districtAdapter: DistrictBlockAdapter<CityDistrictBlockBean>
    // Right pane: it only ever holds the block list of a single district.
    private lateinit var blockAdapter: DistrictBlockAdapter<BaseMenuBean>
    // Preselection codes taken from the starting intent; null means nothing is preselected.
    private var initDistrictCode: String? = null
    private var initBlockCode: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_district_block)
        setTitle("区域板块")
        // initView must run first, because the request callback uses both adapters and the initial
        // codes.
        initView()
        getData()
    }

    private fun initView() {
        // A single divider instance is added to both lists.
        val itemDecoration = RecycleViewDivider(this, LinearLayoutManager.VERTICAL)
        districtAdapter = DistrictBlockAdapter(this, ArrayList(), 
                R.color.bg_gray_light, R.color.text_black, 
                R.color.text_blue)
        district_rv.addItemDecoration(itemDecoration)
        district_rv.layoutManager = LinearLayoutManager(this)
        district_rv.adapter = districtAdapter
        
        blockAdapter = DistrictBlockAdapter(this, ArrayList(), 
                R.color.bg_gray, R.color.text_black, 
                R.color.text_blue)
        block_rv.addItemDecoration(itemDecoration)
        block_rv.layoutManager = LinearLayoutManager(this)
        block_rv.adapter = blockAdapter
        
        // These are read here but only applied when the response arrives, in loadDefIndex.
        initDistrictCode = intent.getStringExtra("districtCode")
        initBlockCode = intent.getStringExtra("blockCode")
    }

    private fun getData() {
        val params = RequestParams()
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("ad/pre"), params, 
                object : HttpRequestUtil.RequestCallBack() {
                    override fun requestSuccess(json: String?, code: String?, message: String?) {
                        json?.run { 
                            // If parsing yields null, no listeners are set and both lists stay
                            // empty.
                            val list = JSONObject.parseArray(this, CityDistrictBlockBean::class.java)
                            list?.apply { 
                                // Both click listeners capture this var, so the block listener
                                // always reads the district tapped last, or this default index
                                // before any tap.
                                var districtIndex = loadDefIndex(list)
                                districtAdapter.setNewData(list)
                                district_rv.scrollToPosition(districtIndex)
                                // block和district 事件处理
                                districtAdapter.setOnItemClickListener { _, _, position -> 
                                    districtIndex = position
                                    // Clears every other flag so that only the tapped row stays
                                    // selected; tapping 2 in a list of 4 leaves only index 2 true.
                                    for (i in 0 until list.size) {
                                        list[i].isSelected = i == position
                                    }
                                    districtAdapter.notifyDataSetChanged()
                                    // Replaces the right pane with the tapped district's blocks,
                                    // so a later block position indexes into that same list.
                                    blockAdapter.setNewData(list[position].block)
                                }
                                blockAdapter.setOnItemClickListener { _, _, position -> 
                                    val intent = Intent()
                                    // Without a matching initial district, the block pane stays
                                    // empty until a district is tapped, so this never runs with an
                                    // unrelated default.
                                    intent.putExtra("districtCode", list[districtIndex].code)
                                    intent.putExtra("districtName", list[districtIndex].name)
                                    intent.putExtra("blockCode", list[districtIndex].block[position].code)
                                    intent.putExtra("blockName", list[districtIndex].block[position].name)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                            }
                        }
                    }

                    override fun requestFailure(failureType: Int, msg: String?) {
                        // On failure only the message is shown, and both lists stay empty.
                        showToast(msg)
                    }
                }, true)
    }

    // Marks the district and block matching the intent codes and shows that district's blocks.
    // Example: codes [X, A], blocks of A [b1, b2], initial A/b2 gives 1, with the block list
    // scrolled to 1. A matching district without a matching block still gives its index with
    // its blocks shown. Any other case returns 0.
    private fun loadDefIndex(dataList: List<CityDistrictBlockBean>): Int {
        // With no initial district, nothing is marked and the block pane stays empty.
        if (initDistrictCode == null)
            return 0
        for (i in dataList.indices) {
            if (initDistrictCode == dataList[i].code) {
                dataList[i].isSelected = true
                blockAdapter.setNewData(dataList[i].block)
                if (initBlockCode != null) {
                    for (j in dataList[i].block.indices) {
                        if (initBlockCode == dataList[i].block[j].code) {
                            dataList[i].block[j].isSelected = true
                            block_rv.scrollToPosition(j)
                            return i
                        }
                    }
                }
                return i
            }
        }
        return 0
    }
}
