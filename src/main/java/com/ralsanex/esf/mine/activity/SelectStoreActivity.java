/*
 * Runs a keyword search for stores against the "user/getuserlist" endpoint and shows the hits in a
 * list. One search fires at start with empty text, another after every text change, and another on
 * the keyboard's search action. Each run builds a new HttpRequestUtil in mSearchHttpRequestUtil.
 * The text watcher calls cancelRequest on that object before replacing it. The success callback
 * stores the parsed bean in mCompanyBean and its list in listSearch, which the adapter and the
 * item-click handler then read.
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

/**
 * Lets the user pick a store from a server list filtered by keyword. The choice goes back to the
 * caller as "storeId" and "storeName" with RESULT_OK.
 */
public class SelectStoreActivity extends TitleActivity {

    /**
     * Filled from the "communityId" intent extra and sent to the server as the "uid" parameter, so
     * the search is limited to that id.
     */
    private String storeId;
    /**
     * Last parsed response; item clicks read the picked entry's key and value from its data list.
     */
    private CompanyBean mCompanyBean;
    private LinearLayout search_layout;
    private ClearEditText search_edittext;
    private ListView listview_search;
    private TextView no_data_search;
    private HttpRequestUtil mSearchHttpRequestUtil;
    /**
     * Same list as mCompanyBean.getData(); it can be null, and the adapter's getCount treats null
     * as zero rows.
     */
    private List<CompanyBean.KeyEntity> listSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_selectstore, null);
        addView(v);
        storeId = getIntent().getStringExtra("communityId");
        setTitle("所属门店");
        initView();
        // Runs a first search with empty text, so the list is filled before the user types.
        search();
    }

    private void initView() {
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        search_edittext = (ClearEditText) findViewById(R.id.search_edittext);
        listview_search = (ListView) findViewById(R.id.listview_search);
        no_data_search = (TextView) findViewById(R.id.no_data_search);
        search_edittext.setClearTextWatcher(new MyTextWather());
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action, even when the empty-text toast is
                // shown instead of a search; other actions return false and fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
        // A fresh request object per search, so the text watcher can cancel only the one that is
        // still in flight.
        mSearchHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        if (search_edittext.getText().toString() != null || !search_edittext.getText().toString().equals("")) {
            params.put("kw", search_edittext.getText().toString());
        }
        // The role is fixed at "sarea", and the id comes from the launching intent.
        params.put("uid", storeId);
        params.put("role", "sarea");
        mSearchHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/getuserlist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String msg) {
                mCompanyBean = JSON.parseObject(data, CompanyBean.class);
                listSearch = mCompanyBean.getData();
                // The no-data view needs both a non-empty keyword and an empty or null list. With
                // an empty keyword and no hits, showSearch still runs and the list just has zero
                // rows.
                if (!TextUtils.isEmpty(search_edittext.getText().toString()) && (listSearch == null || listSearch.size() == 0)) {
                    showSearchNoData();
                } else {
                    showSearch();
                }
            }

            @Override
            public void requestFailure(int stateCode, String msg) {
                showToast(msg);
            }

            @Override
            public void requestStart() {

            }

            @Override
            public void requestEnd() {

            }
        });
    }

    /**
     * Keeps the search area visible but swaps the list for the no-data label.
     */
    private void showSearchNoData() {
        search_layout.setVisibility(View.VISIBLE);
        no_data_search.setVisibility(View.VISIBLE);
        listview_search.setVisibility(View.GONE);
    }

    private void showSearch() {
        search_layout.setVisibility(View.VISIBLE);
        no_data_search.setVisibility(View.GONE);
        listview_search.setVisibility(View.VISIBLE);
        // A new adapter is set on each successful search, so the list always reflects the latest
        // listSearch.
        MySeachAdapter mySeachAdapter = new MySeachAdapter();
        listview_search.setAdapter(mySeachAdapter);
        listview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position indexes the same data list the adapter draws from, so row n returns
                // entry n's key as "storeId" and its value as "storeName".
                intent.putExtra("storeId", mCompanyBean.getData().get(position).getK());
                intent.putExtra("storeName", mCompanyBean.getData().get(position).getV());
                SelectStoreActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Hooked up through ClearEditText's own watcher interface; only afterTextChanged does any
     * work.
     */
    class MyTextWather implements ClearEditText.ClearTextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Null only before the first search; after that, the previous request is cancelled
            // before a new one is issued.
            if (mSearchHttpRequestUtil != null) {
                mSearchHttpRequestUtil.cancelRequest();
            }
            search();
        }
    }

    private class MySeachAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero while no response has arrived or when data is null.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // The holder is created only for a newly inflated row, then read back from the tag on
            // the next line, so recycled rows reuse it too.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(SelectStoreActivity.this).inflate(R.layout.item_community_search, null, false);
                holder.tv = (TextView) view.findViewById(R.id.tv);
                view.setTag(holder);
            }
            holder = (ViewHolder) view.getTag();
            // Each row shows only the entry's value; its key is read in the click handler.
            holder.tv.setText(listSearch.get(position).getV());
            return view;
        }

        private class ViewHolder {
            private TextView tv;
        }
    }
}
