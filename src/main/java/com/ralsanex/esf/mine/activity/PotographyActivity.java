/*
 * Implements a featured-video screen. getData fetches "homevideoad/quality" and puts the returned
 * tips into a header row above the recommended list. A new adapter is built over the recommend
 * list on each successful load. The header's search text opens PhotgraphySerachActivity, and its
 * description text opens a help page in WebViewActivity. A result with request code 100 and
 * RESULT_OK reloads the data.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.PotographvAdapter;
import com.ralsanex.esf.mine.bean.PotographyBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

public class PotographyActivity extends TitleActivity {
    private ListView listview;
    private TextView tv_no_data;
    private TextView tv_desc;
    private TextView tv_search;
    /**
     * Inflated once in initView and added as the list's first row. The header survives every
     * adapter replacement in getData.
     */
    private View header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_photography);
        setTitle("精选视频");

        initView();
        getData();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        header = View.inflate(PotographyActivity.this, R.layout.item_photography_header, null);
        tv_desc = (TextView) header.findViewById(R.id.tv_desc);
        tv_search = (TextView) header.findViewById(R.id.tv_search);

        // The header is added before any adapter is set. Older ListView versions require this
        // order.
        listview.addHeaderView(header);

        // Both header texts route to this activity's onClick override below.
        tv_search.setOnClickListener(this);
        tv_desc.setOnClickListener(this);

    }


    private void getData() {
        RequestParams params = new RequestParams();
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("homevideoad/quality"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String msg, String code) {
                PotographyBean potographyBean = JSONObject.parseObject(data, PotographyBean.class);

                // A null parse leaves the header text and the list as they were.
                if (potographyBean == null) {
                    return;
                }

                // Html.fromHtml renders the tips text with a blue ">>" marker appended after two
                // spaces.
                tv_desc.setText(Html.fromHtml(potographyBean.getTips() + "  <Font color='#1C86EE'>>></Font>"));
                // A new adapter replaces the previous one on each load, rather than updating a
                // shared list.
                PotographvAdapter adapter = new PotographvAdapter(PotographyActivity.this, potographyBean.getRecommend());
                listview.setAdapter(adapter);

                // The no-data text is shown when recommend is null or empty. The header row stays
                // visible either way.
                tv_no_data.setVisibility(potographyBean.getRecommend() == null || potographyBean.getRecommend().size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void requestFailure(int type, String msg) {
                showToast(msg);
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Records the analytics event before opening the search screen.
                MobclickAgent.onEvent(this, "dianjijingxuanshipinsousuokuangkey");
                startActivity(new Intent(PotographyActivity.this, PhotgraphySerachActivity.class));
                break;
            case R.id.tv_desc:
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("title", "社区精选");
                // The help page URL is the "static/opthelp" endpoint with a fixed query string
                // appended.
                i.putExtra("url", HttpConstant.getUrl("static/opthelp") + "?t=2&i=homevideo_q");
                startActivity(i);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK){
            return;
        }
        // Request 100 with RESULT_OK triggers a full reload. A new adapter is then built from the
        // fresh response.
        if(requestCode == 100){
            getData();
        }
    }
}
