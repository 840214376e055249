/*
 * Lets the user pick a city from a list passed in the launching intent. Cities are grouped under
 * first-letter headers, and a side letter index jumps to each group. A location lookup shows the
 * current city and district in the list header and matches that city against the list, so the
 * tv_use view can go straight to it. Picking a city, by tapping a row or through tv_use, opens
 * DistrictListActivity with request code 1. When that screen returns OK, its result is passed back
 * unchanged and this screen closes.
 */
package com.ralsanex.esf.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.login.bean.SelectCityBean;
import com.ralsanex.esf.utils.LocationServer;
import com.ralsanex.esf.views.LetterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CityListActivity extends TitleActivity implements LetterView.OnTouchingLetterChangedListener {


    private ListView listview;
    private LetterView letter_view;
    private View header;
    private TextView tv_city;
    private List<SelectCityBean> cityList;
    /**
     * District name from the last location fix; it is forwarded only through the tv_use path.
     */
    private String locDistrict;
    /**
     * Set only when the located city name, with 市 removed, equals a listed city's name; while it
     * is null, clicks on tv_use do nothing.
     */
    private SelectCityBean locCityBean;
    /**
     * Maps each first letter to the ListView position of its first city, counting the header view.
     * The adapter constructor fills it and the side index reads it.
     */
    private Map<String, Integer> letterMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_city_list, null));

        // If the intent has no cityList extra this is null, and initData returns at once, leaving
        // both the list and the letter index empty.
        cityList = (List<SelectCityBean>) getIntent().getSerializableExtra("cityList");

        initView();
        initData();
    }

    private void initView() {
        setTitle("所在区域");
        listview = (ListView) findViewById(R.id.listview);
        letter_view = (LetterView) findViewById(R.id.letter_view);
        header = View.inflate(this, R.layout.header_city_list, null);
        tv_city = (TextView) header.findViewById(R.id.tv_city);
        listview.addHeaderView(header);
        letter_view.setOnTouchingLetterChangedListener(this);

        findViewById(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locCityBean != null){
                    Intent intent = new Intent(CityListActivity.this, DistrictListActivity.class);
                    intent.putExtra("citycode", locCityBean.getCode());
                    intent.putExtra("cityname", locCityBean.getName());
                    // The located district lets DistrictListActivity preselect that entry; the row
                    // taps below send no district.
                    intent.putExtra("district", locDistrict);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    private void initData() {
        if (cityList == null) return;

        // The callback can arrive after the list is built, and it updates only the header text,
        // locDistrict and locCityBean. A failed fix changes none of them.
        LocationServer.getGps(getApplicationContext(), new LocationServer.LocationResultListener() {
            @Override
            public void locationSuccess(BDLocation location) {
                tv_city.setText(location.getCity() + location.getDistrict());
                locDistrict = location.getDistrict();
                getLocCity(location.getCity());
            }

            @Override
            public void locationFailure(String msg) {

            }
        });

        initLetterCity();
    }

    /**
     * The TreeSet drops duplicate letters and sorts them for the side index, with # standing for
     * the header. Building the adapter here also fills letterMap, which onTouchingLetterChanged
     * depends on.
     */
    private void initLetterCity() {
        TreeSet<String> letterSet = new TreeSet<>();
        letterSet.add("#");
        for (int i = 0; i < cityList.size(); i++) {
            letterSet.add(cityList.get(i).getLetter());
        }
        listview.setAdapter(new SelectCityAdapter(this, cityList));
        letter_view.setLetterKey(letterSet);
        letter_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Letters that have no position in letterMap are ignored.
        if (letterMap.get(s) != null)
            listview.setSelection(letterMap.get(s));
    }

    /**
     * 获取定位城市
     */
    private void getLocCity(String city) {
        if(TextUtils.isEmpty(city) || cityList == null) return;

        // A located city 北京市 is compared as 北京; replace removes every 市 in the name.
        String cityname = city.replace("市", "");
        // The loop does not stop at the first match, so if several entries share the name, the
        // last one's code is kept.
        for (int i = 0; i < cityList.size(); i++) {
            if (cityname.equals(cityList.get(i).getName())) {
                locCityBean = new SelectCityBean();
                locCityBean.setName(cityname);
                locCityBean.setCode(cityList.get(i).getCode());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the district screen started with request code 1 is relayed; a
        // cancelled pick leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK , data);
            finish();
        }
    }

    class SelectCityAdapter extends BaseAdapter {

        private Context context;
        private List<SelectCityBean> list;

        public SelectCityAdapter(Context context, List<SelectCityBean> list) {
            this.context = context;
            this.list = list;

            // 记录每个首字母在列表中的位置（含头部，故加 1）
            letterMap.put("#", 0);
            for (int i = 0; i < list.size(); i++) {
                SelectCityBean bean = list.get(i);
                String letter2 = "";
                if (i > 0) {
                    letter2 = list.get(i - 1).getLetter();
                }
                // For the letters A, A, B the map gets A→1 and B→3, because position 0 in the
                // ListView is the header.
                if (!letter2.equals(bean.getLetter())) {
                    letterMap.put(bean.getLetter(), i + 1);
                }
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Rows are bound straight from list, so neither getItem nor getItemId is used to find
         * data.
         */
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
            // A recycled row keeps its ViewHolder in the tag, which avoids repeating the
            // findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
                holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SelectCityBean cityBean = list.get(position);
            String letter2 = "";
            if (position > 0) {
                letter2 = list.get(position - 1).getLetter();
            }
            // This is the same letter test the constructor uses, so each visible letter header
            // sits at the position that letterMap stores for it.
            if (!letter2.equals(cityBean.getLetter())) {
                holder.tv_letter.setText(cityBean.getLetter());
                holder.tv_letter.setVisibility(View.VISIBLE);
            } else {
                holder.tv_letter.setVisibility(View.GONE);
            }
            holder.tv_city.setText(cityBean.getName());
            // A new listener is set on every bind so that a recycled row opens the city it now
            // shows, not the one it showed before.
            holder.tv_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CityListActivity.this, DistrictListActivity.class);
                    intent.putExtra("citycode", cityBean.getCode());
                    intent.putExtra("cityname", cityBean.getName());
                    startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_city;
            TextView tv_letter;
        }
    }

}
