/*
 * Lets the user search for a residential community, office building or shop, depending on the
 * propertype extra, and returns the chosen CommunityBean to the caller. A house/getCommunity query
 * runs when the screen opens, on the search button or the IME search action, and after every text
 * change; each new query cancels the one still running. Tapping a result opens
 * CommunityInfoActivity with request code 100, and when that returns OK the tapped bean is sent
 * back. When ishome is "1", the keyboard's Done action instead returns a bean holding only the
 * typed name.
 */
package com.ralsanex.esf.house.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索小区、写字楼、商铺
 */
public class SearchCommunityActivity extends BasicActivity {

    private EditText editInput;
    private ImageView btnSearch;
    private TextView tvEmpty;
    private ListView listView;

    private ArrayAdapter<String> adapter;
    private HttpRequestUtil searchHttpRequestUtil;
    /**
     * Replaced by each successful response; item clicks index into it by the same position as
     * communityNameList.
     */
    private List<CommunityBean> communityList;
    private List<String> communityNameList;
    /**
     * The bean tapped last, kept so that onActivityResult can return it after the info screen
     * confirms.
     */
    private CommunityBean communityBean;

    private String propertype;//4-商铺，5-写字楼
    private String tradetype;
    private String ishome;//"1"首页进入


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_community);
        propertype = getIntent().getStringExtra("propertype");
        tradetype = getIntent().getStringExtra("tradetype");
        ishome = getIntent().getStringExtra("ishome");
        initView();
        setListener();
        // The first query uses an empty keyword, and an empty keyword never shows the not-found
        // message.
        requestSearch("", true);
    }

    private void initView() {
        btnSearch = (ImageView) findViewById(R.id.search_community_ok_btn);
        editInput = (EditText) findViewById(R.id.search_community_input_edit);
        tvEmpty = (TextView) findViewById(R.id.search_community_no_data);
        listView = (ListView) findViewById(R.id.search_community_list);
        if ("1".equals(ishome)) {
            // From the home entry, Done replaces the search action, so the typed text can be
            // returned as is.
            editInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        if ("4".equals(propertype)) {//商铺
            editInput.setHint("请输入商铺名称");
            tvEmpty.setText("找不到该商铺，请联系营销顾问处理。");
        } else if ("5".equals(propertype)) {//写字楼
            editInput.setHint("请输入写字楼名称");
            tvEmpty.setText("找不到该写字楼，请联系营销顾问处理。");
        } else {
            editInput.setHint("请输入小区名称");
            tvEmpty.setText("找不到该小区，请联系营销顾问处理。");
        }
    }

    private void setListener() {
        findViewById(R.id.search_community_cancel).setOnClickListener(v -> finish());

        btnSearch.setOnClickListener(v -> {
            // An empty field gives a toast instead of a query.
            if (editInput.getText().length() != 0) {
                requestSearch(editInput.getText().toString(), true);
            } else {
                showToast("请输入小区");
            }
        });

        listView.setOnItemClickListener((p, v, i, s) -> {
            // Ignores taps while there are no parsed results to index.
            if (communityList == null || communityList.size() == 0) return;
            communityBean = communityList.get(i);
            Intent intent = new Intent(this, CommunityInfoActivity.class);
            intent.putExtra("community", communityBean);
            startActivityForResult(intent, 100);
        });

        editInput.setOnEditorActionListener((v, actionId, event) -> {
            // 搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (editInput.getText().length() != 0) {
                    requestSearch(editInput.getText().toString(), true);
                } else {
                    showToast("请输入小区");
                }
                return true;
            }
            // 直接返回
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Intent intent = new Intent();
                // The returned bean has only its name set from the input; no list entry is picked.
                CommunityBean uploadCommunity = new CommunityBean();
                uploadCommunity.setName(editInput.getText().toString());
                intent.putExtra("community", uploadCommunity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            return false;
        });


        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing the field, sends a query with showLoding false.
                requestSearch(s.toString(), false);
            }
        });
    }

    private void requestSearch(final String keyword, final boolean showLoding) {
        // A fresh HttpRequestUtil is made for each query after the previous one is cancelled.
        if (searchHttpRequestUtil != null) {
            searchHttpRequestUtil.cancelRequest();
        }
        searchHttpRequestUtil = new HttpRequestUtil(this);

        RequestParams params = new RequestParams();
        params.put("key", keyword);
        params.put("propertype", propertype);
        params.put("tradetype", tradetype);


        searchHttpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("house/getCommunity"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String failureState, String failureMsg) {
                // communityList may be null; the loop below checks for this before reading its
                // size.
                communityList = JSON.parseArray(msg, CommunityBean.class);
                // The list is shown when the keyword is empty, when there are results, or when
                // ishome is "1"; otherwise the not-found text replaces it. Example: keyword "abc"
                // with zero results shows the message, but with ishome "1" an empty list is shown
                // so Done can still return the typed name.
                if (TextUtils.isEmpty(keyword) || (communityList != null && communityList.size() != 0)
                        || "1".equals(ishome)) {
                    tvEmpty.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    communityNameList = new ArrayList<String>();
                    for (int i = 0; communityList != null && i < communityList.size(); i++) {
                        communityNameList.add(communityList.get(i).getName());
                    }
                    adapter = new ArrayAdapter<String>(SearchCommunityActivity.this, R.layout.item_house_options,
                            communityNameList);
                    listView.setAdapter(adapter);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailure(int flag, String failureMsg) {
                showToast(failureMsg);
            }
        }, showLoding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 100 is forwarded, and it carries the bean tapped
        // before CommunityInfoActivity opened.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Intent intent = new Intent();
            intent.putExtra("community", communityBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard from whatever view has focus when the screen pauses.
        if (getCurrentFocus() != null) {
            Utils.hideInputMethod(getCurrentFocus());
        }
    }

}
