/*
 * A search-and-pick screen for a company. Each search posts uid from the intent, role "company"
 * and the search box text as kw to user/getuserlist. A search runs once on open and again on every
 * text change, cancelling the previous request first, and on the keyboard's search action. The
 * response replaces the shared list and bean, and the result list is rebuilt from them. Tapping a
 * row returns its k as bareanId and its v as bareanName with RESULT_OK and closes the screen.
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

public class SelectBareanActivity extends TitleActivity {

    private ListView listview_search;
    private LinearLayout search_layout;
    private ClearEditText search_edittext;
    private TextView  no_data_search;
    /**
     * Kept so that the text watcher can cancel the in-flight search; each search() call replaces
     * it with a new instance.
     */
    private HttpRequestUtil mSearchHttpRequestUtil;
    /**
     * Replaced on every successful response. The adapter reads it when drawing rows, so rows
     * always reflect the latest response.
     */
    private List<CompanyBean.KeyEntity> listSearch;
    private CompanyBean mCompanyBean;
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_selectbarean, null));
        uid=getIntent().getStringExtra("uid");
        setTitle("所属大区");
        initView();
        search();
    }

    private void initView() {
        search_layout =(LinearLayout)findViewById(R.id.search_layout);
        search_edittext = (ClearEditText) findViewById(R.id.search_edittext);
        listview_search = (ListView) findViewById(R.id.listview_search);
        no_data_search =(TextView)findViewById(R.id.no_data_search);
        search_edittext.setClearTextWatcher(new MyTextWather());
        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With an empty box the action shows a toast instead of searching. Returning
                    // true consumes the search action in both cases.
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
        params.put("uid", uid);
        params.put("role", "company");
        mSearchHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/getuserlist"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestStart() {
                    }

                    @Override
                    public void requestEnd() {
                    }

                    @Override
                    public void requestSuccess(String json, String code, String message) {

                        // The bean is kept so the row click handler can read the same data list
                        // later.
                        mCompanyBean = JSON.parseObject(json, CompanyBean.class);
                        listSearch = mCompanyBean.getData();
                        // The no-data view appears only for a non-empty query with an empty or
                        // null result. With an empty box and no results, the list is shown with
                        // zero rows instead.
                        if (!TextUtils.isEmpty(search_edittext.getText().toString()) && (listSearch == null || listSearch.size() == 0)) {
                            showSearchNoData();
                        } else {
                            showSearch();
                        }
                    }

                    @Override
                    public void requestFailure(int failureType, String msg) {
                        showToast(msg);
                    }
                });
    }

    class MyTextWather implements ClearEditText.ClearTextWatcher {
        @Override
        public void afterTextChanged(Editable edt) {
            if (mSearchHttpRequestUtil != null) {
                // Cancels the request started by the previous search() before issuing a new one
                // for the current text.
                mSearchHttpRequestUtil.cancelRequest();
            }
            search();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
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
        // Each response gets a fresh adapter and click listener, so the list restarts from the new
        // data.
        MySeachAdapter adapter=new MySeachAdapter();
        listview_search.setAdapter(adapter);
        listview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                 Intent intent=new Intent();
                 // Indexes the latest response by row position, which is valid because getCount
                 // sizes the list from that same list.
                 intent.putExtra("bareanId", mCompanyBean.getData().get(position).getK());
                 intent.putExtra("bareanName", mCompanyBean.getData().get(position).getV());
                 setResult(RESULT_OK, intent);
                 finish();
            }
        });
    }

    private class MySeachAdapter extends BaseAdapter {

        public MySeachAdapter() {
        }

        @Override
        public int getCount() {
            // A null data list gives zero rows instead of an exception.
            return listSearch == null ? 0 : listSearch.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used for lookup; rows are resolved by position in the
            // click handler.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Inflates a row and its holder only when no recycled view is given; recycled rows
            // reuse the holder from their tag.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectBareanActivity.this).inflate(
                        R.layout.item_community_search, null, false);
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

}
