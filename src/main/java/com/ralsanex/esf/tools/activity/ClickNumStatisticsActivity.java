/*
 * Fetches page-view statistics with a GET to the stat/webpv endpoint and fills fifteen text views.
 * These hold the total, PC and mobile counts for each of five periods: yesterday, this week, last
 * week, this month and last month. onCreate binds the views before starting the request, since the
 * success callback writes into them. fastjson parses the response into ClickNumBean, which is kept
 * in a field, and each period's map is read by the keys pv_total, pv_pc and pv_mobile. A loading
 * page covers the screen between the requestStart and requestEnd callbacks.
 */
package com.ralsanex.esf.tools.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.bean.ClickNumBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

public class ClickNumStatisticsActivity extends TitleActivity implements View.OnClickListener {
    private TextView mClick_num_yesterdaytotal;
    private TextView mClick_num_yesterdaypc;
    private TextView mClick_num_yesterdayyidong;
    private TextView mClick_num_thisweektotal;
    private TextView mClick_num_thisweekpc;
    private TextView mClick_num_thisweekyidong;
    private TextView mClick_num_lastweektotal;
    private TextView mClick_num_lastweekpc;
    private TextView mClick_num_lastweekyidong;
    private TextView mClick_num_thismonthtotal;
    private TextView mClick_num_thismonthpc;
    private TextView mClick_num_thismonthyidong;
    private TextView mClick_num_lastmonthtotal;
    private TextView mClick_num_lastmonthpc;
    private TextView mClick_num_lastmonthyidong;
    private ImageView mClick_num_backimg;
    /**
     * Holds the parsed response and stays null until a request succeeds, which initClickNum
     * checks.
     */
    private ClickNumBean clickNumBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_click_num_statistics,
                null);
        addView(view);
        setTitle("点击量分析");
        initView();
        // Must follow initView, because the asynchronous callback writes to the text views found
        // there.
        requestClickNum();
    }

    /**
     * 请求点击量数据
     */
    private void requestClickNum() {
        // No query parameters are added, so the request is a plain GET of the statistics endpoint.
        RequestParams params = new RequestParams();
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("stat/webpv"),
                params, new HttpRequestUtil.RequestCallBack() {

                    @Override
                    public void requestSuccess(String jsonObject, String code,
                                               String message) {
                        // fastjson maps the response fields onto ClickNumBean, whose period
                        // getters return maps keyed by count type.
                        clickNumBean = JSON.parseObject(jsonObject, ClickNumBean.class);
                        initClickNum();
                    }

                    @Override
                    public void requestStart() {
                        // The loading page is shown when the request starts and closed in
                        // requestEnd.
                        showLoadingPage();
                    }

                    @Override
                    public void requestFailure(int code, String msg) {
                    }

                    @Override
                    public void requestEnd() {
                        closeLoadingPage();

                    }
                });
    }

    private void initClickNum() {
        // Guards against being called before any response has been parsed.
        if (clickNumBean == null) {
            return;
        }
        // Each value becomes text by concatenating an empty string, so a count of 1520 shows as
        // 1520 and a key absent from the map shows as the text null.
        mClick_num_yesterdaytotal.setText(clickNumBean.getYesterday().get("pv_total") + "");
        mClick_num_yesterdaypc.setText(clickNumBean.getYesterday().get("pv_pc") + "");
        mClick_num_yesterdayyidong.setText(clickNumBean.getYesterday().get("pv_mobile") + "");
        mClick_num_thisweektotal.setText(clickNumBean.getThisweek().get("pv_total") + "");
        mClick_num_thisweekpc.setText(clickNumBean.getThisweek().get("pv_pc") + "");
        mClick_num_thisweekyidong.setText(clickNumBean.getThisweek().get("pv_mobile") + "");
        mClick_num_lastweektotal.setText(clickNumBean.getLastweek().get("pv_total") + "");
        mClick_num_lastweekpc.setText(clickNumBean.getLastweek().get("pv_pc") + "");
        mClick_num_lastweekyidong.setText(clickNumBean.getLastweek().get("pv_mobile") + "");
        mClick_num_thismonthtotal.setText(clickNumBean.getThismonth().get("pv_total") + "");
        mClick_num_thismonthpc.setText(clickNumBean.getThismonth().get("pv_pc") + "");
        mClick_num_thismonthyidong.setText(clickNumBean.getThismonth().get("pv_mobile") + "");
        mClick_num_lastmonthtotal.setText(clickNumBean.getLastmonth().get("pv_total") + "");
        mClick_num_lastmonthpc.setText(clickNumBean.getLastmonth().get("pv_pc") + "");
        mClick_num_lastmonthyidong.setText(clickNumBean.getLastmonth().get("pv_mobile") + "");

    }

    private void initView() {
        // Each period has three views in the same total, PC, mobile order that initClickNum uses.
        mClick_num_yesterdaytotal = (TextView) findViewById(R.id.click_num_yesterdaytotal);
        mClick_num_yesterdaypc = (TextView) findViewById(R.id.click_num_yesterdaypc);
        mClick_num_yesterdayyidong = (TextView) findViewById(R.id.click_num_yesterdayyidong);
        mClick_num_thisweektotal = (TextView) findViewById(R.id.click_num_thisweektotal);
        mClick_num_thisweekpc = (TextView) findViewById(R.id.click_num_thisweekpc);
        mClick_num_thisweekyidong = (TextView) findViewById(R.id.click_num_thisweekyidong);
        mClick_num_lastweektotal = (TextView) findViewById(R.id.click_num_lastweektotal);
        mClick_num_lastweekpc = (TextView) findViewById(R.id.click_num_lastweekpc);
        mClick_num_lastweekyidong = (TextView) findViewById(R.id.click_num_lastweekyidong);
        mClick_num_thismonthtotal = (TextView) findViewById(R.id.click_num_thismonthtotal);
        mClick_num_thismonthpc = (TextView) findViewById(R.id.click_num_thismonthpc);
        mClick_num_thismonthyidong = (TextView) findViewById(R.id.click_num_thismonthyidong);
        mClick_num_lastmonthtotal = (TextView) findViewById(R.id.click_num_lastmonthtotal);
        mClick_num_lastmonthpc = (TextView) findViewById(R.id.click_num_lastmonthpc);
        mClick_num_lastmonthyidong = (TextView) findViewById(R.id.click_num_lastmonthyidong);
    }

    @Override
    public void onClick(View v) {
        // Only the title's left button is handled here, closing the screen; every click is then
        // forwarded to TitleActivity.
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
        super.onClick(v);
    }
}
