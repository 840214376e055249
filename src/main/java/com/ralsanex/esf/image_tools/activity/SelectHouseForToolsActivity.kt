/*
 * Lets the user pick one house from a paged, filterable list and returns it to the caller as the
 * activity result. Filter menus are fetched once from the preset endpoint and rebuilt for the sale
 * or rent tab. Every tab switch, menu change, pull-to-refresh or load-more sets page and then
 * calls getData. getData sends the tab's trade type, the chosen filter pairs and the page number.
 * Houses whose ids come in the "exceptId" extra are dropped from each page, and the dropped count
 * is kept so that load-more stops at the right size.
 */
package com.ralsanex.esf.image_tools.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.adapter.HouseForToolsAdapter
import com.ralsanex.esf.image_tools.bean.HouseMenuBean
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.CustomEmptyView
import com.ralsanex.esf.views.RecycleViewDivider
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBase
import com.ralsanex.library.views.dropDownMenu.SelectItem
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem
import com.ralsanex.library.views.dropDownMenu.menus.SingleSelectMenu
import kotlinx.android.synthetic.main.activity_select_house_for_tools.*
import java.io.Serializable

/**
 * @des 图片工具选择房源页
 */
class SelectHouseForToolsActivity : TitleActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    private lateinit var adapter: HouseForToolsAdapter// 列表适配器
    private lateinit var menusData: HouseMenuBean // 筛选菜单的数据
    private var exceptList = ArrayList<String>() // 传入的需排除的房源id
    /**
     * Reset to zero only when a first page arrives, and summed across later pages.
     */
    private var exceptedCount: Int = 0// 被去重排除的房源数量
    private val list = ArrayList<HouseBean>() // 房源列表
    /**
     * Every path that reloads from the top sets this back to 1. That makes the success callback
     * clear list and exceptedCount before adding rows.
     */
    private var page = 1 // 页数
    private var menuResult = ArrayList<SelectItem>() // 筛选菜单选择后的数据

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_select_house_for_tools)
        setTitle("选择房源")
        initView()
        setListener()
        buildMenu()
        getData()
    }

    private fun initView() {
        // When the extra is missing, exceptList stays empty and no house is filtered out.
        intent.getStringArrayListExtra("exceptId")?.let { exceptList.addAll(it) }
        house_rv.layoutManager = LinearLayoutManager(this)
        house_rv.addItemDecoration(RecycleViewDivider(this, 1))
        // The adapter is given this same list instance, so adding to list and calling
        // notifyDataSetChanged is enough to update the rows.
        adapter = HouseForToolsAdapter(this, list, false)
        house_rv.adapter = adapter
        adapter.setEmptyView(
                CustomEmptyView.builder(this)
                        .setImgRes(R.mipmap.no_data_house)
                        .setContent("没有找到相关结果")
                        .setSubContent("换个条件试试吧")
        )
        adapter.setOnLoadMoreListener(this, house_rv)
        refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.title_blue))
    }

    // 设置监听
    private fun setListener() {
        // adapter点击
        adapter.setOnItemClickListener { _, _, i ->
            val intent = Intent()
            // The click position indexes list directly because the adapter shows that same list;
            // the caller reads the house under the "selectedHouse" key.
            intent.putExtra("selectedHouse", list[i] as Serializable)
            setResult(Activity.RESULT_OK, intent) // 回传被点击的参数
            finish()
        }
        // 售租切换监听
        house_type_tabs.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                page = 1
                // Earlier filter choices are dropped because their keys belong to the other tab's
                // menus.
                menuResult.clear()
                // If the preset data has not arrived yet, nothing is refreshed here; the buildMenu
                // callback later builds the menu for whichever tab is selected then.
                if (::menusData.isInitialized) {
                    loadMenu(house_type_tabs.selectedTabPosition == 1, false)
                }
                getData()
            }
        })
    }

    private fun buildMenu() {
        // 获取筛选菜单数据
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/housepreset"), RequestParams(), object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                menusData = JSONObject.parseObject(json, HouseMenuBean::class.java)
                // The menu bar is built once from the data of the tab shown now. Later tab
                // switches only refresh it.
                loadMenu(house_type_tabs.selectedTabPosition == 1, true)
            }

            override fun requestFailure(failureType: Int, msg: String) {
                showToast(msg)
            }
        })
        // Each menu change flattens the key/value results of all menus into menuResult and reloads
        // from page 1.
        menuBar.setOnMenusChangedListener { selectResults, _, _ ->
            menuResult.clear()
            for (result1 in selectResults) { // 将选择的所有结果合并一起
                menuResult.addAll(result1.result)
            }
            page = 1
            getData() // 数据请求
        }
        refresh.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    /**
     * 加载菜单数据
     *
     * @param isRent 是否租赁
     * @param isInit 菜单第一次加载
     */
    private fun loadMenu(isRent: Boolean, isInit: Boolean) {
        val menus = ArrayList<DropDownMenuBase>()
        // Each entry in rent or sale becomes one single-select menu named by its title name and
        // keyed by its title key, so a choice comes back as that key with the item's value.
        val data = if (isRent) menusData.rent else menusData.sale
        data.forEach {
            val itemList = ArrayList<SimpleMenuItem>()
            it.list.forEach {
                itemList.add(SimpleMenuItem(it.name, it.value))
            }
            menus.add(SingleSelectMenu(it.title.name, it.title.key, itemList))
        }
        // Only the first call attaches the bar to menu_lay; later calls just replace its menus.
        if (isInit) {
            menuBar.setDropDownMenu(menus, menu_lay)
        } else {
            menuBar.refreshMenu(menus)
        }
    }

    /**
     * 数据请求
     */
    private fun getData() {
        val params = RequestParams()
        for (item in menuResult) {
            params.put(item.key, item.value)
        }
        // Tab position 1 is treated as rent and sends tradetype "2"; any other position sends "1".
        params.put("tradetype", if (house_type_tabs.selectedTabPosition == 1) "2" else "1")
        params.put("status", "2")
        params.put("currpage", page)
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/list"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                // 如果是第一页，先清除数据
                if (page == 1) {
                    list.clear()
                    exceptedCount=0
                }
                // total is the server's count for the whole query, before any ids are excluded.
                val total = JSONObject.parseObject(json).getIntValue("total")
                var dataList = JSONObject.parseArray(JSONObject.parseObject(json).getString("data"), HouseBean::class.java)
                //对去重的房源,进行去除
                if (exceptList.size > 0 && dataList?.size ?: 0 > 0) {
                    val preSize = dataList!!.size
                    dataList = com.ralsanex.esf.utils.Utils.deleteDuplicate(dataList, exceptList) { bean, b -> bean.id == b }
                    //如果经过去重后数据出现变化,则将去重的元素记录
                    if (preSize != dataList?.size) {
                        exceptedCount += (preSize - dataList!!.size)
                    }
                }

                list.addAll(dataList) // 添加列表
                adapter.notifyDataSetChanged()
                // total also counts the excluded houses, so they are subtracted from it. Example:
                // total 25 with 3 houses excluded so far stops load-more once 22 houses are listed.
                adapter.setEnableLoadMore(list.size < total - exceptedCount)
                adapter.loadMoreComplete()
            }

            override fun requestFailure(failureType: Int, msg: String) {
                // This server message marks an empty result. On page 1 the list is emptied so the
                // empty view shows; on later pages load-more is ended.
                if (msg == "无房源数据") {
                    if (page == 1) {
                        list.clear()
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.loadMoreEnd()
                    }
                } else {
                    // Any other failure rolls page back so the next load-more asks for the same
                    // page again. A failed first page keeps the old rows.
                    if (page > 1) {
                        page--
                        adapter.loadMoreFail()
                    }
                    showToast(msg)
                }
            }

            override fun requestStart() {
                super.requestStart()
                // 列表刷新
                if (page == 1) {
                    // Only first-page loads show the pull-to-refresh spinner. requestEnd hides it
                    // for every request.
                    refresh.isRefreshing = true
                }
            }

            override fun requestEnd() {
                super.requestEnd()
                refresh.isRefreshing = false
            }
        })
    }

    override fun onLoadMoreRequested() {
        // The adapter calls this when the list end is reached while load-more is enabled.
        page++
        getData()
    }
}
