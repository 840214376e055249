/*
 * Lets the user search the communities tied to the id passed in as the "bareanId" extra and return
 * one of them. search posts the edit box text as "kw", that id as "uid" and the role "barea" to
 * "user/getuserlist". It runs once when the screen opens, again on every text change after
 * cancelling the previous request, and on the keyboard search action. The parsed CompanyBean and
 * its list are kept in fields shared by the result handler, the adapter and the click listener. A
 * tapped row returns its key as "communityId" and its value as "communityName" with RESULT_OK.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.CompanyBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.ClearEditText;

import java.util.List;

public class SelectCommunityActivity extends TitleActivity {

    private LinearLayout search_layout;
    private ClearEditText search_edittext;
    private ListView listview_search;
    private TextView no_data_search;
    /**
     * The latest request helper is kept so a text change can cancel the in-flight search before
     * starting a new one.
     */
    private HttpRequestUtil mSearchHttpRequestUtil;
    /**
     * Sent as uid on every search; read once from the starting Intent.
     */
    private String bareanId;
    /**
     * Rows shown by MySeachAdapter; replaced by each successful response.
     */
    private List<CompanyBean.KeyEntity> listSearch;
    /**
     * Kept alongside listSearch because the click listener reads rows from it.
     */
    private CompanyBean mCompanyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_selectcommunity, null));
        bareanId = getIntent().getStringExtra("bareanId");
        setTitle("所属小区");
        initView();
        // This first search runs with the box still empty, so its result is shown as a list
        // without the no-data message.
        search();
    }

    private void initView() {
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        search_edittext = (ClearEditText) findViewById(R.id.search_edittext);
        listview_search = (ListView) findViewById(R.id.listview_search);
        no_data_search = (TextView) findViewById(R.id.no_data_search);
        search_edittext.setClearTextWatcher(new MyTextWather());
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search action with an empty box shows a prompt instead of querying;
                    // returning true consumes the action either way.
                    if (search_edittext.getText().length() != 0) {
                        search();
                    } else {
                        showToast("请输入大区");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        mSearchHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        if (search_edittext.getText().toString() != null || !search_edittext.getText().toString().equals("")) {
            params.put("kw", search_edittext.getText().toString());
        }
        params.put("uid", bareanId);
        params.put("role", "barea");
        mSearchHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/getuserlist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String status, String message) {
                mCompanyBean = JSON.parseObject(data, CompanyBean.class);
                listSearch = mCompanyBean.getData();
                // The no-data message appears only when the box holds text at the time the
                // response arrives; with an empty box the list view is shown even if it has zero
                // rows.
                if (!TextUtils.isEmpty(search_edittext.getText().toString())) {
                    if (listSearch == null || listSearch.size() == 0) {
                        showSearchNoData();
                    } else {
                        showSearch();
                    }
                } else {
                    showSearch();
                }
            }

            @Override
            public void requestStart() {
            }

            @Override
            public void requestFailure(int error, String msg) {
                showToast(msg);
            }

            @Override
            public void requestEnd() {
            }
        });
    }

    private void showSearchNoData() {
        search_layout.setVisibility(View.VISIBLE);
        no_data_search.setVisibility(View.VISIBLE);
        listview_search.setVisibility(View.GONE);
    }

    private void showSearch() {
        search_layout.setVisibility(View.VISIBLE);
        no_data_search.setVisibility(View.GONE);
        listview_search.setVisibility(View.VISIBLE);
        // A fresh adapter and click listener are installed on every successful response rather
        // than notifying an existing adapter.
        MySeachAdapter mySeachAdapter = new MySeachAdapter();
        listview_search.setAdapter(mySeachAdapter);
        listview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // mCompanyBean.getData() is the same list the adapter shows through listSearch, so
                // position selects the tapped entry's key and value.
                intent.putExtra("communityId", mCompanyBean.getData().get(position).getK());
                intent.putExtra("communityName", mCompanyBean.getData().get(position).getV());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private class MySeachAdapter extends BaseAdapter {
        public MySeachAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return listSearch == null ? 0 : listSearch.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's TextView is looked up once per inflated view and stored as its tag, then
            // reused when the row is recycled.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectCommunityActivity.this).inflate(R.layout.item_community_search, null, false);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tv.setText(listSearch.get(position).getV());
            return convertView;
        }

        private class ViewHolder {
            private TextView tv;
        }
    }

    class MyTextWather implements ClearEditText.ClearTextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cancels the in-flight search before one is started for the new text; the helper is
            // null only if the text changes before the first search has begun.
            if (mSearchHttpRequestUtil != null) {
                mSearchHttpRequestUtil.cancelRequest();
            }
            search();
        }
    }
}
