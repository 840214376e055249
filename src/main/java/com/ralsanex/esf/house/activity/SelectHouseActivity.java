/*
 * Lets the user pick up to five sale or rental house listings from a paged list fetched over HTTP,
 * and returns them to the caller; the "tradetype" intent extra chooses sale or rental.
 * requestHouseList fetches the page held in currpage. Its success callback replaces houseList on
 * page 1 and appends to it otherwise, then initData switches between the empty view and the list
 * and creates or refreshes the adapter. Pull-to-refresh resets currpage to 1 and load-more
 * increments it; both call the same request with isRefresh set, so the swipe indicators are shown
 * instead of the full loading page. Checkbox taps in the adapter keep checkedList and the confirm
 * button's count in step, and the confirm click returns checkedList together with the caller's
 * "targetId" through setResult.
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectHouseActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadMoreListener{
    private ListView listview;
    private MyAdapter adapter;
    private RefreshLayout refresh;
    private View layout_no_data;
    private View layout_bottom;
    /**
     * True while a pull-to-refresh or load-more request runs; requestStart and requestEnd read it
     * to choose between the swipe indicators and the full loading page, and requestEnd resets it
     * to false.
     */
    private boolean isRefresh;
    /**
     * Overwritten in onCreate from the "tradetype" extra, defaulting to 1; it selects the title
     * and is sent as the request parameter.
     */
    private int releaseType = 1; //1出售 2出租

    /**
     * Page number sent with the next request; load-more raises it before requesting, and a failed
     * request lowers it again, so the next load-more asks for the same page.
     */
    private int currpage = 1;
    /**
     * Total item count reported by the server; load-more stays enabled only while houseList holds
     * fewer items, e.g. 10 of 23 enables it and 23 of 23 disables it.
     */
    private int total = 1;

    private List<HouseBean> houseList = new ArrayList<>();
    /**
     * Ticked listings, capped at five by the checkbox handler and emptied whenever page 1 is
     * reloaded.
     */
    private List<HouseBean> checkedList = new ArrayList<>();
    private TextView tv_enter;

    private boolean isShowCheck=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_select_house, null));
        // Read before initView, which uses it for the title and for the first request.
        releaseType=getIntent().getIntExtra("tradetype",1);
        initView();
        setListener();
    }

    private void initView() {
        if (releaseType==2){
            setTitle("选择出租房源");
        }else{
            setTitle("选择出售房源");
        }
        listview = (ListView) findViewById(R.id.listview);
        refresh = (RefreshLayout) findViewById(R.id.refresh);
        layout_no_data = findViewById(R.id.layout_no_data);
        layout_bottom = findViewById(R.id.layout_bottom);
        tv_enter = (TextView) findViewById(R.id.tv_enter);
        refresh.initLoadMore(listview);

        // The first load runs with isRefresh false, so requestStart shows the full loading page.
        requestHouseList();
    }

    private void initData() {
        // An empty list hides both the list and the bottom confirm bar; otherwise the adapter is
        // created once and afterwards only given the list again and notified.
        if (houseList.size()==0){
            refresh.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }else{
            refresh.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);

            if (adapter==null){
                adapter = new MyAdapter(this, houseList);
                listview.setAdapter(adapter);
            }else {
                adapter.setData(houseList);
            }
        }
    }

    private void setListener() {
        tv_enter.setOnClickListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
    }


    /**
     * 获取可选房源列表
     */
    private void requestHouseList() {
        RequestParams params = new RequestParams();
        params.put("tradetype", releaseType+"");//交易类型 1出售 2出租
        params.put("currpage", currpage + "");
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/agentpub"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String state, String message, String data) {
                        try {
                            // Both the total and the row array are read from the state string as a
                            // JSON object under "total" and "data"; a missing "total" yields 0
                            // through optInt.
                            total = new JSONObject(state).optInt("total");
                            List<HouseBean> mlist = JSON.parseArray(new JSONObject(state).optString("data"), HouseBean.class);
                            // On page 1 the old rows, the selections and the button count are all
                            // dropped, so checkedList never holds beans that are no longer in the
                            // list.
                            if (currpage == 1) {
                                houseList.clear();
                                checkedList.clear();
                                tv_enter.setText("确定");
                            }
                            houseList.addAll(mlist);
                            initData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error on a later page steps currpage back so the next
                            // load-more retries that page.
                            if (currpage > 1) currpage--;
                        }
                        // Runs after both a successful parse and a parse error, so load-more
                        // reflects whatever houseList now holds.
                        refresh.setLoadMoreEnable(houseList != null && houseList.size() < total);
                    }

                    @Override
                    public void requestFailure(int errorType, String message) {
                        if (currpage > 1) currpage--;
                        // This server message is treated as an empty result and shows the no-data
                        // view; any other message is shown as a toast.
                        if ("无房源数据".equals(message)) {
                            refresh.setVisibility(View.GONE);
                            layout_bottom.setVisibility(View.GONE);
                            layout_no_data.setVisibility(View.VISIBLE);
                        } else {
                            showToast(message);
                        }
                    }

                    @Override
                    public void requestStart() {
                        if (!isRefresh)
                        showLoadingPage();
                    }

                    @Override
                    public void requestEnd() {
                        if (isRefresh) {
                            refresh.setRefreshing(false);
                            refresh.setLoading(false);
                        } else {
                            closeLoadingPage();
                        }
                        isRefresh = false;
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int vid = v.getId();
        // Only the confirm button is handled; at least one ticked listing is required. checkedList
        // is an ArrayList, so the Serializable cast holds, and "targetId" is passed back
        // unchanged.
        if (vid == R.id.tv_enter){
            if (checkedList.size()>0){
                Intent intent=new Intent();
                intent.putExtra("houseList",(Serializable)checkedList);
                intent.putExtra("targetId",getIntent().getStringExtra("targetId"));
                setResult(RESULT_OK,intent);
                finish();
            }else{
                showToast("请先选择房源");
            }
        }

    }

    /**
     * Renders one row per listing; getView reads the activity's houseList, which is the same list
     * object handed to this adapter. getItem and getItemId return null and 0.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<HouseBean> list;

        public MyAdapter(Context context, List<HouseBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The ViewHolder is kept in the row's tag so a recycled row skips the findViewById
            // lookups.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_select_house, null);
                holder.tv_community=(TextView) view.findViewById(R.id.tv_community);
                holder.tv_refresh_count=(TextView) view.findViewById(R.id.tv_refresh_count);
                holder.tv_title=(TextView) view.findViewById(R.id.tv_title);
                holder.tv_house_type=(TextView) view.findViewById(R.id.tv_house_type);
                holder.tv_price=(TextView) view.findViewById(R.id.tv_price);
                holder.tv_price_unit=(TextView) view.findViewById(R.id.tv_price_unit);
                holder.tv_refresh=(TextView) view.findViewById(R.id.tv_refresh);

                holder.iv_xin=(ImageView) view.findViewById(R.id.iv_xin);
                holder.iv_ji=(ImageView) view.findViewById(R.id.iv_ji);
                holder.iv_you=(ImageView) view.findViewById(R.id.iv_you);
                holder.iv_cover=(ImageView) view.findViewById(R.id.iv_cover);
                holder.iv_rec=(ImageView) view.findViewById(R.id.iv_rec);
                holder.checkbox=(CheckBox) view.findViewById(com.ralratra.chat.R.id.checkbox);
                view.setTag(holder);
            }else{
                holder=(ViewHolder) view.getTag();
            }

            final HouseBean bean = houseList.get(i);
            // The listener is replaced on every bind so it always captures the bean at this
            // position, not the one the recycled row showed before.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox= (CheckBox) v;
                    if (checkBox.isChecked()){
                        // Ticking a sixth item shows a dialog and unticks the box again, so
                        // checkedList never exceeds five entries.
                        if (checkedList.size()>=5){
                            alertUtils.showDialog("最多可选5条房源!", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            checkBox.setChecked(false);
                            return;
                        }
                        // The flag is kept on the bean so a recycled row restores the right state
                        // at setChecked below.
                        bean.setChecked(true);
                        checkedList.add(bean);
                    }else{
                        bean.setChecked(false);
                        checkedList.remove(bean);
                    }
                    // The label carries the count, e.g. three ticked items give "确定 (3)".
                    if (checkedList.size()==0){
                        tv_enter.setText("确定");
                    }else{
                        tv_enter.setText("确定 ("+checkedList.size()+")");
                    }
                }
            });
            // setChecked does not fire the OnClickListener, so restoring the state here leaves
            // checkedList untouched.
            holder.checkbox.setChecked(bean.isChecked());

            AsyncImageLoader.getInstance(context).displayImage(bean.getPicurl(), holder.iv_cover);
            // Each badge shows only when its flag equals "1"; null or any other value hides it,
            // since equals is called on the literal.
            if ("1".equals(bean.getIs_new())) {
                holder.iv_xin.setVisibility(View.VISIBLE);
            } else {
                holder.iv_xin.setVisibility(View.GONE);
            }
            if ("1".equals(bean.getIs_js())) {
                holder.iv_ji.setVisibility(View.VISIBLE);
            } else {
                holder.iv_ji.setVisibility(View.GONE);
            }
            if ("1".equals(bean.getIsquality())) {
                holder.iv_you.setVisibility(View.VISIBLE);
            } else {
                holder.iv_you.setVisibility(View.GONE);
            }

            // The recommend badge shows for is_rec values 0, 1, 2, 4 and 5, and hides for any
            // other value, including 3 and null.
            if ("0".equals(bean.getIs_rec())||"1".equals(bean.getIs_rec())||"2".equals(bean.getIs_rec())||"4".equals(bean.getIs_rec())||"5".equals(bean.getIs_rec())) {
                holder.iv_rec.setVisibility(View.VISIBLE);
            } else {
                holder.iv_rec.setVisibility(View.GONE);
            }

            holder.tv_community.setText(bean.getTitle());
            holder.tv_title.setText(bean.getHousetitle());
            holder.tv_price.setText(bean.getPrice());
            holder.tv_price_unit.setText(bean.getPrice_unit());
            // Room type and area are joined by two spaces, with 平 appended to the area.
            holder.tv_house_type.setText(bean.getRoomtypemiddle()+"  "+bean.getArea()+"平");
            holder.tv_refresh_count.setText(bean.getPubtime()+"发布");

            return view;
        }

        class ViewHolder {
            TextView tv_community;
            TextView tv_house_type;
            TextView tv_price;
            TextView tv_price_unit;
            TextView tv_refresh;
            TextView tv_refresh_count;
            TextView tv_title;
            ImageView iv_xin;
            ImageView iv_ji;
            ImageView iv_you;
            ImageView iv_cover;
            ImageView iv_rec;
            CheckBox checkbox;
        }

        /**
         * Swaps the list reference and redraws every visible row.
         */
        public void setData(List<HouseBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success handler clear the list and the selections.
        currpage = 1;
        isRefresh = true;
        requestHouseList();
    }

    @Override
    public void onLoadMore() {
        // If this page fails, either requestFailure or the parse error branch lowers currpage
        // again.
        currpage++;
        isRefresh = true;
        requestHouseList();
    }

}
