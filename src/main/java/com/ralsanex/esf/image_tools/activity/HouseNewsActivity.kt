/*
 * Shows one house-news article at a time with an editable summary, lets the user attach up to a
 * server-given number of houses, and on preview records the share and opens a detail page.
 * onCreate builds the house list, wires the listeners and fetches the news, and the fetch fills
 * houseCount and newsList, which updateNewsData and updateHouseNum read. The adapter's data is the
 * state shared by the add limit, the exclusion list for house selection, the share request and the
 * back confirmation. Houses come back from the selection screen under request code 101 and are
 * removed through each item's change button.
 */
package com.ralsanex.esf.image_tools.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.ralsanex.esf.R
import com.ralsanex.esf.application.AppContext
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.adapter.AddHouseAdapter
import com.ralsanex.esf.image_tools.bean.HouseNewsBean
import com.ralsanex.esf.utils.MobclickAgent
import com.ralsanex.esf.utils.Utils
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.RecycleViewDivider

import kotlinx.android.synthetic.main.activity_house_news.*

import java.util.ArrayList

class HouseNewsActivity : TitleActivity(), TextWatcher {
    /**
     * Assigned in initView, which onCreate calls before setListener because setListener attaches a
     * child-click listener to it.
     */
    lateinit var houseAdapter: AddHouseAdapter
    var newsList: List<HouseNewsBean.NewsBean>? = null
    /**
     * Position in newsList of the article on screen; it wraps back to 0 after the last article.
     */
    var newsIndex = 0//文章序号
    /**
     * Limit used until getNewsData replaces it with the server's housecount.
     */
    var houseCount = 3//可添加房源数

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_house_news)
        setTitle("房源资讯")
        initView()
        setListener()
        getNewsData()
    }

    fun initView() {
        rv_house.layoutManager = LinearLayoutManager(this)
        rv_house.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL, Utils.dp2px(this, 1)))
        // When the launching intent carries a house, the list starts with that single house;
        // otherwise the adapter is created with null.
        houseAdapter = if (intent.hasExtra("houseBean")) {
            val houseBean = intent.getSerializableExtra("houseBean") as HouseBean
            val houseList = ArrayList<HouseBean>()
            houseList.add(houseBean)
            AddHouseAdapter(houseList)
        } else {
            AddHouseAdapter(null)
        }
        rv_house.adapter = houseAdapter
    }

    fun setListener() {
        tv_next_news.setOnClickListener {
            MobclickAgent.onEvent(this, "HouseNews_Next")
            updateNewsData(false)
        }
        tv_copy.setOnClickListener {
            MobclickAgent.onEvent(this, "HouseNews_SummaryCopy")
            if (et_news_content.text.isNotEmpty()) {
                Utils.copyText(this, et_news_content.text)
                showToast("已复制成功")
            }
        }
        tv_preview.setOnClickListener {
            MobclickAgent.onEvent(this, "HouseNews_Preview")
            addShareRecode()
        }
        layout_add_house.setOnClickListener {
            MobclickAgent.onEvent(this, "HouseNews_Addhouse")
            // Ids of the houses already listed are passed so the selection screen can exclude
            // them; the extra is attached only when there is at least one.
            val except = houseAdapter.data.mapTo(ArrayList()) { it.id }
            val intent = Intent(this, SelectHouseForToolsActivity::class.java)
            if (except.isNotEmpty()) {
                intent.putStringArrayListExtra("exceptId", except)
            }
            startActivityForResult(intent, 101)
        }
        houseAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_change_house -> {
                    // Removing a house frees a slot, so the remaining count and the add button are
                    // refreshed.
                    houseAdapter.remove(position)
                    updateHouseNum()
                }
            }
        }
        et_news_content.addTextChangedListener(this)
        // Returning false hides the keyboard without consuming the touch.
        layout_root.setOnTouchListener { v, _ ->
            Utils.hideInputMethod(v)
            false
        }
    }

    /**
     * 更新文章内容
     */
    fun updateNewsData(isFirst: Boolean) {
        // Does nothing before news has loaded or when the list is empty. With isFirst the current
        // index is shown unchanged; otherwise it advances, so with 3 articles at index 2 the next
        // click gives 3, which exceeds 2 and wraps to 0.
        if (newsList != null && newsList!!.isNotEmpty()) {
            if (!isFirst) {
                newsIndex += 1
                if (newsIndex > newsList!!.size - 1) {
                    newsIndex = 0
                }
            }
            val newsBean = newsList!![newsIndex]
            tv_news_title.text = newsBean.newstitle
            // The summary is the title after ❶, plus the abstract on a new line after ❷ only when
            // the abstract is non-empty.
            et_news_content.setText("❶ " + newsBean.newstitle + if (TextUtils.isEmpty(newsBean.newsabstract)) ""
            else {
                "\n❷ ${newsBean.newsabstract}"
            })
            // Places the cursor after the inserted text.
            et_news_content.setSelection(et_news_content.text.length)
        }
    }

    /**
     * 更新可添加房源
     */
    fun updateHouseNum() {
        // The add button is hidden once the adapter holds houseCount houses; for example, with
        // housecount 3 and one house, the button shows and the text reads 还可添加2套.
        layout_add_house.visibility = if (houseAdapter.data.size < houseCount) View.VISIBLE else View.GONE
        tv_house_num.text = "还可添加${houseCount - houseAdapter.data.size}套"
    }

    /**
     * 获取房源资讯内容
     */
    fun getNewsData() {
        val params = RequestParams()
        params.put("currpage", "1")
        params.put("pagesize", "10")
        // Asks for the first page of 10 articles; on success the server's house count and list
        // replace the defaults before the first article is shown and the limit applied.
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/housenews"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                val newsBean = JSONObject.parseObject(json, HouseNewsBean::class.java)
                houseCount = newsBean.housecount
                newsList = newsBean.list
                updateNewsData(true)//首次加载
                updateHouseNum()
            }

            override fun requestFailure(failureType: Int, msg: String) {
                showToast(msg)
            }
        }, true)
    }

    override fun afterTextChanged(s: Editable) {
        // The copy button turns blue only when there is text, matching the non-empty check in the
        // copy click handler.
        tv_copy.setTextColor(ContextCompat.getColor(this, if (s.isNotEmpty()) R.color.text_blue else R.color.text_999))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    fun addShareRecode() {
        // getOrNull keeps an out-of-range index from throwing; with no article, newsid and
        // citycode are sent as null.
        val newsBean = if (newsList != null) newsList!!.getOrNull(newsIndex) else null
        val params = RequestParams()
        params.put("houseid", getHouseIds())
        params.put("tradetype", getTradeTypes())
        params.put("sharetype", "4")//房源资讯
        params.put("newsid", newsBean?.newsid)
        params.put("newscitycode", newsBean?.citycode)
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("poster/record"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String, code: String, message: String) {
                val jsonObject = org.json.JSONObject(json)
                val newsUrl = jsonObject.optString("newsurl")
                // The detail title uses the user's real name when a user bean exists.
                val newName = if (AppContext.userbean != null) AppContext.userbean.realname + "的资讯" else "资讯"
                val intent = Intent(this@HouseNewsActivity, NewsDetailActivity::class.java)
                intent.putExtra("title", newName)
                intent.putExtra("url", newsUrl)
                // The article is forwarded as is, so it may be null.
                intent.putExtra("newsBean", newsBean)
                startActivity(intent)
            }

            override fun requestFailure(failureType: Int, msg: String) {
                showToast(msg)
            }
        }, true)
    }

    /**
     * Each id is prefixed with a comma and the first comma is removed, so ids 5 and 9 give "5,9"
     * and an empty list gives "".
     */
    private fun getHouseIds(): String {
        val ids = StringBuilder()
        for (bean in houseAdapter.data) {
            ids.append(",").append(bean.id)
        }
        if (ids.isNotEmpty()) {
            ids.deleteCharAt(0)
        }
        return ids.toString()
    }

    /**
     * Built in the same adapter order as getHouseIds, so the nth trade type belongs to the nth id.
     */
    private fun getTradeTypes(): String {
        val types = StringBuilder()
        for (bean in houseAdapter.data) {
            types.append(",").append(bean.tradetype)
        }
        if (types.isNotEmpty()) {
            types.deleteCharAt(0)
        }
        return types.toString()
    }

    private fun showBackDialog() {
        // Leaves at once when no house is listed; otherwise it asks first and finishes only when
        // the user answers 是.
        if (houseAdapter.data.isNullOrEmpty()) {
            finish()
        } else {
            alertUtils.showDialog_Cancel("是否放弃本次编辑", DialogInterface.OnClickListener { _, _ -> finish() }, null, "是", "否")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled; 101 matches the add-house request, and data!! expects the
        // selection screen to return an intent holding "selectedHouse".
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    val houseBean = data!!.getSerializableExtra("selectedHouse") as HouseBean
                    houseAdapter.addData(houseBean)
                    updateHouseNum()
                }
            }
        }
    }

    /**
     * The header back button goes through the same confirmation as the system back key.
     */
    override fun onHeadBackClick() {
        showBackDialog()
    }

    /**
     * Overridden without calling super, so back never closes the screen directly and always goes
     * through showBackDialog.
     */
    override fun onBackPressed() {
        showBackDialog()
    }
}
