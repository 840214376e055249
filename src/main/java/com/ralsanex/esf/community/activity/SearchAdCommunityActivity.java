/*
 * Lets the user search communities by keyword and pick one, which is handed back to the calling
 * screen. onCreate loads a list with an empty keyword. The search button, the keyboard search
 * action and every text edit all go through requestSearch. requestSearch cancels the request held
 * in searchHttpRequestUtil before starting a new GET. On success, communityList is replaced and a
 * string adapter is rebuilt from its names, so list positions match communityList indexes. Tapping
 * a row returns that entity under the "community" extra with RESULT_OK.
 */
package com.ralsanex.esf.community.activity;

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
import com.ralsanex.esf.community.bean.CommunityInfoBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchAdCommunityActivity extends BasicActivity {
    private ImageView btnSearch;
    private EditText editInput;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView tvEmpty;
    private HttpRequestUtil searchHttpRequestUtil;
    /**
     * Names shown by the adapter, built in the same order as communityList so a row position maps
     * straight back to its entity.
     */
    private List<String> communityNameList;
    private List<CommunityInfoBean.CommunityEntity> communityList;
    /**
     * The most recently tapped entity; it is set just before the activity finishes.
     */
    private CommunityInfoBean.CommunityEntity communityBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_community);
        initView();
        setListener();
        // An empty keyword with the loading indicator on; if the server returns nothing here, the
        // empty list stays visible rather than the no-data text.
        requestSearch("", true);
    }

    private void initView() {
        btnSearch = findViewById(R.id.search_community_ok_btn);
        editInput = findViewById(R.id.search_community_input_edit);
        tvEmpty = findViewById(R.id.search_community_no_data);
        listView = findViewById(R.id.search_community_list);
        editInput.setHint("请输入小区名称");
        tvEmpty.setText("未找到符合搜素条件的小区");
    }

    private void setListener() {
        findViewById(R.id.search_community_cancel).setOnClickListener(v -> finish());
        btnSearch.setOnClickListener(v -> {
            // The button and the keyboard action refuse empty input with a toast, but the text
            // watcher below sends empty text too, so clearing the field reloads the unfiltered
            // list.
            if (editInput.getText().length() != 0) {
                requestSearch(editInput.getText().toString(), true);
            } else {
                showToast("请输入小区");
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Guards taps while no results are loaded; otherwise position indexes communityList
            // directly because the adapter was built from it in order.
            if (communityList == null || communityList.size() == 0)
                return;
            communityBean = communityList.get(position);
            Intent intent = new Intent();
            intent.putExtra("community", communityBean);
            setResult(RESULT_OK, intent);
            finish();
        });

        editInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (editInput.getText().length() != 0) {
                    requestSearch(editInput.getText().toString(), true);
                } else {
                    showToast("请输入小区");
                }
                // Returning true consumes the search action; any other action returns false so the
                // default editor handling still runs.
                return true;
            }
            return false;
        });

        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit with the loading indicator off; requestSearch cancels the
                // previous request first, so quick typing does not stack requests.
                requestSearch(s.toString(), false);
            }
        });

    }

    private void requestSearch(String keyword, boolean isLoading) {
        // Cancelling the older request before replacing the field keeps only one search in flight;
        // a fresh HttpRequestUtil is created for every call.
        if (searchHttpRequestUtil != null)
            searchHttpRequestUtil.cancelRequest();
        searchHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        searchHttpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("ad/searchcommunity"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String content, String direct, String msg) {
                        // A null result is handled by the checks below.
                        communityList = JSON.parseArray(content, CommunityInfoBean.CommunityEntity.class);
                        // The no-data text appears only for a non-empty keyword with no matches;
                        // for example, keyword "" with a result of [] takes the else branch and
                        // shows an empty list.
                        if (!TextUtils.isEmpty(keyword) && (communityList == null || communityList.size() == 0)) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            communityNameList = new ArrayList<>();
                            // The null check in the loop condition turns a null communityList into
                            // an empty name list.
                            for (int i = 0; communityList != null && i < communityList.size(); i++) {
                                communityNameList.add(communityList.get(i).getCommunityname());
                            }
                            // A new adapter is set on every success, replacing the previous one
                            // instead of updating it.
                            adapter = new ArrayAdapter<>(SearchAdCommunityActivity.this,
                                    R.layout.item_house_options, communityNameList);
                            listView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void requestFailure(int type, String msg) {
                        // On failure the message is toasted and the list keeps whatever it showed
                        // before.
                        showToast(msg);
                    }
                }, isLoading);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is paused, but only if some view currently holds
        // focus.
        if (getCurrentFocus() != null)
            Utils.hideInputMethod(getCurrentFocus());
    }
}
