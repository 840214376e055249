/*
 * Shows the houses that the other chat party viewed recently, fetched by the house id passed in
 * the launching Intent. onCreate builds the title bar with a 关闭 button, wires the listeners, then
 * calls initDate. initDate loads the list from the visitor/houseinfo endpoint into houseList.
 * HouseHistoryAdapter renders houseList, and the item click opens the tapped house's url in
 * WebViewActivity. houseList is the one list shared by the request callback, the adapter and the
 * click listener, so a row position always indexes the same HouseBean in each of them.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天 - TA最近浏览的房源
 *
 */
public class ImHouseHistoryActivity extends TitleActivity {

    /**
     * Rows are shown only after a successful request; until then the list view has no adapter.
     */
    private ListView lv_house_history;
    private HouseHistoryAdapter adapter;
    /**
     * Holds the latest server result. It is cleared and refilled in place rather than replaced, so
     * the adapter and the click listener both keep reading the current data.
     */
    private List<HouseBean> houseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_im_house_history, null));
        setTitle("TA最近浏览的房源");
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("关闭");

        initView();
        setListeners();
        // The id comes from the "houseid" extra; when the extra is missing, initDate gets null and
        // stops early.
        initDate(getIntent().getStringExtra("houseid"));
    }

    private void initView() {
        lv_house_history = findViewById(R.id.lv_house_history);
    }

    private void setListeners() {
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_house_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ImHouseHistoryActivity.this, WebViewActivity.class);
                // The click position i is used directly as an index into houseList. This works
                // because the list has no header views, so positions match list indexes.
                intent.putExtra("title",houseList.get(i).getHousetitle());
                intent.putExtra("url", houseList.get(i).getUrl());
                startActivity(intent);
            }
        });
    }

    private void initDate(String houseId) {
        // A null or empty id sends no request: no loading page is shown and the list stays blank.
        if (TextUtils.isEmpty(houseId)) {
            return;
        }

        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("houseid", houseId);
        String url = HttpConstant.getUrl("visitor/houseinfo");
        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                showLoadingPage();
            }

            @Override
            public void requestSuccess(String data, String msg, String widgetdata) {
                // The data string is parsed as a JSON array of HouseBean objects.
                List<HouseBean> tempList = JSONArray.parseArray(data, HouseBean.class);
                // Clearing before addAll makes each response replace the previous rows instead of
                // appending to them.
                houseList.clear();
                houseList.addAll(tempList);
                // A new adapter is built on every success, over the same houseList instance.
                adapter = new HouseHistoryAdapter(houseList);
                lv_house_history.setAdapter(adapter);
            }

            @Override
            public void requestFailure(int operationCode, String msg) {
                // On failure only the server message is shown; houseList and any rows already
                // displayed stay as they were.
                showToast(msg);
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }
        });
    }

    /**
     * Uses a ViewHolder to reuse row views, and binds one HouseBean per row.
     */
    class HouseHistoryAdapter extends BaseAdapter {

        private List<HouseBean> list;

        public HouseHistoryAdapter(List<HouseBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Counts the activity's houseList. The adapter is always constructed with that same
            // list, so the count matches what list.get(position) can reach.
            return houseList.size();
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
            ViewHolder holder = null;
            // A fresh row is inflated and its child views are looked up once. The holder is then
            // stored in the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_im_house_history, null);
                holder = new ViewHolder();
                holder.iv_cover = convertView.findViewById(R.id.iv_cover);
                holder.iv_xin = convertView.findViewById(R.id.iv_xin);
                holder.iv_ji = convertView.findViewById(R.id.iv_ji);
                holder.iv_you = convertView.findViewById(R.id.iv_you);
                holder.tv_community = convertView.findViewById(R.id.tv_community);
                holder.iv_rec = convertView.findViewById(R.id.iv_rec);
                holder.tv_house_type = convertView.findViewById(R.id.tv_house_type);
                holder.tv_house_room = convertView.findViewById(R.id.tv_house_room);
                holder.tv_square = convertView.findViewById(R.id.tv_square);
                holder.tv_price = convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows keep their old state, so every field below is set on each call,
            // including hiding views.
            HouseBean houseBean = list.get(position);
            AsyncImageLoader.getInstance(getApplicationContext()).displayImage(houseBean.getPicurl(), holder.iv_cover);

            // Each badge shows only when its flag is exactly "1". A null or any other value hides
            // it, and "1".equals is null-safe.
            if ("1".equals(houseBean.getIs_new())) {
                holder.iv_xin.setVisibility(View.VISIBLE);
            } else {
                holder.iv_xin.setVisibility(View.GONE);
            }

            if ("1".equals(houseBean.getIs_rec())) {
                holder.iv_rec.setVisibility(View.VISIBLE);
            } else {
                holder.iv_rec.setVisibility(View.GONE);
            }

            if ("1".equals(houseBean.getIs_js())) {
                holder.iv_ji.setVisibility(View.VISIBLE);
            } else {
                holder.iv_ji.setVisibility(View.GONE);
            }

            if ("1".equals(houseBean.getIsquality())) {
                holder.iv_you.setVisibility(View.VISIBLE);
            } else {
                holder.iv_you.setVisibility(View.GONE);
            }

            holder.tv_community.setText(houseBean.getCommunityname());
            holder.tv_house_type.setText(houseBean.getHousetitle());
            holder.tv_house_room.setText(houseBean.getRoomtypemiddle());
            // The area is shown with a 平 suffix, e.g. "89" becomes "89平". When the area is empty
            // the text is cleared.
            if(!TextUtils.isEmpty(houseBean.getBuildingarea())){
                holder.tv_square.setText(houseBean.getBuildingarea() + "平");
            } else {
                holder.tv_square.setText("");
            }
            // The second argument, 0, is the fallback. A price that yields 0 takes the 元/月 branch
            // and shows its raw string.
            double price = Utils.tryParseDouble(houseBean.getPrice(), 0);
            // When tradetype is "1", the raw price string is shown with 万, e.g. "120" becomes
            // "120万". No numeric check is made in this branch.
            if ("1".equals(houseBean.getTradetype())) {
                holder.tv_price.setText(houseBean.getPrice() + "万");
            } else {
                // Other trade types are priced per month. At 10000 or more the value goes through
                // Utils.changePrice and gets 万/月; below that the raw string gets 元/月, e.g. "3500"
                // becomes "3500元/月".
                if (price >= 10000.00) {
                    holder.tv_price.setText(Utils.changePrice(price) + "万/月");
                } else {
                    holder.tv_price.setText(houseBean.getPrice() + "元/月");
                }
            }

            return convertView;
        }

        class ViewHolder {
            public ImageView iv_cover;
            public ImageView iv_xin;
            public ImageView iv_ji;
            public ImageView iv_you;
            public TextView tv_community;
            public ImageView iv_rec;
            public TextView tv_house_type;
            public TextView tv_house_room;
            public TextView tv_square;
            public TextView tv_price;
        }
    }

}
