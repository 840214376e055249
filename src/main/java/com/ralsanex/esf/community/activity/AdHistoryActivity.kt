/*
 * Shows a paged list of ad history entries fetched from the ad/history endpoint, with
 * pull-to-refresh and scroll-to-load-more. onCreate builds the list and fetches the first page.
 * onRefresh resets the page counter and onLoadMoreRequested advances it, and both call getData,
 * which adds results to the shared data list that the adapter renders. The page counter and the
 * data list are the state shared across these callbacks.
 */
package com.ralsanex.esf.community.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.community.adapter.AdHistoryAdapter
import com.ralsanex.esf.community.bean.AdHistoryBean
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.CustomEmptyView
import com.ralsanex.esf.views.CustomLoadMoreView
import com.ralsanex.library.views.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_ad_history.*

class AdHistoryActivity : TitleActivity(), SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    // The same list is passed to the adapter, and getData changes it in place before calling
    // notifyDataSetChanged.
    private val data = ArrayList<AdHistoryBean.AdHistoryItem>()
    // One-based page number sent with each request; it is advanced before a load-more fetch and
    // rolled back if that fetch fails.
    private var page = 1
    private lateinit var adAdapter: AdHistoryAdapter
    private val pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_ad_history)
        title = "投放历史"
        initView()

        getData(false)
    }

    private fun initView() {
        val decoration = RecycleViewDivider(this, RecyclerView.VERTICAL)
        adAdapter = AdHistoryAdapter(this, data)
        adAdapter.setLoadMoreView(CustomLoadMoreView())
        adAdapter.emptyView = CustomEmptyView.builder(this)
                .setImgRes(R.mipmap.icon_no_data)
                .setContent("暂无历史")
        adAdapter.setOnLoadMoreListener(this, ad_history_rv)
        ad_history_rv.addItemDecoration(decoration)
        ad_history_rv.layoutManager = LinearLayoutManager(this)
        ad_history_rv.adapter = adAdapter
        ad_history_srl.setOnRefreshListener(this)
        ad_history_srl.setColorSchemeColors(ContextCompat.getColor(this,R.color.title_blue))
    }

    // Fetches the current page; with refresh true the list is cleared only once a response
    // arrives, so old rows stay visible while loading.
    private fun getData(refresh: Boolean) {
        val params = RequestParams()
        params.put("page", page)
        params.put("pagesize", pageSize)
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("ad/history"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, msg: String?) {
                // A null bean or a null list skips every list and load-more update.
                val bean = JSONObject.parseObject(json, AdHistoryBean::class.java)
                if (bean != null && bean.list != null) {
                    if (refresh) {
                        data.clear()
                    }
                    data.addAll(bean.list)
                    adAdapter.notifyDataSetChanged()
                    // Load more stays enabled while fewer rows than total_rows are held: with
                    // total_rows 25 and pages of 10, the list holds 10, then 20 (still enabled),
                    // then 25 (disabled).
                    adAdapter.setEnableLoadMore(data.size < bean.total_rows)
                    adAdapter.loadMoreComplete()
                }
            }

            override fun requestStart() {
                super.requestStart()
                // Only the first page shows the swipe spinner; later pages rely on the adapter's
                // load-more footer.
                if (page == 1) {
                    ad_history_srl.isRefreshing = true
                }
            }

            override fun requestEnd() {
                super.requestEnd()
                ad_history_srl.isRefreshing = false
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                // Undoes the increment from onLoadMoreRequested so a retry asks for the same page;
                // a failed refresh leaves page at 1.
                if (!refresh && page > 1) {
                    page--
                }
                adAdapter.loadMoreFail()
                showToast(msg)
            }

        })
    }

    override fun onLoadMoreRequested() {
        // Advanced before fetching; requestFailure decrements it again on error.
        page++
        getData(false)
    }

    override fun onRefresh() {
        // Restarts from the first page; getData(true) replaces the list rather than appending to
        // it.
        page = 1
        getData(true)
    }
}
