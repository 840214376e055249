/*
 * Lets the user pick a commercial-loan rate and hands the choice back to the calling screen with
 * result code 4. Rate rows come from a local ORMLite table; when that table is empty they are
 * fetched from the other/rate endpoint for the current city code, and the list is rebound when
 * they arrive. Tapping a row returns its rate as value, its comment as count, the seventh row's
 * rate as jizhun and the stored fund value as gjj, and saves the tapped index under selectrate.
 * Leaving through the title back button or the system back key returns the typed percentage
 * instead, plus position 1.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.CheckVersionBean;
import com.ralsanex.esf.home.bean.CheckVersionBean.RateConfigEntity.RateData;
import com.ralsanex.esf.login.db.DatabaseOpenHelper;
import com.ralsanex.esf.tools.bean.RateBean;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CommercialLoanRateActivity extends TitleActivity implements View.OnClickListener {

    private ListView mCommercialLoanRateActivity_lv;
    private EditText et_percent;
    private CommercialLoanRateAdapter adapter;
    /**
     * Index of the row that shows the check mark; -1 matches no row, so none is marked until a
     * tap.
     */
    private int selectPosition = -1;
    /**
     * Comment and rate of the last tapped row; both are replaced on each tap before being put into
     * the result.
     */
    private String comment = "基准利率";
    private String rate = "0.0515";
    private RateBean rateBean;
    private String gjj = "0.0325";
    private Dao<RateData, Integer> dao;
    /**
     * Starts as an empty list, so back() still has a non-null list if the database query throws
     * before assigning it.
     */
    private List<RateData> rateDataList = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_commercial_loan_rate,
                null);
        addView(view);
        setTitle("商贷利率");
        initView();
        // Runs after initView because it binds the list view found there.
        isDataUp();
    }

    private void isDataUp() {
        try {
            rateDataList = DatabaseOpenHelper.getHelper(this).getRateDataDao().queryBuilder().query();
            // When nothing is stored the network fetch starts asynchronously; the empty list is
            // still bound right away and replaced when the response arrives.
            if (rateDataList == null || rateDataList.size() == 0) {
                getData();
            }
            initData(rateDataList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商贷利率
     */
    private void getData() {
        RequestParams params = new RequestParams();
        // Rates are requested for the city held in AppContext.cityCode.
        params.put("citycode", AppContext.cityCode);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("other/rate"),
                params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestStart() {
                    }

                    @Override
                    public void requestSuccess(String jsonObject, String code, String message) {
                        // The response is parsed as CheckVersionBean, and the rows are read from
                        // its rate_config data list.
                        CheckVersionBean bean=JSON.parseObject(jsonObject,CheckVersionBean.class);
                        // The field is replaced and the list rebound; back() reads it for the "jizhun" extra.
                        rateDataList=bean.getRate_config().getData();
                        initData(rateDataList);
                    }

                    @Override
                    public void requestFailure(int code, String msg) {
                        // A failed request shows the server message, and the list keeps whatever
                        // was bound before.
                        showToast(msg);
                    }

                    @Override
                    public void requestEnd() {
                    }
                });
    }

    private void initView() {
        mCommercialLoanRateActivity_lv = (ListView) findViewById(R.id.commercialLoanRateActivity_lv);
        et_percent = (EditText) findViewById(R.id.et_percent);
        StringUtils.setDecimalText(et_percent, 2, 2);
    }

    /**
     * A new adapter is created on each call, and the click listener reads from the list passed in,
     * not from the field.
     */
    private void initData(final List<RateData> list) {
        adapter = new CommercialLoanRateAdapter(list, this);
        mCommercialLoanRateActivity_lv.setAdapter(adapter);
        mCommercialLoanRateActivity_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = (position);
                adapter.notifyDataSetChanged();
                // The tapped index is saved under selectrate in shared preferences before the
                // result is built.
                SharedPreferenceUtil.saveInt(CommercialLoanRateActivity.this, "selectrate", position);
                comment = list.get(position).getComment();
                rate = list.get(position).getRate();
                Intent i1 = new Intent();
                i1.putExtra("value", rate);
                // jizhun is the rate at index 6, so it is sent only when there are at least seven
                // rows; with five rows it is left out.
                if (list.size() > 6) {
                    i1.putExtra("jizhun", list.get(6).getRate());
                }
                i1.putExtra("count", comment);
                // gjj is read from the fund key in shared preferences, not from the rate list.
                i1.putExtra("gjj", SharedPreferenceUtil.getString(CommercialLoanRateActivity.this, "fund"));
                // Result code 4 is used both here and in back(); only back() adds the position
                // extra.
                setResult(4, i1);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                back();
                break;
        }
        super.onClick(v);
    }

    private void back() {
        Intent i1 = new Intent();
        // The typed percentage is sent as value only when the field is non-empty; otherwise the
        // result has no value extra.
        if (!TextUtils.isEmpty(et_percent.getText())) {
            i1.putExtra("value", et_percent.getText().toString());
        }
        if (rateDataList!=null&&rateDataList.size()>6){
            i1.putExtra("jizhun", rateDataList.get(6).getRate());
        }
        i1.putExtra("gjj", SharedPreferenceUtil.getString(CommercialLoanRateActivity.this, "fund"));
        i1.putExtra("position", 1);
        setResult(4, i1);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
        // back() sets the result first, so it is in place when the default back handling runs.
        super.onBackPressed();
    }

    class CommercialLoanRateAdapter extends BaseAdapter {
        private List<RateData> list;
        private Context ctx;

        /**
         * Keeps the caller's list rather than a copy, so the rows shown are the same ones the
         * listener in initData reads.
         */
        public CommercialLoanRateAdapter(List list, Context ctx) {
            this.list = list;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // views are cached in a ViewHolder stored as the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ctx, R.layout.item_commercialloanrate, null);
                viewHolder.mItem_commercialLoanRateCountTv = (TextView) convertView.findViewById(R.id.item_commercialLoanRateCountTv);
                viewHolder.mItem_commercialLoanRateStandorTv = (TextView) convertView.findViewById(R.id.item_commercialLoanRateStandorTv);
                viewHolder.duigou_img = (ImageView) convertView.findViewById(R.id.duigou_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mItem_commercialLoanRateCountTv.setText(list.get(position).getComment());
            viewHolder.mItem_commercialLoanRateStandorTv.setText(list.get(position).getTitle());
            // INVISIBLE rather than GONE keeps the check mark's space, so marked and unmarked rows
            // keep the same layout.
            if (selectPosition == position) {
                viewHolder.duigou_img.setVisibility(View.VISIBLE);
            } else {
                viewHolder.duigou_img.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView mItem_commercialLoanRateCountTv;
            TextView mItem_commercialLoanRateStandorTv;
            ImageView duigou_img;
        }
    }

    @Override
    protected void onPause() {
        // getCurrentFocus can be null when no view has focus, and its window token is needed to
        // hide the keyboard.
        if (getCurrentFocus() != null) {
            //离开页面时隐藏输入法
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }
}
