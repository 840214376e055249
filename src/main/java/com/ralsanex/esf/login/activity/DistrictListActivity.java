/*
 * Shows the districts of the city given in the intent in one list and the blocks of the selected
 * district in a second. getDistricts fetches the districts for citycode over HTTP. If the reply is
 * not empty, initData preselects the district named in the intent, or the first one, and fills
 * both lists. Checking a district's radio button swaps the block list. Tapping a block returns
 * district, block, citycode and cityname with RESULT_OK and closes the screen.
 */
package com.ralsanex.esf.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.ralsanex.esf.login.bean.DistrictBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.List;

public class DistrictListActivity extends TitleActivity {

    private ListView listview1;
    private ListView listview2;
    private List<DistrictBean> list;
    private String citycode;
    private String cityname;
    private String district;
    /**
     * Position in list of the selected district; it starts at 0 and is shared by initData, the
     * radio buttons and MyAdapter1's checked state.
     */
    private int index;
    /**
     * Blocks of the selected district. MyAdapter2 reads this field directly, so replacing it and
     * then notifying redraws the second list.
     */
    private List<String> list2;
    private MyAdapter2 adapter2;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        addView(View.inflate(this, R.layout.activity_district_list, null));

        citycode = getIntent().getStringExtra("citycode");

        cityname = getIntent().getStringExtra("cityname");
        district = getIntent().getStringExtra("district");

        initView();
        // The listener reads list2 only when a block is tapped, so it can be set before the
        // request returns.
        setListener();
    }

    private void initView() {
        setTitle("所在区域");
        listview1 = (ListView) findViewById(R.id.listview1);
        listview2 = (ListView) findViewById(R.id.listview2);

        getDistricts();
    }

    private void setListener(){
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // By now district holds the selected district's name, set either in initData or by
                // a radio check.
                String block = list2.get(position);
                Intent intent = new Intent();
                intent.putExtra("district", district);
                intent.putExtra("block", block);
                intent.putExtra("citycode", citycode);
                intent.putExtra("cityname", cityname);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    /**
     * 查询区域列表
     */
    private void getDistricts() {
        RequestParams params = new RequestParams();
        params.put("citycode", citycode);
        params.put("optdg", "1");
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("reg/districtlist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String responseBody, String code, String message) {
                // If the parsed list is null or empty, initData is skipped and both lists stay
                // blank.
                list = JSON.parseArray(responseBody, DistrictBean.class);
                if (list != null && list.size() > 0) {
                    initData();
                }
            }

            @Override
            public void requestFailure(int errorType, String reasonStr) {
                showToast(reasonStr);
            }
        }, true);
    }

    /**
     * 确定默认选中的区域
     */
    private void initData() {

        // 默认地段
        if (!TextUtils.isEmpty(district)) {
            // If no name matches, index keeps its value, which is 0 on the first load. For
            // example, district "B" in [A, B, C] gives index 1.
            for (int i = 0; i < list.size(); i++) {
                if (district.equals(list.get(i).getName())) {
                    index = i;
                }
            }
            // Reading the name back from list guarantees that district names an entry that is
            // actually present.
            district = list.get(index).getName();
        }else{
            district = list.get(0).getName();
        }

        listview1.setAdapter(new MyAdapter1());

        listview1.setSelection(index);
        initListview2(list.get(index).getBlock());
    }

    /**
     * The first call creates and attaches MyAdapter2; later calls only notify it and scroll the
     * block list back to the top.
     */
    private void initListview2(List<String> block) {
        list2 = block;
        if (adapter2 == null) {
            adapter2 = new MyAdapter2();
            listview2.setAdapter(adapter2);
        } else {
            adapter2.notifyDataSetChanged();
            listview2.setSelection(0);
        }


    }

    class MyAdapter1 extends BaseAdapter{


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
            // A fresh button is inflated for each row, and setChecked runs before the listener is
            // attached, so drawing a row never fires a selection.
            RadioButton view = (RadioButton) View.inflate(mContext, R.layout.item_district, null);
            view.setText(list.get(position).getName());
            if (position == index) {
                view.setChecked(true);
            } else {
                view.setChecked(false);
            }
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a check acts. Clearing the old choice happens through
                    // notifyDataSetChanged, which redraws every row from index.
                    if (isChecked) {
                        index = position;
                        district = list.get(position).getName();
                        initListview2(list.get(position).getBlock());
                        notifyDataSetChanged();
                    }
                }
            });
            return view;
        }
}

    class MyAdapter2 extends BaseAdapter{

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
            // Rows are plain TextViews created in code, with size, colour and 15dp vertical
            // padding reapplied on every bind.
            if (convertView == null) {
                convertView = new TextView(mContext);
            }
            TextView tv = (TextView) convertView;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(getResources().getColor(R.color.text_gray_dark));
            tv.setPadding(0, Utils.dp2px(mContext, 15), 0, Utils.dp2px(mContext, 15));
            tv.setText(list2.get(position));
            return convertView;
        }
    }
}
