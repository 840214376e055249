/*
 * Lets the user pick one description template from a server list and returns its text to the
 * calling screen. onCreate runs initView first, which reads the intent extras and wires up the
 * list and the confirm button. It then runs getTemplet, which requests templates using those
 * values and fills the adapter. The tapped row is tracked in checkedItem, and the confirm button
 * sends its content back as the "desc" extra with RESULT_OK.
 */
package com.ralsanex.esf.house.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.adapter.HouseTemplateAdapter
import com.ralsanex.esf.house.bean.HouseOptionBean
import com.ralsanex.esf.house.bean.HouseOptionBean.TempletData
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_house_template.*

class HouseTemplateActivity : TitleActivity() {
    // The one template currently selected, or null; it is kept so the previous selection can be
    // cleared when another row is tapped.
    private var checkedItem: HouseOptionBean.TempletData? = null
    private lateinit var templateAdapter:  HouseTemplateAdapter;
    // Only the three titles below assign type, and getTemplet reads it right after initView, so
    // callers need to pass one of them.
    private lateinit var type:String
    // Both types default to 1 when the caller passes no extra; both are sent as query parameters,
    // and tradeType also picks the adapter's row icon.
    private var tradeType = 1
    private var properType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_house_template)
        setTitle("房源描述模板")
        initView()
        getTemplet()
    }

    fun initView() {
        tradeType = intent.getIntExtra("tradeType",1)
        properType = intent.getIntExtra("properType",1)
        // Template category requested from the server, chosen by the caller's title
        when(intent.getStringExtra("title")){
            "房源描述"->{
                type = "1"
            }
            "业主心态"->{
                type = "2"
            }
            "服务介绍"->{
                type = "7"
            }
        }


        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL, true))
        // The list starts with no data and is filled only by getTemplet's success callback.
        templateAdapter = HouseTemplateAdapter(null, tradeType)
        recycler.adapter = templateAdapter

        templateAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Single choice: tapping A checks it, tapping B then unchecks A and checks B, and
                // tapping B again leaves nothing checked. The confirm button is enabled and turned
                // blue only while a row is checked.
                val item: HouseOptionBean.TempletData = templateAdapter.data[position]
                if (item.isChecked){
                    item.isChecked = false
                    checkedItem = null
                    tv_enter.isEnabled = false
                    tv_enter.setBackgroundResource(R.drawable.shape_gray_bg_20)

                }else{
                    checkedItem?.isChecked = false
                    item.isChecked = true
                    checkedItem = item
                    tv_enter.isEnabled = true
                    tv_enter.setBackgroundResource(R.drawable.shape_blue_bg_20)
                }
                // Redraws every row so the old and the new check icons both update.
                templateAdapter.notifyDataSetChanged()
            }

        })

        tv_enter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                // The listener above enables tv_enter only in the branch that sets checkedItem,
                // and disables it when it clears checkedItem.
                intent.putExtra("desc",checkedItem!!.content)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        })

    }

    // Must run after initView, since it reads type, tradeType and properType and fills
    // templateAdapter.
    private fun getTemplet() {
        val params = RequestParams();
        params.put("type",type)
        params.put("tradetype",tradeType.toString())
        params.put("propertype",properType.toString())
        HttpRequestUtil(this).doAsyncRequestGet(
            HttpConstant.getUrl("house/templet"),
            params,
            object : HttpRequestUtil.RequestCallBack() {
                override fun requestSuccess(json: String, code: String, message: String) {
                    val templetData = JSON.parseArray(json, TempletData::class.java)
                    // A null or empty result only shows the empty view; layout_bottom is never
                    // made visible in that case.
                    if (templetData == null || templetData.isEmpty()) {
                        tv_empty.visibility = View.VISIBLE
                        return
                    }

                    layout_bottom.visibility = View.VISIBLE

                    templateAdapter.setNewData(templetData)

                }

                override fun requestFailure(failureType: Int, msg: String) {
                    // A failure only shows the message, so the list stays empty.
                    showToast(msg)
                }

            }, true
        )
    }
}
