/*
 * Shows the houses chosen for trust flushing and lets the user remove them one by one or all at
 * once. onCreate reads the id string from the intent and requests the matching houses. Only when
 * the reply arrives does init put the count into the title, wire the two buttons and attach the
 * adapter. Removals are not sent to the server here: each one posts a CancelHouseidEvent on
 * EventBus for other screens to act on. The continue button forwards the same id string to
 * TrustFlushActivity.
 */
package com.ralsanex.esf.trust_flush;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.CancelHouseidEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 托管房源管理
 */
public class TrustFlushManagerActivity extends TitleActivity {

    private ListView listview;
    private MyAdapter adapter;
    /**
     * Filled from the server reply in getData; the adapter and the row delete handler both read
     * and shrink this same list.
     */
    private List<HouseBean> houseList;
    /**
     * Raw id string from the intent, sent as the houseids query parameter and forwarded unchanged
     * when the user continues selecting.
     */
    private String houseids;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getApplicationContext(), R.layout.activity_trust_flush_manager, null);
        addView(view);

        // Read under the key houseid, while TrustFlushActivity is given it under houseids.
        houseids = getIntent().getStringExtra("houseid");

        setTitle("托管房源");
        getData(houseids);
    }

    /**
     * Runs only from the success callback, after houseList has been assigned; on a failed request
     * the buttons and adapter are never set up and only a toast appears.
     */
    private void init() {
        setTitle("托管房源" + "(" + houseList.size() + ")");
        listview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.go_on).setOnClickListener(this);
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
    }

    /**
     * Asynchronous GET of plan/gethousebyid; on success data is parsed as a HouseBean array and
     * the list UI is built from it.
     */
    private void getData(String houseids) {
        RequestParams params = new RequestParams();
        params.put("houseids", houseids);
        new HttpRequestUtil(TrustFlushManagerActivity.this).doAsyncRequestGet(HttpConstant.getUrl("plan/gethousebyid"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String msg, String total) {
                houseList = JSON.parseArray(data, HouseBean.class);
                init();
            }

            @Override
            public void requestFailure(int errorNo, String strMsg) {
                showToast(strMsg);
            }
        }, true);

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.go_on:
                MobclickAgent.onEvent(getApplicationContext(), "tuoguanjixuxuanzefangyuankey");
                // Hands the original id string on, and finishing this screen takes it off the back
                // stack.
                Intent intent = new Intent(this, TrustFlushActivity.class);
                intent.putExtra("houseids", houseids);
                startActivity(intent);
                finish();
                break;
            case R.id.delete:
                MobclickAgent.onEvent(getApplicationContext(), "tuoguanquanbushanchukey");
                // Only the confirm button gets a handler; cancel is passed null.
                alertUtils.showDialog_Cancel("是否删除全部托管房源?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showToast("操作成功!");
                        // Joins every remaining id with a trailing separator and posts it as one
                        // CancelHouseidEvent; for example, ids 12 and 34 give "12|34|".
                        StringBuilder builder = new StringBuilder();
                        for (HouseBean bean : houseList) {
                            builder.append(bean.getId());
                            builder.append("|");
                        }
                        EventBus.getDefault().post(new CancelHouseidEvent(builder.toString()));
                        TrustFlushManagerActivity.this.finish();
                    }
                }, null, "确定", "取消");
                break;
        }
    }


    /**
     * Reads the outer houseList directly rather than holding its own copy, so removals show after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Zero until the network reply sets houseList.
            return houseList == null ? 0 : houseList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled rows carry their ViewHolder as the view tag, so the findViewById lookups
            // run only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_trust_flush_manager, null);
                holder = new ViewHolder();
                holder.tv_community = (TextView) convertView.findViewById(R.id.tv_community);
                holder.tv_house_title = (TextView) convertView.findViewById(R.id.tv_house_title);
                holder.tv_house_type = (TextView) convertView.findViewById(R.id.tv_house_type);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_price_unit = (TextView) convertView.findViewById(R.id.tv_price_unit);
                holder.iv_xin = (ImageView) convertView.findViewById(R.id.iv_xin);
                holder.iv_ji = (ImageView) convertView.findViewById(R.id.iv_ji);
                holder.iv_you = (ImageView) convertView.findViewById(R.id.iv_you);
                holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HouseBean houseBean = houseList.get(i);
            AsyncImageLoader.getInstance(context).displayImage(houseBean.getPicurl(), holder.iv_cover);
            // 2: 出租
            if (Integer.parseInt(houseBean.getTradetype()) == 2) {
                holder.tv_price_unit.setText("元/月");
            } else {
                // Every tradetype other than 2 gets the 万 unit.
                holder.tv_price_unit.setText("万");
            }
            holder.tv_community.setText(houseBean.getTitle());
            holder.tv_house_title.setText(houseBean.getHousetitle());
            holder.tv_price.setText(houseBean.getPrice());
            // Drops the room type when it is empty; for example, area 89 then shows "89平" with no
            // leading blanks.
            if (TextUtils.isEmpty(houseBean.getRoomtypemiddle())) {
                holder.tv_house_type.setText(houseBean.getArea() + "平");
            } else {
                holder.tv_house_type.setText(houseBean.getRoomtypemiddle() + "  " + houseBean.getArea() + "平");
            }


            // Each badge shows only when its flag is exactly "1". The else branches matter because
            // a recycled row keeps the previous row's visibility.
            if ("1".equals(houseBean.getIs_new())) {
                holder.iv_xin.setVisibility(View.VISIBLE);
            } else {
                holder.iv_xin.setVisibility(View.GONE);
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

            // A new listener on each bind captures this row's bean, so a recycled view deletes the
            // house it currently shows.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getApplicationContext(), "tuoguanfangyuanshanchukey");
                    // Posts an event with just this id and drops the bean locally, then recounts
                    // the title and closes the screen once nothing is left.
                    EventBus.getDefault().post(new CancelHouseidEvent(houseBean.getId()));
                    houseList.remove(houseBean);
                    setTitle("托管房源" + "(" + houseList.size() + ")");
                    adapter.notifyDataSetChanged();
                    if (houseList.size() == 0) {
                        finish();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iv_cover, iv_xin, iv_ji, iv_you;
            TextView tv_community, tv_house_title, tv_house_type, tv_price, tv_price_unit, tv_delete;
        }

    }
}
