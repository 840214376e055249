/*
 * Shows the signed-in agent's own house listings, split into on-shelf and off-shelf tabs and sale
 * and rent, and can switch the same list view to auction houses. The radio buttons, tab and
 * drop-down menu bar decide the query; getData sends it either to the paged house list or to the
 * auction list, and both share currentPage. Changes to listings (on/off shelf, delete, certify,
 * top) post to the server and then reload the whole list or just one row, while refreshStat
 * updates the counters and the limits used by checkLimit and the publish button. Results from the
 * detail, publish and description screens come back through onActivityResult and trigger the
 * matching reload.
 */
package com.ralsanex.esf.house.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.ralsanex.esf.R
import com.ralsanex.esf.base.BasicActivity
import com.ralsanex.esf.house.adapter.HouseAuctionAdapter
import com.ralsanex.esf.house.adapter.HouseManagerAdapter
import com.ralsanex.esf.house.bean.AuctionOptionBean
import com.ralsanex.esf.house.bean.HouseAuctionBean
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.house.bean.HouseManagerOptionBean
import com.ralsanex.esf.house.bean.HouseManagerStatBean
import com.ralsanex.esf.house.dialog.CheckStatusDialog
import com.ralsanex.esf.tools.activity.WebViewActivity
import com.ralsanex.esf.utils.Utils
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.CustomEmptyView
import com.ralsanex.esf.views.CustomLoadMoreView
import com.ralsanex.esf.views.menus.CustomMenu
import com.ralsanex.esf.views.menus.DistrictBlockSubWayMenu
import com.ralsanex.esf.views.menus.bean.BaseMenuBean
import com.ralsanex.esf.views.menus.bean.MultiMenuBean
import com.ralsanex.library.views.RecycleViewDivider
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBase
import com.ralsanex.library.views.dropDownMenu.OnMenusChangedListener
import com.ralsanex.library.views.dropDownMenu.SelectResult
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem
import com.ralsanex.library.views.dropDownMenu.menus.SingleSelectMenu

import kotlinx.android.synthetic.main.activity_house_manager.*

class HouseManagerActivity : BasicActivity() {
    // Backing list of houseAdapter; it is cleared only on a reload from page 1 or on the no-data
    // reply, and otherwise grows page by page.
    private val houseList = ArrayList<HouseBean>()
    internal lateinit var houseAdapter: HouseManagerAdapter
    // One-based page shared by the house list and the auction list, so every switch of tab, trade
    // type or filter must reset it to 1 before calling getData.
    private var currentPage = 1
    // True from the start to the end of a list request; the select-all checkbox ignores changes
    // while it is set.
    private var isLoadingHouseData = false
    // Last counters from refreshStat; null until the first reply arrives, and read by the publish
    // buttons to check remaining capacity.
    internal var statBean: HouseManagerStatBean? = null
    // Cached filter options for the normal list; fetched once, and if that request fails it stays
    // null so the next loadDefMenu tries again.
    private var optionBean:HouseManagerOptionBean? = null
    // Current menu selections, copied on each menu change and turned into request parameters by
    // both list loaders.
    private  var menuResult:ArrayList<SelectResult> = ArrayList()
    // Minimum online days before a certified or top house may be taken down or deleted; it holds
    // 999 until refreshStat replaces it with the server value.
    private var limitDay = 999
    // Cached filter options for the auction list, loaded the same way as optionBean.
    private var auctionOptionBean:AuctionOptionBean? = null
    private lateinit var auctionAdapter: HouseAuctionAdapter
    // Backing list of auctionAdapter, cleared only when page 1 arrives or the server reports no
    // data.
    private val fpHouseList = ArrayList<HouseAuctionBean>()

    // Views and adapters have to exist before setListener attaches handlers to them. The first
    // menu load and the first query come last, so they already see the rent or sale choice made in
    // initView.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_manager)
        initView()
        setListener()
        loadDefMenu()
        getData()
    }

    // Builds both adapters and their empty and load-more views, and sets the house adapter as the
    // one shown at start.
    private fun initView() {
        houseAdapter = HouseManagerAdapter(this, houseList)
        houseAdapter.setPlayIcon(true, false)
        auctionAdapter = HouseAuctionAdapter(fpHouseList)
        // 设置为toolbar
        setSupportActionBar(toolbar)
        Utils.setTabIndicator(this, tab_up_shelf, 40, 40)
        house_rv.layoutManager = LinearLayoutManager(this)
        house_rv.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL))
        house_rv.adapter = houseAdapter
        // The house list starts with the empty view that has the publish button, because no filter
        // is selected yet; the auction list never gets that button.
        updateAdapterEmpty(houseAdapter,true)
        updateAdapterEmpty(auctionAdapter,false)
        houseAdapter.setLoadMoreView(CustomLoadMoreView())
        auctionAdapter.setLoadMoreView(CustomLoadMoreView())
        // Checking rb_rent here happens before setListener, so it fires no listener and no
        // request. The later loadDefMenu and getData pick up the rent choice from the checked
        // state.
        if (intent.hasExtra("releaseType") && "2" == intent.getStringExtra("releaseType"))
            rb_rent.isChecked = true
    }

    private fun setListener() {
        // Returns RESULT_OK whatever happened on this screen, so the caller can always refresh.
        title_left.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        tab_up_shelf.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // The community options and the extra menu both depend on the tab, so the menu is
            // rebuilt first. Checkbox mode is left, the bottom bar and the button text are changed
            // for the tab, and the list is reloaded from page 1.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                loadDefMenu()
                houseAdapter.changeCheckBoxState(false)
                // 0表示上架  1表示下架
                if (tab != null && tab.position == 0) {                                         //上架房源
                    batch_up_down_tv.text = "批量下架"
                    bottom_stats_num_lay.visibility = View.VISIBLE
                    stats_down_tv.visibility = View.GONE
                    houseAdapter.setUpOrDown(true)
                } else if (tab != null && tab.position == 1) {                                  //下架房源
                    batch_up_down_tv.text = "批量上架"
                    bottom_stats_num_lay.visibility = View.GONE
                    stats_down_tv.visibility = View.VISIBLE
                    houseAdapter.setUpOrDown(false)
                }
                currentPage = 1
                getData()
            }

        })

        refresh.setOnRefreshListener {
            currentPage = 1
            getData()
        }

        batch_tv.setOnClickListener { houseAdapter.changeCheckBoxState() }

        batch_cancel_tv.setOnClickListener { houseAdapter.changeCheckBoxState() }

        house_add_tv.setOnClickListener {
            // Publishing is refused only when a known countlast is zero or less; before the
            // counters arrive the publish screen still opens. The empty-view button below is
            // stricter.
            if (statBean?.countlast != null && statBean?.countlast!! <= 0) {
                showToast("房源库已满")
            } else startActivityForResult(Intent(this, PublishHouseMainActivity::class.java), 400)
        }

        // Swaps the normal bottom bar for the batch bar when checkbox mode turns on, and back when
        // it turns off. On the way out it unchecks select-all so the next batch starts with
        // nothing selected.
        houseAdapter.setOnCheckChangedListener(object : HouseManagerAdapter.OnCheckChangedListener {
            override fun onCheckChanged(selectFlag: Boolean) {
                if (selectFlag) {                            //显示批量操作栏
                    manager_bottom_batch_lay.visibility = View.VISIBLE
                    manager_bottom_batch_lay.animation = AnimationUtils.loadAnimation(this@HouseManagerActivity, R.anim.anim_bottom_show)
                    manager_bottom_lay.visibility = View.GONE
                    manager_bottom_lay.animation = AnimationUtils.loadAnimation(this@HouseManagerActivity, R.anim.anim_bottom_close)
                } else {                                    //隐藏批量操作栏
                    manager_bottom_lay.visibility = View.VISIBLE
                    manager_bottom_lay.animation = AnimationUtils.loadAnimation(this@HouseManagerActivity, R.anim.anim_bottom_show)
                    manager_bottom_batch_lay.visibility = View.GONE
                    manager_bottom_batch_lay.animation = AnimationUtils.loadAnimation(this@HouseManagerActivity, R.anim.anim_bottom_close)
                    batch_select_all_cb.isChecked = false
                }
            }
        })

        // Rows with is_phouse "1" ignore taps. In checkbox mode a tap toggles the row, except rows
        // whose fromtype is "204". Outside checkbox mode only the on-shelf tab opens the detail
        // screen, with request code 300, and passes limitDay along.
        houseAdapter.setOnItemClickListener { adapter, view, position ->
            if ("1" != houseList[position].is_phouse) {
                if (houseAdapter.isShowCheckBox) {  //选中
                    if ("204" != houseList[position].fromtype)
                        houseAdapter.changeItemCheckBox(position)
                } else {                            //跳转到房源详情
                    if (tab_up_shelf.selectedTabPosition == 0) {
                        val intent = Intent(this, HouseDetailActivity::class.java)
                        intent.putExtra("houseId", houseList[position].id)
                        intent.putExtra("tradeType", houseList[position].tradetype)
                        intent.putExtra("limitDay", limitDay)
                        startActivityForResult(intent, 300)
                    }
                }
            }
        }

        // Only acts in checkbox mode and when no list request is running, so a checkbox change
        // made during a load does not select or clear every row.
        batch_select_all_cb.setOnCheckedChangeListener { _, isChecked ->
            if (houseAdapter.isShowCheckBox && !isLoadingHouseData) {
                houseAdapter.setAllCheck(isChecked)
            }
        }

        batch_up_down_tv.setOnClickListener(BatchUpDownClickListener(this))

        batch_del_tv.setOnClickListener(BatchDeleteClickListener(this))
        // 拍卖房源详情点击
        auctionAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent(this@HouseManagerActivity, WebViewActivity::class.java)
                intent.putExtra("title", fpHouseList[position].housetitle)
                intent.putExtra("url", fpHouseList[position].tcurl)
                startActivity(intent)
            }

        })

        houseAdapter.setOnActionListener(HouseActionListener(this))

        // Choosing auction hides the toolbar and the bottom bars, clears the toolbar scroll flags,
        // shows the auction adapter and loads the auction menu. Any other choice restores scroll
        // plus enter-always, shows the house adapter and rebuilds the default menu. Either way the
        // list restarts at page 1.
        house_type_rg.setOnCheckedChangeListener { _, checkedId ->
            toolbar.visibility = if(checkedId == R.id.rb_auction) View.GONE else View.VISIBLE
            (toolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags =if (checkedId == R.id.rb_auction) -1 else AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            manager_bottom_lay.visibility = if(checkedId == R.id.rb_auction) View.GONE else View.VISIBLE
            house_add_tv.visibility = if(checkedId == R.id.rb_auction) View.GONE else View.VISIBLE
            if (checkedId == R.id.rb_auction){
                if (house_rv.adapter != auctionAdapter){
                    house_rv.adapter = auctionAdapter
                }
                loadAuctionMenu()
            }else{
                if (house_rv.adapter != houseAdapter){
                    house_rv.adapter = houseAdapter
                }
                loadDefMenu()
            }
            currentPage = 1
            getData()
        }

        // Replaces the whole stored selection with the new one. The publish button shows in the
        // empty view only when no filter is active, because an empty result under a filter doesn't
        // mean the agent has no houses.
        menuBar.setOnMenusChangedListener(object :OnMenusChangedListener{
            override fun onMenusChanged(selectDatas: MutableList<SelectResult>?, mMenuView: SelectResult?, tabText: String?) {
                menuResult.clear()
                menuResult.addAll(selectDatas!!)
                updateAdapterEmpty(houseAdapter,selectDatas.isEmpty())
                currentPage = 1
                getData()
            }

        })

        // Both load-more listeners just move to the next page; getData then picks the house or
        // auction loader from the checked radio button.
        houseAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            currentPage++
            getData()
        },house_rv)

        auctionAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            currentPage++
            getData()
        },house_rv)
    }

    /**
     * 加载下拉框（默认状态）
     */
    private fun loadDefMenu() {
        // The options are fetched only once. When showfp is 1 the reply also reveals the auction
        // button and gives the rent button the middle-segment background.
        if (optionBean==null){
            val okHttpUtil = HttpRequestUtil(this)
            okHttpUtil.doAsyncRequestGet(HttpConstant.getUrl("house/prelist"),RequestParams(),object :HttpRequestUtil.RequestCallBack(){
                override fun requestSuccess(jsonString: String?, jsonArray: String?, message: String?) {
                    optionBean = JSONObject.parseObject(jsonString,HouseManagerOptionBean::class.java)
                    if (optionBean!=null){
                        refreshDefMenu(optionBean!!)
                        rb_auction.visibility = if (optionBean!!.showfp==1)View.VISIBLE else View.GONE
                        if (optionBean!!.showfp==1){
                            rb_rent.setBackgroundResource(R.drawable.radio_group_center)
                        }

                    }
                }

                override fun requestFailure(errorType: Int, msg: String?) {

                }

            })
        }else refreshDefMenu(optionBean!!)
    }

    /**
     * 加载 拍卖下拉框
     */
    private fun loadAuctionMenu() {
        // Same caching as loadDefMenu, for the auction filter options.
        if (auctionOptionBean==null){
            val okHttpUtil = HttpRequestUtil(this)
            okHttpUtil.doAsyncRequestGet(HttpConstant.getUrl("house/fpoption"),RequestParams(),object :HttpRequestUtil.RequestCallBack(){
                override fun requestSuccess(jsonString: String?, jsonArray: String?, message: String?) {
                    auctionOptionBean = JSONObject.parseObject(jsonString,AuctionOptionBean::class.java)
                    if (auctionOptionBean!=null){
                        refreshAuctionMenu(auctionOptionBean!!)
                    }
                }

                override fun requestFailure(errorType: Int, msg: String?) {

                }

            })
        }else refreshAuctionMenu(auctionOptionBean!!)
    }

    // Builds four auction menus: district/block/subway, starting price with a custom range, room
    // type, and a "more" menu holding status, area and stage. The first call installs the bar into
    // menu_lay; later calls only replace its menus.
    private fun refreshAuctionMenu(auctionOptionBean: AuctionOptionBean) {
        val menuList = ArrayList<DropDownMenuBase>()
        menuList.add(DistrictBlockSubWayMenu(auctionOptionBean.distinct_block_option,auctionOptionBean.subway_data))
        val priceMenu = MultiMenuBean("起拍价",auctionOptionBean.price,4,true)
        priceMenu.setCustom(0,2000,300,1000,"万","c")
        menuList.add(CustomMenu("起拍价",arrayListOf(priceMenu)).setOnBuildCustomResultListener(AuctionMenuResultBuilder))
        menuList.add(CustomMenu(MultiMenuBean("户型",auctionOptionBean.room,4,true)))
        val moreMenuDatas = ArrayList<MultiMenuBean<BaseMenuBean>>().apply {
            add(MultiMenuBean("拍卖状态",auctionOptionBean.fhousestatus,4,true))
            add(MultiMenuBean("面积",auctionOptionBean.area,4,true))
            add(MultiMenuBean("拍卖阶段",auctionOptionBean.fhousestep,4,true))
        }
        menuList.add(CustomMenu("更多",moreMenuDatas))
        if (menuBar.hasMenu()){
            menuBar.refreshMenu(menuList)
        }else menuBar.setDropDownMenu(menuList,menu_lay)
    }

    // Every single-select list starts with the same "不限" item whose code is empty. The community
    // list comes from one of four option lists chosen by tab and sale/rent, and if neither button
    // is checked it holds only "不限". The extendtype menu appears only on the on-shelf tab.
    private fun refreshDefMenu(optionBean:HouseManagerOptionBean) {
        val menuList = ArrayList<DropDownMenuBase>()
        val allMenu = SimpleMenuItem("不限","")
        val subareaMenuDatas = ArrayList<SimpleMenuItem>().apply {
            add(allMenu)
        }
        if (tab_up_shelf.selectedTabPosition==0){//上架
            if (rb_rent.isChecked){//租
                for (bean in optionBean.rent_up) {
                    subareaMenuDatas.add(SimpleMenuItem(bean.name,bean.code))
                }
            }else if (rb_sale.isChecked){//售
                for (bean in optionBean.salse_up) {
                    subareaMenuDatas.add(SimpleMenuItem(bean.name,bean.code))
                }
            }
        }else{//下架
            if (rb_rent.isChecked){
                for (bean in optionBean.rent_down) {
                    subareaMenuDatas.add(SimpleMenuItem(bean.name,bean.code))
                }
            }else if (rb_sale.isChecked){
                for (bean in optionBean.salse_down) {
                    subareaMenuDatas.add(SimpleMenuItem(bean.name,bean.code))
                }
            }
        }
        menuList.add(SingleSelectMenu("小区","sinaid",subareaMenuDatas))

        val propertyTypeMenuDatas = ArrayList<SimpleMenuItem>().apply {
            add(allMenu)
        }
        for (bean in optionBean.propertype) {
            propertyTypeMenuDatas.add(SimpleMenuItem(bean.name,bean.code))
        }
        menuList.add(SingleSelectMenu("物业类型","propertype",propertyTypeMenuDatas))
        // The adapter also gets the property-type options.
        houseAdapter.setProperType(optionBean.propertype)
        val roomMenuDatas = ArrayList<SimpleMenuItem>().apply {
            add(allMenu)
        }
        for (bean in optionBean.housetype) {
            roomMenuDatas.add(SimpleMenuItem(bean.name,bean.code))
        }
        menuList.add(SingleSelectMenu("户型","room",roomMenuDatas))
        //已上架房源显示
        if (tab_up_shelf.selectedTabPosition==0){
            val moreMenuDatas = ArrayList<SimpleMenuItem>().apply {
                add(allMenu)
            }
            for (bean in optionBean.extendtype) {
                moreMenuDatas.add(SimpleMenuItem(bean.name,bean.code))
            }
            menuList.add(SingleSelectMenu("全部","housetype",moreMenuDatas))
        }
        if (menuBar.hasMenu()){
            menuBar.refreshMenu(menuList)
        }else menuBar.setDropDownMenu(menuList,menu_lay)
    }

    // Returns the text before the first digit. If there is no digit, or the digit is the first
    // character, it returns "". Example: "c300" gives "c", and "25" gives "".
    private fun getParamsTag(param:String):String{
        val length = param.length
        for (i in 0 until length){
            if (param[i].isDigit()) return param.substring(0,i)
        }
        return ""
    }

    //获取房源类型
    internal val releaseType: String
        get() {
            var type = ""
            if (rb_sale.isChecked) {
                type = "1"
            } else if (rb_rent.isChecked) {
                type = "2"
            }
            return type
        }

    // A first-page load scrolls back to the top. For houses, page 1 goes through the full reload,
    // which also refreshes the counters; later pages fetch only that page and append it.
    private fun getData(){
        if (currentPage ==1)house_rv.smoothScrollToPosition(0)
        if (rb_auction.isChecked)getFpData()  else {
            if (currentPage == 1) refreshHouseData(true)
            else refreshHouseData(currentPage, ArrayList(),false)
        }
    }

    /**
     * 加载拍卖房源列表数据
     */
    private fun getFpData() {
        // Values without a letter prefix go out as their own parameters. Prefixed values are
        // grouped by prefix into the single q parameter. Example: on page 2, "a1" and "a3" from
        // one menu become a group "a" with value "1,3", and q is "a1,3-n2-m20". Groups are joined
        // in HashMap order, not in the order they were chosen.
        val params = RequestParams()
        val groupParam = HashMap<String,String>()
        for (selectResult in menuResult) {
            for (selectItem in selectResult.result) {
                val tag = getParamsTag(selectItem.value)
                if (TextUtils.isEmpty(tag)){
                    params.put(selectItem.key, selectItem.value)
                }else{
                    var value = selectItem.value.replace(tag,"")
                    if (groupParam.containsKey(tag)){
                        value = "${groupParam[tag]},$value"
                    }
                    groupParam[tag] = value
                }
            }
        }
        val paramsBuilder = StringBuilder()
        for (entry in groupParam) {
            paramsBuilder.append(if (TextUtils.isEmpty(paramsBuilder)) "" else "-").append(entry.key).append(entry.value)
        }
        paramsBuilder.append(if (TextUtils.isEmpty(paramsBuilder)) "" else "-").append("n$currentPage").append("-m20")

        params.put("q",paramsBuilder.toString())
        val okHttpUtil = HttpRequestUtil(this)
        okHttpUtil.doAsyncRequestGet(HttpConstant.getUrl("house/lawlist"),params, object : HttpRequestUtil.RequestCallBack(){

            override fun requestSuccess(jsonObject: String?, jsonArray: String?, message: String?) {
                // Load more stays on while fewer rows are held than total_rows; a page-1 reply
                // replaces the list and later pages are appended.
                val json = JSONObject.parseObject(jsonObject)
                val totalPage = json.getIntValue("total_rows")
                val fpList = JSONObject.parseArray(json.getString("data"),HouseAuctionBean::class.java)
                if (currentPage==1){
                    fpHouseList.clear()
                }
                fpHouseList.addAll(fpList)
                auctionAdapter.notifyDataSetChanged()
                auctionAdapter.setEnableLoadMore(fpHouseList.size < totalPage)
                auctionAdapter.loadMoreComplete()
            }

            override fun requestFailure(errorType: Int, msg: String?) {
                // The no-data message empties the list so its empty view shows; any other failure
                // is only shown as a toast.
                if ("无房源数据" == msg) {
                    fpHouseList.clear()
                    auctionAdapter.notifyDataSetChanged()
                }else showToast(msg)
            }

            override fun requestStart() {
                super.requestStart()
                // The pull-to-refresh spinner shows only for page 1; the end callback always stops
                // it.
                if (currentPage==1&& !refresh.isRefreshing){
                    refresh.isRefreshing = true
                }
            }

            override fun requestEnd() {
                super.requestEnd()
                refresh.isRefreshing = false
                refresh.setLoading(false)
            }

        })

    }

    /**
     * 刷新房源状态
     */
    private fun refreshStat() {
        // Shows the used/total counters, coloured to match the colour of the used number, and
        // fills the off-shelf count for the current trade type. It stores limitDay and statBean
        // for checkLimit and the publish buttons.
        val okHttpUtil = HttpRequestUtil(this)
        okHttpUtil.doAsyncRequestGet(HttpConstant.getUrl("house/housenum"), RequestParams(),
                object : HttpRequestUtil.RequestCallBack() {
                    override fun requestSuccess(jsonObject: String?, jsonArray: String?, message: String?) {
                        val statObj =JSONObject.parseObject(jsonObject,HouseManagerStatBean::class.java)
                        if (null != statObj) {
                            var sp = SpannableString("已上架: " + statObj.hasup + "/" + statObj.totalupcount)
                            // The offsets skip the fixed prefix: "已上架: " is 5 characters and the
                            // other two prefixes are 6. Example: hasup 12 colours characters 5 to
                            // 7, the "12".
                            sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@HouseManagerActivity, R.color.orange_red)), 5, statObj.hasup.toString().length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            stats_up_tv.text = sp
                            sp = SpannableString("认证房源: " + statObj.vcountinuse + "/" + statObj.vcounttotal)
                            sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@HouseManagerActivity, R.color.orange_red)), 6, statObj.vcountinuse.toString().length + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            stats_release_tv.text = sp
                            stats_new_tv.text = SpannableString("今日新增: " + statObj.newhouseall)
                            sp = SpannableString("榜眼房源: " + statObj.eyecountinuse + "/" + statObj.eyecounttotal)
                            sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@HouseManagerActivity, R.color.orange_red)), 6, statObj.eyecountinuse.toString().length + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            stats_bang_tv.text = sp

                            if (rb_sale.isChecked) {
                                // Only the sale or rent off-shelf count is shown, whichever radio
                                // button is checked; with auction checked the text is left as it
                                // was.
                                stats_down_tv.text = "下架房源：" + statObj.downsalenum
                            } else if (rb_rent.isChecked) {
                                stats_down_tv.text = "下架房源：" + statObj.downrentnum
                            }
                            limitDay = statObj.limitDay
                            statBean = statObj
                        }
                    }

                    override fun requestFailure(errorType: Int, msg: String?) {

                    }

                })
        //刷新状态后清理选择栏和选中
        houseAdapter.changeCheckBoxState(false)
    }

    /***
     * 根据交易类型刷新房源列表数据
     *
     * @param isRefresh
     * 是否显示进度条，true为显示
     */
    private fun refreshHouseData(isRefresh: Boolean) {
        // Always starts from page 1, but the three-argument overload goes on up to the current
        // page, so a reload after an action keeps as many rows as were loaded before.
        refreshHouseData(1, isRefresh)
    }

    /**
     *
     * 加载数据*/
    private fun refreshHouseData(page: Int, isRefresh: Boolean) {
        // Starts from an empty list to collect into, then refreshes the counters.
        refreshHouseData(page, ArrayList(),isRefresh)
        // 同时刷新状态
        refreshStat()
    }

    // Fetches one page and adds it to dataList. While page is below currentPage and fewer than
    // total rows have been collected, it calls itself for the next page with the same list.
    // Example: currentPage 3 and total 50 fetch pages 1, 2 and 3 in turn, unless total is reached
    // first. Only the last step writes to houseList and sets currentPage.
    private fun refreshHouseData(page: Int, dataList: ArrayList<HouseBean>, isRefresh: Boolean) {
        val params = RequestParams()
        params.put("currpage", page)
        // Status "2" is sent for the on-shelf tab and "5" for off-shelf; the single-row refresh
        // uses the same pair.
        params.put("status", if (tab_up_shelf.selectedTabPosition == 0) "2" else "5")
        params.put("tradetype", releaseType)
        for (selectResult in menuResult) {
            for (selectItem in selectResult.result) {
                // Menu selections are passed as plain key/value pairs, without the prefix grouping
                // used for auctions.
                params.put(selectItem.key,selectItem.value)
            }
        }

        val okHttpUtil = HttpRequestUtil(this)
        okHttpUtil.doAsyncRequestGet(HttpConstant.getUrl("house/list"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(jsonObject: String?, jsonArray: String?, message: String?) {
                val parseObject = JSONObject.parseObject(jsonObject)
                val total = parseObject.getIntValue("total")
                // This local list hides the field, so the field is always reached through the
                // activity's this.
                val houseList = JSONObject.parseArray(parseObject.getString("data"),HouseBean::class.java)
                if (!houseList.isNullOrEmpty()) dataList.addAll(houseList)
                if (page < currentPage && dataList.size < total) refreshHouseData(page+1,dataList,isRefresh)
                else {
                    // A reload (isRefresh, from page 1) replaces the old list only now.
                    if (isRefresh) this@HouseManagerActivity.houseList.clear()
                    this@HouseManagerActivity.houseList.addAll(dataList)
                    houseAdapter.notifyDataSetChanged()
                    // If the loop stopped early because total was reached, currentPage drops to
                    // the last page actually fetched.
                    currentPage = page
                    // In checkbox mode the rows have changed, so a select-all tick left from
                    // before would be wrong.
                    if (houseAdapter.isShowCheckBox) batch_select_all_cb.isChecked = false
                    // Load more stays on while fewer rows are held than the server total.
                    houseAdapter.setEnableLoadMore(this@HouseManagerActivity.houseList.size < total)
                    houseAdapter.loadMoreComplete()
                }
            }

            override fun requestFailure(errorType: Int, msg: String?) {
                // The no-data reply empties the list and sets currentPage to the requested page,
                // so a failed reload leaves no rows from the old query. Either branch stops both
                // indicators and the dialog itself.
                if ("无房源数据" == msg) {
                    this@HouseManagerActivity.houseList.clear()
                    houseAdapter.notifyDataSetChanged()
                    if (this@HouseManagerActivity.currentPage != page)
                        this@HouseManagerActivity.currentPage = page
                    refresh.isRefreshing = false
                    refresh.setLoading(false)
                    this@HouseManagerActivity.closeLoadDialog()
                } else {
                    refresh.isRefreshing = false
                    refresh.setLoading(false)
                    this@HouseManagerActivity.closeLoadDialog()
                    this@HouseManagerActivity.showToast(msg)
                }
            }

            // For a reload, the first request of a chain shows pull-to-refresh. While later pages
            // of a multi-page reload are fetched, currentPage is still ahead of page, so a
            // blocking dialog shows instead.
            override fun requestStart() {
                super.requestStart()
                isLoadingHouseData = true
                if (isRefresh) {                            // 隐藏正常进度条，显示下拉刷新
                    if (currentPage == 1 && !refresh.isRefreshing) refresh.isRefreshing = true
                    else if (currentPage != page) showLoadDialog()
                }
            }

            // Indicators are cleared only when page equals currentPage, so the middle requests of
            // a multi-page reload leave them showing.
            override fun requestEnd() {
                super.requestEnd()
                isLoadingHouseData = false
                if (currentPage == page) {
                    refresh.isRefreshing = false
                    refresh.setLoading(false)
                    closeLoadDialog()
                }
            }

        })
    }

    /***
     * 根据房源ID刷新单个房源数据
     *
     * @param houseId
     * 房源ID
     */
    private fun refreshHouseData(houseId: String) {
        // Asks for one house by id with the current tab's status and trade type, then puts the
        // reply in place of the row with the same id so the scroll position stays. If no row
        // matches or the reply is empty, nothing in the list changes. The counters are refreshed
        // either way.
        val params = RequestParams()
        params.put("houseid", houseId)
        params.put("status", if (tab_up_shelf.selectedTabPosition == 0) "2" else "5")
        params.put("tradetype", releaseType)

        val okHttpUtil = HttpRequestUtil(this)
        okHttpUtil.doAsyncRequestGet(HttpConstant.getUrl("house/list"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(jsonObject: String, jsonArray: String, message: String) {
                val parseObject = JSONObject.parseObject(jsonObject)
                val houseList = JSONObject.parseArray(parseObject.getString("data"),HouseBean::class.java)
                if (houseList?.isNotEmpty() != true) return
                val size = this@HouseManagerActivity.houseList.size
                // 只刷新一条数据，遍历列表，找到修改index，刷新
                for (i in 0 until size) {
                    if (houseId == this@HouseManagerActivity.houseList[i].id) {
                        this@HouseManagerActivity.houseList.removeAt(i)
                        this@HouseManagerActivity.houseList.add(i, houseList[0])
                        houseAdapter.notifyItemChanged(i)
                        return
                    }
                }
            }

            override fun requestFailure(errorType: Int, msg: String) {
                if ("无房源数据" != msg) this@HouseManagerActivity.showToast(msg)
            }

        }, true)

        refreshStat()
    }


    /**
     * 设置/取消认证房源
     */
    internal fun setReleaseHouse(houseId: String, act: String) {
        // Posts certify ("1") or uncertify ("2") for one house, then refreshes only that row and
        // the counters. The loading dialog is closed here only on failure.
        val params = RequestParams()
        params.put("houseid", houseId)
        params.put("act", act)
        params.put("tradetype", releaseType)

        val okHttpUtil = HttpRequestUtil(this)
        okHttpUtil.doAsyncRequestPost(HttpConstant.getUrl("house/setnormal"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(jsonObject: String, jsonArray: String, message: String) {
                if ("1" == act) showToast("认证房设置成功")
                else if ("2" == act) showToast("取消认证成功")
                refreshHouseData(houseId)
            }

            override fun requestFailure(errorType: Int, msg: String) {
                this@HouseManagerActivity.closeLoadDialog()
                this@HouseManagerActivity.showToast(msg)
            }

            override fun requestStart() {
                super.requestStart()
                this@HouseManagerActivity.showLoadDialog()
            }
        })
    }

    /**
     * 设置房源上下架
     */
   internal fun setHouseUpDown(houseInfoList: List<HouseBean>,act: String){
       // Ids are joined with "|" by UpDownHouseIdMapper, so several houses go in one request.
       val sb = houseInfoList.joinToString("|", transform = UpDownHouseIdMapper)
        val params = RequestParams()
       params.put("houseid",sb)
       params.put("act",act)
       params.put("tradetype",releaseType)
       val okHttpUtil = HttpRequestUtil(this)
        okHttpUtil.doAsyncRequestPost(HttpConstant.getUrl("house/updown"),params,object :HttpRequestUtil.RequestCallBack(){
            override fun requestSuccess(jsonObject: String?, jsonArray: String?, message: String?) {
                val data = JSONObject.parseObject(jsonObject)
                // A non-empty msg_up opens the check-status dialog with msg_end and skips the
                // reload. Otherwise the list reloads, and a server message is shown as an image
                // toast in place of the default success text, which uses act "1" for putting on
                // shelf.
                val checkMsg  = data.getString("msg_up")
                if (!checkMsg.isNullOrEmpty()){
                    //检测房源是否违规
                    CheckStatusDialog(this@HouseManagerActivity,checkMsg, data.getString("msg_end")).show()
                }else{
                    refreshHouseData(true)
                    val dataObj = JSONObject.parseObject(jsonObject)
                    val msg = if (null != dataObj && dataObj.containsKey("message")) dataObj.getString("message") else ""
                    if (!TextUtils.isEmpty(msg)) showImgToast(msg,R.mipmap.icon_question,1)
                    else showToast( if ("1" == act) "上架成功" else "下架成功")
                }

            }

            override fun requestFailure(errorType: Int, msg: String?) {
                showToast(msg)
                closeLoadDialog()
            }

            override fun requestStart() {
                super.requestStart()
                showLoadDialog()
            }

        })
    }

    /**
     * 删除房源
     */
    internal fun delHouse(houseInfoList: List<HouseBean>) {
        // Ids are joined with "|" by DelHouseIdMapper and sent with status "-1". On success the
        // whole list reloads, and a server message takes the place of the default toast.
        val houseIdsBuilder = houseInfoList.joinToString("|", transform = DelHouseIdMapper)
        val params = RequestParams()
        params.put("houseid", houseIdsBuilder)
        params.put("status", "-1")

        val okHttpUtil = HttpRequestUtil(this)
        okHttpUtil.doAsyncRequestPost(HttpConstant.getUrl("house/delhouse"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(jsonObject: String?, jsonArray: String?, message: String?) {
                refreshHouseData(true)
                val dataObj = JSONObject.parseObject(jsonObject)
                val msg = if (dataObj != null && dataObj.containsKey("message")) dataObj.getString("message") else ""
                if (!TextUtils.isEmpty(msg)) {
                    showImgToast(msg,R.mipmap.icon_question,1)
                } else {
                    showToast("删除成功")
                }
            }

            override fun requestFailure(errorType: Int, msg: String?) {
                showToast(msg)
            }
        }, true)

    }

    /**
     * 设置（取消）榜眼
     */
    internal fun setHouseTop(houseId: String, isTop: Boolean, desc: String?) {
        // desc is sent only when setting; act is "1" to set and "2" to cancel. On success only
        // that row and the counters are refreshed.
        val params = RequestParams()
        params.put("houseid", houseId)
        if (isTop) {
            params.put("desc", desc)
        }
        params.put("act", if (isTop) "1" else "2")

        val okHttpUtil = HttpRequestUtil(this)
        okHttpUtil.doAsyncRequestPost(HttpConstant.getUrl("house/tophouse"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(jsonObject: String?, jsonArray: String?, message: String?) {
                refreshHouseData(houseId)
                showToast((if (isTop) "设置" else "取消") + "榜眼成功")
            }

            override fun requestFailure(errorType: Int, msg: String?) {
                this@HouseManagerActivity.closeLoadDialog()
                this@HouseManagerActivity.showToast(msg)
            }

            override fun requestStart() {
                super.requestStart()
                this@HouseManagerActivity.showLoadDialog()
            }
        })
    }

    //设置榜眼房源
    internal fun setHouseTopDesc(item: HouseBean) {
        // 榜眼房源先填写签语
        val intent = Intent(this, HouseDescActivity::class.java)
        // The result comes back under request code 100, and onActivityResult passes the returned
        // desc to setHouseTop.
        intent.putExtra("houseId", item.id)
        startActivityForResult(intent, 100)
    }


    /**
     * 更新列表空试图
     * @param showPubBtn 是否显示发布按钮
     */
    private fun updateAdapterEmpty(adapter:BaseQuickAdapter<*, *>,showPubBtn:Boolean){
        // With the button, the empty view offers publishing, but only once statBean has loaded and
        // countlast is not zero or below. Without it, the view only says no house matches.
        adapter.emptyView = if (showPubBtn) CustomEmptyView.builder(this)
                .setImgRes(R.mipmap.no_data_poster)
                .setContent("您还没有发布房源，快去发布吧")
                .setBtnBackground(R.drawable.shape_big_blue)
                .setBtn("发布房源") {
                    if (statBean == null) return@setBtn
                    if (statBean?.countlast != null && statBean?.countlast!! <= 0) {
                        showToast("房源库已满")
                        return@setBtn
                    }
                    val intent = Intent(this, PublishHouseMainActivity::class.java)
                    startActivityForResult(intent, 400)
                } else
            CustomEmptyView.builder(this)
                    .setImgRes(R.mipmap.no_data_house)
                    .setContent("没有查到此类房源")

    }

    /**
     * 批量操作(下架／删除)房源检测
     * @param list 已选中要操作的房源bean
     * @param listener 提示检测完成后,点击确定的接口回调(onClick(null,0)方式调用)
     */
    internal fun checkDownAndDelList(list: List<HouseBean>,listener: DialogInterface.OnClickListener) {
        // Collects one label per certified or top house, so repeats such as "榜眼/榜眼" can appear. If
        // any house fails checkLimit it returns at once and the listener is never called. With
        // labels a confirm dialog comes first; otherwise the listener runs right away with a null
        // dialog and 0.
        val styles = ArrayList<String>()
        for (bean: HouseBean in list) {
            if ("1" == bean.is_js) styles.add("榜眼")
            if ("1" == bean.is_rec) styles.add("认证")
            if (!checkLimit(bean)) return
        }
        if (styles.isNotEmpty()) alertUtils.showDialog_Cancel("选择中包含" + styles.joinToString("/")  + "房源",listener)
        else listener.onClick(null,0)
    }

    /**
     * 检测认证或榜眼房源的在线天数是否已满limitDay天
     * @return true:可以操作 或 false(未满limitDay天,不能操作)
     */
    internal fun checkLimit(item: HouseBean): Boolean {
        // Blocks only certified or top houses whose onlinenum is below limitDay. Example: limitDay
        // 30 with onlinenum "12" and is_rec "1" shows the toast and returns false. The same house
        // with onlinenum "30" passes.
        if (item.onlinenum != null && item.onlinenum.toInt() < limitDay) {
            // 未满上限天
            if ("1" == item.is_rec || "1" == item.is_js) {
                showToast("房源在线时间未满" + limitDay + "天，不能操作")
                // 不能操作
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results that carry data are handled, and each one also passes RESULT_OK back to
        // this screen's caller.
        if (resultCode == RESULT_OK && null != data) {
            val houseId = data.getStringExtra("houseId").toString()
            when (requestCode) {
                // 榜眼房源设置
                100 -> setHouseTop(houseId, true, data.getStringExtra("desc").toString())
                // 编辑信息回调
                200, 300 -> {
                    // Actions 102, 103 and 104 reload the whole list; any other action, including
                    // a missing one (-1), refreshes only the returned house.
                    when(data.getIntExtra("action",-1)){
                        102,103,104-> refreshHouseData(true)
                        else -> refreshHouseData(houseId)
                    }
                }
                //发布房源
                400 -> {
                    // After publishing, the screen switches to the trade type and tab of the new
                    // house. Each switch fires its listener, which reloads by itself, so isRelease
                    // notes that a reload is already on its way. pubType "1" selects the on-shelf
                    // tab and any other value off-shelf.
                    var isRelease = false
                    val tradeType = data.getStringExtra("tradeType")
                    if ("1" == tradeType && !rb_sale.isChecked) {
                        rb_sale.isChecked = true
                        isRelease = true
                    }
                    if ("2" == tradeType && !rb_rent.isChecked) {
                        rb_rent.isChecked = true
                        isRelease = true
                    }
                    val pubType = data.getStringExtra("pubType")
                    val position = if ("1" == pubType) 0 else 1
                    // 等同于重新获取数据
                    if (position != tab_up_shelf.selectedTabPosition) {
                        tab_up_shelf.getTabAt(position)?.select()
                        isRelease = true
                    }
                    // 如果列表无改变,则主动刷新
                    if (!isRelease && !menuBar.clear()) {
                        currentPage = 1
                        refreshHouseData(true)
                    }
                }
            }
            setResult(RESULT_OK)
        }
    }
}
