/*
 * Shows the user's ads as a paged list with pull-to-refresh and load-more, and lets the user
 * start, stop, delete, edit or publish ads. onCreate builds the views, wires the listeners, then
 * calls getData. getData goes through refreshADList into initAdList, which fetches one page of
 * five rows. On success it merges the rows into adPromotionList, switches between the list and the
 * empty layout, and updates the history title action and the quota footer. currentPage, useable
 * and saleMobile are shared between the listeners and the request callbacks, and every successful
 * state change or publish result reloads from page 1.
 */
package com.ralsanex.esf.community.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.community.adapter.AdPromotionAdapter
import com.ralsanex.esf.community.bean.AdPromotionBean
import com.ralsanex.esf.tools.activity.WebViewActivity
import com.ralsanex.esf.utils.SharedPreferenceUtil
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.CustomLoadMoreView

import kotlinx.android.synthetic.main.activity_ad_promotion_activity.*

class AdPromotionActivity : TitleActivity() {

    // Backing list handed to the adapter, so it is cleared and appended in place and each change
    // is followed by notifyDataSetChanged.
    private lateinit var adPromotionList: ArrayList<AdPromotionBean>

    private lateinit var adPromotionAdapter: AdPromotionAdapter

    // Footer with the remaining-quota text and a publish entry, inflated once with no parent; it
    // is added while useable is above zero and removed otherwise.
    private lateinit var footerView: View

    private lateinit var llAdPromotion: LinearLayout

    private lateinit var tvAdPromotionRemain: TextView

    // Remaining ad quota from the "usable" field of the latest list response; at 0 the empty-state
    // tap shows the sales contact instead of opening the publish screen.
    private var useable: Int = 0

    // Page number of the current or last request: refresh resets it to 1, load-more increments it
    // before fetching, and a failed later page steps it back.
    private var currentPage = 1

    // An empty value means no contact is known, and both contact dialogs are then skipped.
    private var saleMobile = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before setListener, because the listeners attach to the adapter and
        // footer views that initView creates.
        addView(R.layout.activity_ad_promotion_activity)
        setTitle("广告投放")
        initView()
        setListener()
        getData()
    }

    private fun initView() {
        if (null != intent.getStringExtra("sale_mobile")) {
            saleMobile = intent.getStringExtra("sale_mobile")!!
        } else {
            // Fall back to the stored sales contact; without one the page closes
            val sale_mobile = SharedPreferenceUtil.getString(this, "sale_mobile")
            if (sale_mobile.isNotEmpty()) {
                saleMobile = SharedPreferenceUtil.getString(this, "sale_mobile")
            } else {
                // finish() does not return from initView, so the views, listeners and first
                // request are still set up.
                finish()
            }
        }

        adPromotionList = ArrayList()

        adPromotionAdapter = AdPromotionAdapter(this, adPromotionList)

        footerView = View.inflate(this, R.layout.adpromotion_footer_view, null)

        tvAdPromotionRemain = footerView.findViewById(R.id.tvAdPromotionRemain)

        llAdPromotion = footerView.findViewById(R.id.llAdPromotion)

        rvAdPromotion.layoutManager = LinearLayoutManager(this@AdPromotionActivity)

        rvAdPromotion.adapter = adPromotionAdapter

        adPromotionAdapter.setLoadMoreView(CustomLoadMoreView())
    }

    private fun setListener() {

        // Pull-to-refresh always reloads from the first page.
        rlAdPromotion.setOnRefreshListener {
            currentPage = 1
            getData()
        }

        adPromotionAdapter.setOnLoadMoreListener({
            // The page is bumped before the request, e.g. 2 becomes 3; if that load fails,
            // requestFailure sets it back to 2.
            currentPage++
            getData()
        }, rvAdPromotion)

        adPromotionAdapter.setOnAdPromotionListener(object : AdPromotionAdapter.AdPromotionListener {

            override fun onClickStateReason(reason: String) {
                alertUtils.create(false)
                        .setMessage(reason)
                        .setOkBtnText("我知道了")
                        .show()
            }

            override fun onClickDeleteAd(id: String) {
                // Only the dialog's confirm button triggers the delete request.
                alertUtils.showDialog_Cancel(
                        "确定要删除此条广告吗？",
                        DialogInterface.OnClickListener { dialog, which ->
                            changeAdState(id, "delete")
                        })
            }

            override fun onClickPauseAd(id: String, type: String) {
                // The type is passed through unchanged as optype; changeAdState has success
                // messages only for "start", "stop" and "delete".
                changeAdState(id, type)
            }

            override fun onClickEditAd(data: AdPromotionBean) {
                val intent = Intent(this@AdPromotionActivity, PublishAdActivity::class.java)
                intent.putExtra("AdBean", data)
                // Request code 100 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 100)
            }

        })

        llAdPromotion.setOnClickListener {
            val intent = Intent(this@AdPromotionActivity, PublishAdActivity::class.java)
            startActivityForResult(intent, 100)
        }

        btAdPromotion.setOnClickListener {
            if ("" != saleMobile) {
                alertUtils.showDialog("已为您指派专属销售代表，联系电话：" + saleMobile, "知道了", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            }
        }

        tvEmptyAdPormotion.setOnClickListener {
            // With no quota left the tap shows the sales contact; with quota left it opens the
            // publish screen.
            if (useable == 0) {
                if ("" != saleMobile) {
                    alertUtils.showDialog("已为您指派专属销售代表，联系电话：" + saleMobile, "知道了", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                }
            } else {
                val intent = Intent(this@AdPromotionActivity, PublishAdActivity::class.java)
                startActivityForResult(intent, 100)
            }
        }

        adPromotionAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@AdPromotionActivity, WebViewActivity::class.java)
            val bean = adapter.getItem(position) as AdPromotionBean
            // Only items whose delivery_status is "1" open their h5Url; taps on other items do
            // nothing.
            if ("1" == bean.delivery_status) {
                intent.putExtra("url", bean.h5Url)
                startActivity(intent)
            }
        }

    }

    // The first page also scrolls to the top and asks for the loading spinner; later pages load
    // without it.
    private fun getData() {
        if (currentPage == 1) {
            rvAdPromotion.scrollToPosition(0)
            refreshADList(true)
        } else {
            refreshADList(currentPage, false)
        }
    }

    private fun refreshADList(isShow: Boolean) {
        refreshADList(1, isShow)
    }

    private fun refreshADList(page: Int, showLoading: Boolean) {
        // A fresh empty list is passed each time, so dataList holds only the rows of this one
        // response.
        initAdList(page, ArrayList(), showLoading)
    }

    private fun initAdList(page: Int, dataList: ArrayList<AdPromotionBean>, showDialog: Boolean) {
        val params = RequestParams()
        params.put("page", page)
        // Page size is fixed at five, and the load-more check compares the accumulated count
        // against total_rows.
        params.put("pagesize", 5)
        HttpRequestUtil(this).doAsyncRequestGet(
                HttpConstant.getUrl("ad/list"), params,
                object : HttpRequestUtil.RequestCallBack() {
                    override fun requestSuccess(json: String, code: String, message: String) {
                        val jsonObject = JSONObject.parseObject(json)
                        // fastjson's getIntValue yields 0 for a missing field, so a response
                        // without total_rows is treated as having no history.
                        val totalRows = jsonObject.getIntValue("total_rows")
                        if (totalRows > 0) {
                            setTitleRight("投放历史", View.OnClickListener {
                                startActivity(Intent(this@AdPromotionActivity, AdHistoryActivity::class.java))
                            })
                        } else {
                            // With no rows, the right title action is replaced by empty text and a
                            // listener that does nothing.
                            setTitleRight("", View.OnClickListener {
                            })
                        }

                        useable = jsonObject.getIntValue("usable")

                        val list = JSONObject.parseArray(jsonObject.getString("list"), AdPromotionBean::class.java)

                        // Page 1 clears the old rows first, so a refresh replaces the list instead
                        // of appending a duplicate copy.
                        if (page == 1) {
                            adPromotionList.clear()
                            adPromotionAdapter.notifyDataSetChanged()
                        }

                        // Any page that returns no rows switches to the empty layout and hides the
                        // list, even if earlier pages were shown.
                        if (null != list && list.size > 0) {

                            dataList.addAll(list)

                            llEmptyAdPormotion.setVisibility(View.GONE)

                            rlAdPromotion.setVisibility(View.VISIBLE)

                            adPromotionList.addAll(dataList)

                            adPromotionAdapter.notifyDataSetChanged()

                            // This records the page that actually loaded, which lets the reload
                            // after a state change (always page 1) reset the counter.
                            currentPage = page

                            // Example: with total_rows 12, pages give sizes 5, 10, 12, and
                            // load-more is turned off once the size reaches 12.
                            adPromotionAdapter.setEnableLoadMore(if (adPromotionList.size >= totalRows) false else true)

                            adPromotionAdapter.loadMoreComplete()

                        } else {
                            llEmptyAdPormotion.setVisibility(View.VISIBLE)
                            rlAdPromotion.setVisibility(View.GONE)
                        }

                        if (useable > 0) {
                            btAdPromotion.setVisibility(View.GONE)
                            // The footer count check keeps the footer from being added twice,
                            // while the quota text is updated in both branches.
                            if (adPromotionAdapter.getFooterLayoutCount() == 0) {
                                adPromotionAdapter.addFooterView(footerView)
                                tvAdPromotionRemain.setText("还可添加" + useable + "个")
                            } else {
                                tvAdPromotionRemain.setText("还可添加" + useable + "个")
                            }
                        } else {
                            btAdPromotion.setVisibility(View.VISIBLE)
                            // With the quota at zero, the contact button replaces the footer.
                            if (adPromotionAdapter.getFooterLayoutCount() > 0) {
                                adPromotionAdapter.removeFooterView(footerView)
                            }
                        }
                    }

                    // A failed first-page load empties the list and drops the footer. A failed
                    // later page keeps the list and steps the page back. Spinners are reset here
                    // as well as in requestEnd.
                    override fun requestFailure(failureType: Int, msg: String) {
                        if (page == 1) {
                            adPromotionList.clear()
                            adPromotionAdapter.notifyDataSetChanged()
                            if (adPromotionAdapter.getFooterLayoutCount() > 0) {
                                adPromotionAdapter.removeFooterView(footerView)
                            }
                        } else {
                            currentPage = page - 1
                            adPromotionAdapter.loadMoreFail()
                        }
                        rlAdPromotion.setRefreshing(false)
                        rlAdPromotion.setLoading(false)
                        closeLoadDialog()
                        showToast(msg)
                    }

                    // Every request finishes by stopping both refresh indicators and closing the
                    // load dialog, whatever the outcome.
                    override fun requestEnd() {
                        super.requestEnd()
                        rlAdPromotion.setRefreshing(false)
                        rlAdPromotion.setLoading(false)
                        closeLoadDialog()
                    }

                    override fun requestStart() {
                        super.requestStart()
                        // The spinner starts only for a first-page load that asked for it, and not
                        // when a pull gesture is already showing it.
                        if (showDialog && currentPage == 1) {
                            if (!rlAdPromotion.isRefreshing()) {
                                rlAdPromotion.setRefreshing(true)
                                rlAdPromotion.setLoading(true)
                            }
                        }
                    }
                })
    }

    fun changeAdState(id: String, optype: String) {
        var params = RequestParams()
        params.put("id", id)
        params.put("optype", optype)
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("ad/change"), params, object : HttpRequestUtil.RequestCallBack() {

            override fun requestSuccess(json: String, code: String, message: String) {
                // A code of "0" means success. Any other code shows a generic failure toast and
                // leaves the list unchanged.
                if ("0" == code) {
                    when (optype) {
                        "start" -> {
                            showToast("投放成功")
                        }
                        "stop" -> {
                            showToast("停止投放成功")
                        }
                        "delete" -> {
                            showToast("删除成功")
                        }
                    }
                    // After any successful change the list reloads from page 1 with the spinner
                    // shown.
                    refreshADList(true)
                } else {
                    showToast("操作失败")
                }
            }

            override fun requestFailure(failureType: Int, msg: String) {
                showToast(msg)
            }
        }, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result and the request code must match, so a cancelled publish or edit leaves
        // the list as it is.
        if (RESULT_OK == resultCode && 100 == requestCode) {
            currentPage = 1
            getData()
        }
    }
}
