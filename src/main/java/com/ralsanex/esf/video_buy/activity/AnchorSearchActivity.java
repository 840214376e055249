/*
 * Searches communities by the typed keyword and lists the results. Tapping a row opens the video
 * select dialog for that community. A query runs only when the keyboard's search action fires. The
 * adapter and the response handler share one data list, so a tapped position indexes straight into
 * it.
 */
package com.ralsanex.esf.video_buy.activity;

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
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.VideoSelectDialog;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.adapter.AnchorSearchAdapter;
import com.ralsanex.esf.video_buy.bean.AnchorSearchBean;
import com.ralsanex.esf.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区主播搜索: finds a community by keyword (homeanchor/search) and opens the video dialog for it,
 * with the templates handed in by CommunityAnchorActivity.
 */
public class AnchorSearchActivity extends BasicActivity {

    private ClearEditText et_search;
    private TextView tv_cancel;
    private ListView lv_search;
    private AnchorSearchAdapter adapter;
    /**
     * The same list instance the adapter shows. It is cleared and refilled in place so the adapter
     * keeps seeing it.
     */
    private List<AnchorSearchBean> data = new ArrayList<>();
    private List<VideoPhaseListBean> template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_search);
        // Unchecked cast of the serialized extra. It is null when the caller sent no template, and
        // that null reaches the dialog as is.
        template = (List<VideoPhaseListBean>) getIntent().getSerializableExtra("template");

        lv_search = findViewById(R.id.anchor_search_lv);
        tv_cancel = findViewById(R.id.anchor_cancel_tv);
        et_search = findViewById(R.id.anchor_search_et);
        adapter = new AnchorSearchAdapter(this, data);
        lv_search.setAdapter(adapter);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query and returns true to consume the event. Other
                // editor actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData();
                    Utils.hideInputMethod(et_search);
                    return true;
                }
                return false;
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnchorSearchBean bean = data.get(position);
                // Opens the dialog marked as a community video, keyed by the community's name and
                // sinaid.
                VideoSelectDialog.create(AnchorSearchActivity.this, bean.getCommunityname(), bean.getSinaid())
                        .setTemplate(template)
                        .setIsCommunityVideo(true)
                        .show();
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // An empty box sends no keyword parameter at all, rather than an empty one.
        if (!TextUtils.isEmpty(et_search.getText())) {
            params.put("keyword", et_search.getText().toString());
        }
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("homeanchor/search"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String body, String code, String msg) {
                List<AnchorSearchBean> beans = JSONObject.parseArray(body, AnchorSearchBean.class);
                // Results replace the list only when parsing gives a non-null list. An empty list
                // clears it, while a null result leaves the old rows.
                if (beans != null) {
                    data.clear();
                    data.addAll(beans);
                    adapter.notifyDataSetChanged();
                }
                // The empty view is attached only after the first reply, so it does not show
                // before any search.
                lv_search.setEmptyView(findViewById(R.id.empty_view));
            }

            @Override
            public void requestFailure(int type, String msg) {
                showToast(msg);
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard tied to the search field before the base class tears the activity
        // down.
        Utils.hideInputMethod(et_search);
        super.onDestroy();
    }
}
