/*
 * Implements a video search screen. Pressing the keyboard's search action calls getData, which
 * sends a GET to "homevideoad/search" with category "2" and the typed keyword. The results replace
 * the contents of the list that the adapter shows. Tapping a row whose status is not "1" creates a
 * video order through ApiUtils and opens VideoOrderConformActivity with request code 100. When
 * that screen returns RESULT_OK, this screen closes as well. The cancel text closes the screen at
 * any time.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.PotographySearchAdapter;
import com.ralsanex.esf.mine.bean.PotographySearchBean;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.activity.VideoOrderConformActivity;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.esf.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class PhotgraphySerachActivity extends TitleActivity {

    private ClearEditText et_search;
    private TextView tv_cancel;
    private PotographySearchAdapter adapter;
    /**
     * The adapter holds this same list instance, and getData clears and refills it in place.
     * Reassigning the field would leave the adapter showing a stale list.
     */
    private List<PotographySearchBean> data = new ArrayList<>();
    private ListView lv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_potography_search);

        initView();
        setListener();
    }

    private void initView() {
        lv_search = (ListView) findViewById(R.id.photo_search_lv);
        tv_cancel = (TextView) findViewById(R.id.photo_cancel_tv);
        et_search = (ClearEditText) findViewById(R.id.et_photo);

        // No header view is added, so the position in the item click listener indexes data
        // directly.
        adapter = new PotographySearchAdapter(PhotgraphySerachActivity.this, data);
        lv_search.setAdapter(adapter);
    }

    private void setListener() {

        /** 搜索按钮 */
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed. Every other action returns false, so the
                // editor's default handling still applies.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        getData();
                        // The keyboard is hidden right after the asynchronous request is started,
                        // not after it completes.
                        Utils.hideInputMethod(et_search);
                        return true;

                }
                return false;
            }
        });
        /** 取消按钮 */
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Rows whose status is "1" are ignored, and no order is requested for them.
                if ("1".equals(data.get(position).getStatus())) {
                    return;
                }
                //创建订单
                ApiUtils.createVideoOrder(PhotgraphySerachActivity.this, data.get(position).getSinaid(),
                        "1", "1", "2", "",true, new ApiUtils.CreateVideoOrderListener() {
                            @Override
                            public void onSuccess(VideoOrderBean orderBean, String body, String msg) {
                                Intent in = new Intent(PhotgraphySerachActivity.this, VideoOrderConformActivity.class);
                                in.putExtra("videoOrderBean", orderBean);
                                in.putExtra("from", "photgraphy");
                                // Request code 100 is the value checked in onActivityResult below.
                                startActivityForResult(in, 100);
                            }

                            @Override
                            public void onFailure(final int type, final String msg) {
                                // A failure message from order creation is shown as a toast, and
                                // the list is left as it is.
                                showToast(msg);
                            }

                            @Override
                            public void onKillEnd(final String msg) {
                                showToast(msg);
                            }
                        });
            }
        });

    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("category", "2");
        // The keyword parameter is only added when the field is non-empty. With an empty field,
        // the search is filtered by category "2" alone.
        if (!TextUtils.isEmpty(et_search.getText())) {
            params.put("keyword", et_search.getText().toString());
        }
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("homevideoad/search"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String body, String msg, String code) {
                // The body is parsed as a JSON array of beans. If parsing yields null, the
                // previous results remain on screen.
                List<PotographySearchBean> beans = JSONObject.parseArray(body, PotographySearchBean.class);
                if (beans != null) {
                    data.clear();
                    data.addAll(beans);
                    adapter.notifyDataSetChanged();
                }
                // The empty view is attached only after a response arrives. Before the first
                // search, an empty list shows nothing in its place.
                lv_search.setEmptyView(findViewById(R.id.empty_view));
            }

            @Override
            public void requestFailure(int type, String msg) {
                showToast(msg);
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results are ignored for every request code.
        if(resultCode != RESULT_OK){
            return;
        }
        // A confirmed order (request 100 with RESULT_OK) closes this search screen too.
        if(requestCode == 100){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the view still exists, before the base class tears down.
        Utils.hideInputMethod(et_search);
        super.onDestroy();
    }

}
