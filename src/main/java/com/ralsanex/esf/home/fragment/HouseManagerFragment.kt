/*
 * Shows a house-management summary screen: it fetches an overview and a house count from two GET
 * endpoints, then fills a rotating notice strip, a listing list, count labels and a page-view line
 * chart. initData's callback passes the parsed bean to initView, which decides which sections are
 * visible and calls initChart only when page-view data exist. initChart clears and refills every
 * chart buffer, so repeated refreshes never keep old points. Every child screen is opened with
 * request code 500, and a RESULT_OK return reruns both requests without the loading dialog.
 * houseNum, set by initNum, gates the title-bar add action.
 */
package com.ralsanex.esf.home.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.ralsanex.esf.R
import com.ralsanex.esf.base.BaseFragment
import com.ralsanex.esf.house.activity.HouseManagerActivity
import com.ralsanex.esf.house.activity.PublishHouseMainActivity
import com.ralsanex.esf.house.adapter.HouseManagePreShowAdapter
import com.ralsanex.esf.house.bean.HouseManagePreShowBean
import com.ralsanex.esf.house.bean.HouseManagerStatBean
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.RecycleViewDivider
import com.ralsanex.esf.views.chartview.gesture.ZoomType
import com.ralsanex.esf.views.chartview.model.Axis
import com.ralsanex.esf.views.chartview.model.AxisValue
import com.ralsanex.esf.views.chartview.model.Line
import com.ralsanex.esf.views.chartview.model.LineChartData
import com.ralsanex.esf.views.chartview.model.PointValue
import com.ralsanex.esf.views.chartview.model.Viewport
import kotlinx.android.synthetic.main.activity_house_management_activity.*

class HouseManagerFragment:BaseFragment() {

    // Replaced with a new adapter on each initView call rather than updated in place.
    private lateinit var houseManagePreShowAdapter: HouseManagePreShowAdapter

    // Stays 0 until initNum's request succeeds; a failed request leaves the previous value.
    private var houseNum = 0
    private var isFirst = true

    // Chart buffers reused across refreshes; initChart clears them before filling.
    private var mPointValues: MutableList<PointValue> = ArrayList()
    private var axisXBottomValues: MutableList<AxisValue> = ArrayList()
    private var axisYValues: MutableList<AxisValue> = ArrayList()
    var lines:MutableList<Line> = ArrayList()

    // xData holds date labels, datasShow the page views as floats, and yData the left-axis tick
    // values starting at 0.
    private val xData = ArrayList<String>()
    private val yData = ArrayList<Int>()
    private val datasShow = ArrayList<Float>()

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(activity, R.layout.activity_house_management_activity, null)
        setTitle("房源管理")
        // The add action is refused while houseNum is zero or below, which includes the time
        // before the count request returns; otherwise the publish screen is opened with code 500
        // so a successful publish triggers a refresh.
        setTitleRight("新增", View.OnClickListener{
            if(houseNum<=0){
                showToast("房源库已满")
            }else{
                val intent = Intent(activity,PublishHouseMainActivity::class.java)
                startActivityForResult(intent,500)
            }
        })
        return view
    }


    override fun onViewCreated() {
        // The two requests run independently, so their callbacks may finish in either order.
        initData(true)
        initNum()
        initListener()
    }

    private fun initListener() {
        // Both entries open the same activity; only the rent entry passes releaseType "2".
        rl_house_manager_esf.setOnClickListener {
            val intent = Intent(activity,HouseManagerActivity::class.java)
            startActivityForResult(intent,500)
        }
        rl_house_manager_rent.setOnClickListener{
            val intent = Intent(activity,HouseManagerActivity::class.java)
            intent.putExtra("releaseType", "2")
            startActivityForResult(intent,500)
        }
    }

    // isFirst only decides whether requestStart shows the loading dialog; the dialog is closed at
    // the end of initView or in requestFailure.
    private fun initData(isFirst: Boolean) {
        HttpRequestUtil(activity).doAsyncRequestGet(HttpConstant.getUrl("house/manage"), RequestParams(),object :HttpRequestUtil.RequestCallBack() {
            override fun requestStart() {
                if(isFirst){
                    showLoadDialog()
                }
            }

            override fun requestSuccess(json: String, code: String, message: String) {
                val bean = JSONObject.parseObject(json, HouseManagePreShowBean::class.java)
                // A null parse result leaves the screen unchanged.
                if(bean!=null) {
                    initView(bean)
                }
            }

            override fun requestFailure(failureType: Int, msg: String) {
                closeLoadDialog()
                showToast(msg)
            }
        })

        HomePageFragment.initPageAd(activity,"house",house_manager_ad_iv,null)
    }

    private fun initView(data:HouseManagePreShowBean) {
        // The flipper needs at least two notices; one or none hides it. Each notice is inflated as
        // its own child and shown for 2000 ms.
        if (data.getNotice() != null && data.getNotice().size >= 2) {
            val notice = data.getNotice()
            val len = notice.size
            // Cleared first so a refresh does not append duplicate notices.
            vf_house_manager.removeAllViews()
            for (i in 0 until len) {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_house_management, null)
                val message: TextView = view.findViewById(R.id.tv_house_manager_message)
                message.text = data.getNotice()[i]
                vf_house_manager.addView(view)
            }
            vf_house_manager.flipInterval = 2000
            vf_house_manager.startFlipping()
        } else {
            vf_house_manager.visibility = View.GONE
        }
        if (data.getReliableinfo() != null && data.getReliableinfo().size > 0) {
            rl_house_manage.visibility = View.VISIBLE
            rl_reliable_house.visibility = View.VISIBLE

            rv_house_manage.layoutManager = LinearLayoutManager(activity)
            // initView runs again on every refresh, and each addItemDecoration call would stack
            // another divider.
            if (rv_house_manage.itemDecorationCount == 0) {
                rv_house_manage.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.VERTICAL))
            }
            houseManagePreShowAdapter = HouseManagePreShowAdapter(data.reliableinfo)
            rv_house_manage.isNestedScrollingEnabled = false
            rv_house_manage.adapter = houseManagePreShowAdapter
        } else {
            rl_house_manage.visibility = View.GONE
            rl_reliable_house.visibility = View.GONE
        }

        if (data.houseinfo != null) {
            // Shown as "isup/totalupcount", the listed count over the allowed total.
            tv_grounding_house.text=data.houseinfo.isup + "/" + data.houseinfo.totalupcount
            tv_new_add_house.text=data.houseinfo.newhouseall
            if("" == data.houseinfo.clickcount){
                tv_lastday_click_house.text = "0"
            }else{
                tv_lastday_click_house.text=data.houseinfo.clickcount
            }

            // This non-empty check is what lets initChart read datasShow[0] without a bounds
            // check.
            if(data.houseinfo.housepv != null && data.houseinfo.housepv.size>0){
                val realData = data.houseinfo.housepv
                initChart(realData)
                ll_chartView.visibility = View.VISIBLE
            }else{
                ll_chartView.visibility = View.GONE
            }
        }

        closeLoadDialog()
    }

    private fun initChart(housepv: List<HouseManagePreShowBean.HouseinfoBean.HousepvBean>) {
        mPointValues.clear()
        axisXBottomValues.clear()
        axisYValues.clear()
        lines.clear()

        xData.clear()
        yData.clear()
        datasShow.clear()

        for (i in housepv.indices) {
            xData.add(i, housepv[i].getDate())
            datasShow.add(i,housepv[i].getPv().toFloat())
        }
        // Maximum starts from the first value; for page views 12, 30, 7 it ends at 30.
        var maxValue:Float = 0f
        maxValue = datasShow[0]
        for(j in datasShow.indices){
           if(maxValue < datasShow[j]){
               maxValue = datasShow[j]
           }
        }
        // Ticks are 0 plus one multiple of step per point, step = round(max / 7 + 0.5); with max
        // 30 the step is round(4.79) = 5, so three points give ticks 0, 5, 10, 15.
        yData.add(0)
        for(k in datasShow.indices){
            var yDataFloat:Int
            if(k==0){
                yDataFloat = Math.round((maxValue - 0) / 7 + 0.5).toInt()
            }else{
                // Both branches equal step * (k + 1), since k + 1 is 1 when k is 0.
                yDataFloat = Math.round((maxValue - 0) / 7 + 0.5).toInt() * (k + 1)
            }
            yData.add(yDataFloat)
        }

        for (i in datasShow.indices) {
            // Points sit at x = 0..n-1; the bottom axis labels those same indices with the dates.
            mPointValues.add(PointValue(i.toFloat(), datasShow[i]))
        }

        for (i in xData.indices) {
            axisXBottomValues.add(AxisValue(i.toFloat()).setLabel(xData[i]))
        }

        for(i in yData.indices){
            axisYValues.add(AxisValue(yData[i].toFloat()))
        }

        val line = Line(mPointValues).setHasLines(true).setHasPoints(true)
                .setColor(Color.parseColor("#2979FF")).setStrokeWidth(1)

        lines.add(line)
        val linechartdata = LineChartData()
        linechartdata.lines=lines
        linechartdata.baseValue = java.lang.Float.NEGATIVE_INFINITY
        val axisX = Axis()
        axisX.textSize=12
        axisX.textColor=Color.parseColor("#666666")
        axisX.values=axisXBottomValues
        linechartdata.axisXBottom=axisX
        val axisY = Axis()
        axisY.textSize=12
        axisY.textColor=Color.parseColor("#666666")
        axisY.values=axisYValues
        axisY.setHasLines(true)
        linechartdata.axisYLeft=axisY
        chartView.isInteractive=false
        chartView.zoomType= ZoomType.HORIZONTAL_AND_VERTICAL
        chartView.maxZoom=2f
        chartView.lineChartData=linechartdata
        // The viewport is fixed: bottom 0, top = max plus one step (30 + 5 = 35), left 0 and right
        // 6.5, so x indices 0 to 6 fit with half a unit of margin whatever the point count; it is
        // set as both maximum and current viewport.
        val v = Viewport(chartView.maximumViewport)
        v.bottom=0.toFloat()
        v.top=maxValue+Math.round((maxValue - 0) / 7 + 0.5).toInt()
         v.left=0.toFloat()
         v.right=6.5f
        chartView.maximumViewport=v

        chartView.currentViewport=v

    }

    // 在此接收消息
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any of the three launches using code 500 refreshes both requests here, with no loading
        // dialog.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            initData(false)
            initNum()
        }
    }

    private fun initNum() {
        HttpRequestUtil(activity).doAsyncRequestGet(HttpConstant.getUrl("house/housenum"), RequestParams(),object :HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                val bean = JSONObject.parseObject(json, HouseManagerStatBean::class.java)
                if(bean!=null) {
                    // countlast becomes the value the add action checks.
                    houseNum = bean.countlast
                }
            }

            // Failures are ignored; houseNum keeps its last value.
            override fun requestFailure(failureType: Int, msg: String?) {

            }

        })
    }

}
