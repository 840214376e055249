/*
 * SelectRzHouseActivity fetches one page of house entries from the house/rzlist endpoint, shows
 * them in a vertical list, and hands the tapped entry back to the calling screen. onCreate
 * inflates the layout, then initView builds the list and its listeners, then getData runs.
 * initView must come first because getData's callback writes into the same list object the adapter
 * holds and then toggles the empty-state views. Picking a row returns that bean under the
 * "rzHouse" extra with RESULT_OK. The empty-state button only closes the screen.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.RzHouseAdapter;
import com.ralsanex.esf.home.bean.HouseManagerBean;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRzHouseActivity extends TitleActivity {

    private RzHouseAdapter adapter;
    private RecyclerView rzHouseRv;
    /**
     * This is the same list object the adapter was built with, so it is always mutated in place
     * and never reassigned; otherwise the adapter would keep showing a stale list.
     */
    private List<RenZhengHouseBean> list = new ArrayList<>();
    private LinearLayout ll_empty_container;

    /**
     * initView assigns these three fields directly with findViewById, so they are set by the time
     * getData's callback uses them.
     */
    @BindView(R.id.em_iv_show)
    ImageView emIvShow;
    @BindView(R.id.em_tv_tips)
    TextView emTvTips;
    @BindView(R.id.em_btn_ok)
    Button emBtnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be added before initView, because every findViewById call there
        // depends on it.
        addView(R.layout.activity_select_rz_house);
        setTitle("选择房源");
        initView();
        getData();
    }

    protected void initView() {
        rzHouseRv = findViewById(R.id.rz_house_rv);
        // A zero change duration makes changed rows redraw immediately instead of running the
        // default change animation.
        rzHouseRv.getItemAnimator().setChangeDuration(0);
        ll_empty_container = (LinearLayout) findViewById(R.id.ll_empty_container);
        emBtnOk = (Button) findViewById(R.id.em_btn_ok);
        emTvTips = (TextView) findViewById(R.id.em_tv_tips);
        emIvShow = (ImageView) findViewById(R.id.em_iv_show);
        rzHouseRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rzHouseRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new RzHouseAdapter(this, list);
        rzHouseRv.setAdapter(adapter);
        adapter.setSelectIndexChangeListener(new RzHouseAdapter.OnSelectIndexChangeListener() {
            @Override
            public void onSelectIndexChange(int selectIndex) {
                Intent intent = new Intent();
                // selectIndex indexes straight into list; for example, tapping the third row gives
                // index 2 and returns list.get(2). The cast needs the bean to implement
                // Serializable, otherwise it throws ClassCastException.
                intent.putExtra("rzHouse", (Serializable) list.get(selectIndex));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        emBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // No setResult is called here, so the caller gets the default RESULT_CANCELED.
               finish();
            }
        });
    }


    protected void getData() {
        RequestParams params = new RequestParams();
        // Only page 1 is ever requested, and nothing in this class asks for further pages.
        params.put("currpage", "1");

        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("house/rzlist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String extend, String des, String msg) {
                // If the parse yields null, or the parsed bean has no list, the current rows and
                // the empty-state view stay as they were.
                HouseManagerBean bean = JSON.parseObject(extend, HouseManagerBean.class);
                if (bean != null) {
                    if (bean.getRenzhenglist() != null) {
                        list.clear();
                        list.addAll(bean.getRenzhenglist());
                        // Every successful load is treated as the last page, since only a single
                        // page is fetched.
                        adapter.loadMoreEnd();
                        adapter.notifyDataSetChanged();
                        if(list.size()>0){
                            ll_empty_container.setVisibility(View.GONE);
                        }else {
                            ll_empty_container.setVisibility(View.VISIBLE);
                            emIvShow.setImageResource(R.mipmap.ads_no_house);
                            emTvTips.setText("未找到合适的房源\n请先发布认证房并通过审核");
                        }
                    }
                }
            }

            @Override
            public void requestFailure(int failureType, String des) {
                // On failure the screen only shows a toast; the existing rows and the empty-state
                // visibility are left as they were.
                showToast(des);
            }
        });
    }
}
