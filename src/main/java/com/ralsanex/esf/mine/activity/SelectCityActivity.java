/*
 * Lets the user pick a district in two steps: a left list of provinces fetched from the
 * "other/getcity" endpoint and a right list of the chosen province's cities. getData runs once
 * from onCreate. On success, the parsed DisdinctBean list and the shared index (starting at 0)
 * drive initData, which fills both lists. Checking a province's radio button updates index and
 * swaps the city list through initListview2. Tapping a city returns the province name joined to
 * the city name as the "disdinct" extra with RESULT_OK and closes the screen.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.DisdinctBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.List;

public class SelectCityActivity extends TitleActivity {
    private ListView listview1, listview2;
    private Context mContext;
    /**
     * Provinces parsed from the response; null until the request succeeds, which
     * MyAdapter1.getCount treats as zero rows.
     */
    private List<DisdinctBean> list;
    /**
     * Cities of the selected province, read by MyAdapter2; the field is reassigned to the
     * province's own list on each switch.
     */
    private List<String> list2;
    /**
     * Position in list of the selected province; the left adapter reads it to set the checked row
     * and the city click handler reads it to find the province.
     */
    private int index = 0;
    /**
     * Created on the first fill and reused afterwards, so later province switches only notify it.
     */
    private MyAdapter2 adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_select_city, null));
        setTitle("选择城区");
        mContext = this;
        initView();
        // getData is asynchronous, so the listener set next exists before any data arrives; until
        // then listview2 has no adapter and no rows to click.
        getData();
        setListener();
    }

    private void initView() {
        listview1 = (ListView) findViewById(R.id.listview1);
        listview2 = (ListView) findViewById(R.id.listview2);
    }

    private void setListener() {
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Strings are joined with no separator, e.g. province "A" and city "B" give "AB";
                // position indexes the city list of the province at index, which is the list
                // listview2 currently shows.
                intent.putExtra("disdinct", list.get(index).getProvince() + list.get(index).getCitys().get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData(DisdinctBean disdinctBean) {
        listview1.setAdapter(new MyAdapter1());
        // Scrolls the left list so the selected province is in view.
        listview1.setSelection(index);
        initListview2(disdinctBean.getCitys());
    }

    private void initListview2(List<String> citys) {
        list2 = citys;
        // The first call installs the adapter; later calls notify it of the new list2 and scroll
        // back to the first city, so the view does not keep the previous province's scroll offset.
        if (adapter2 == null) {
            adapter2 = new MyAdapter2();
            listview2.setAdapter(adapter2);
        } else {
            adapter2.notifyDataSetChanged();
            listview2.setSelection(0);
        }
    }

    private void getData() {
        String url = HttpConstant.getUrl("other/getcity");
        RequestParams params = new RequestParams();
        HttpRequestUtil http = new HttpRequestUtil(this);
        http.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }

            @Override
            public void requestFailure(int error, String msg) {
                showToast(msg);
            }

            @Override
            public void requestSuccess(String data, String code, String message) {
                // index is still 0 on this first load, so the first province's cities are shown;
                // the response must hold at least one province, since list.get(index) reads it
                // directly.
                list = JSON.parseArray(data, DisdinctBean.class);
                initData(list.get(index));
            }
        });
    }

    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new RadioButton is inflated for every row without recycling convertView, so each
            // button starts with no listener; each row is its own button with no shared group.
            RadioButton radioButton = (RadioButton) View.inflate(mContext, R.layout.item_city, null);
            radioButton.setText(list.get(position).getProvince());
            // The checked state is restored before the listener is attached, so this setChecked
            // does not fire onCheckedChanged and re-select the row.
            if (position == index) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uncheck events are ignored; the newly checked row sets index, swaps the city
                    // list and then rebuilds all rows, which is what unchecks the previously
                    // selected province.
                    if (isChecked) {
                        index = position;
                        initListview2(list.get(position).getCitys());
                        notifyDataSetChanged();
                    }
                }
            });
            return radioButton;
        }
    }


    class MyAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return list2 == null ? 0 : list2.size();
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
            // Rows are recycled, and text, colour and padding are reset on every call so a reused
            // TextView shows the current city.
            if (convertView == null) {
                convertView = new TextView(mContext);
            }
            TextView tv = (TextView) convertView;
            tv.setTextColor(getResources().getColor(R.color.text_black));
            // 12 dp top and bottom padding is converted to pixels for the screen density.
            tv.setPadding(0, Utils.dp2px(mContext, 12), 0, Utils.dp2px(mContext, 12));
            tv.setText(list2.get(position));

            return convertView;
        }
    }

}
