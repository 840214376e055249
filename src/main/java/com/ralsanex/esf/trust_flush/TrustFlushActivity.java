/*
 * Shows houses for sale or rent in a filterable, paged list, lets the user tick some, and on
 * confirm posts their ids joined by "|" on the EventBus before closing. onCreate reads ids to
 * exclude, then house/prelist fills the four filter columns and triggers the first house/list
 * call. initData replaces the list with that page, and scrolling to the bottom or a short first
 * page calls loadNextPageData to append further pages. Paging state (page, requestTotal, total)
 * and the filter strings are shared by all requests, and each filter or tab change resets page and
 * requestTotal before reloading. checkedList holds the ticked beans and is emptied on each full
 * reload.
 */
package com.ralsanex.esf.trust_flush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.house.bean.HouseManagerOptionBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.AddHouseidEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomSpinnerTrust;
import com.ralsanex.esf.views.menus.bean.BaseMenuBean;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 托管设置刷新Activity
 */
public class TrustFlushActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener, AbsListView.OnScrollListener {
    private CustomSpinnerTrust spinner;
    private ListView listview;
    private TextView comfirm;
    private CheckBox all_check;

    /**
     * Backs the adapter directly: MyAdapter keeps this same list, so it is only cleared and
     * refilled, never replaced, and notifyDataSetChanged shows the change.
     */
    private List<HouseBean> houseList = new ArrayList<>();
    /**
     * Null until the first non-empty page arrives in initData, which gives it a fresh empty list
     * on every such reload, dropping earlier selections.
     */
    private List<HouseBean> checkedList;

    private View footerView;
    private MyAdapter adapter;

    private HouseManagerOptionBean optionBean;
    private ArrayList<BaseMenuBean> communityListSale;
    private ArrayList<BaseMenuBean> communityListRent;
    private ArrayList<BaseMenuBean> roomList;
    private ArrayList<BaseMenuBean> qualityList;
    private ArrayList<BaseMenuBean> bookFlagList;

    private int tradetype = 1;// 交易类型(1:出售 2：出租)
    /**
     * Each filter value holds the code of the chosen menu entry; the "不限" entry has code "", and a
     * tab switch resets only sinaid.
     */
    private String sinaid = "";// 小区ID
    private String room = "";// 居室
    private String isquality = "";// 是否优质
    private String book_flag = "";// 是否预约

    /**
     * Counts rows as the server sent them, before excluded ids are removed, so it can be compared
     * with total; e.g. total 25 and two pages of 10 gives 20, so one more page is fetched.
     */
    private int requestTotal = 0;// 已请求到数据的总条数
    /**
     * Starts at 1 and onCheckedChanged resets it to 1, so with requestTotal at 0 more data counts
     * as available until a response supplies the real count; an empty response leaves it
     * unchanged.
     */
    private int total = 1;// 服务器返回的条目总数

    private int page = 1;

    /**
     * Ids of houses to hide from the list, parsed from the "houseids" extra; null when the extra
     * is missing or empty.
     */
    private String[] ids = null;// 传过来的id集合

    /**
     * True while no loadNextPageData request is in flight: requestStart clears it and requestEnd
     * sets it, so a second scroll to the bottom cannot fire an overlapping append.
     */
    private boolean isFinish = true;

    /**
     * Saved state is not passed to the superclass, so nothing is restored on recreation; the
     * option request starts without delay and itself triggers the first list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_trust_flush);
        String houseids = getIntent().getStringExtra("houseids");
        if (!TextUtils.isEmpty(houseids)) {
            // split takes a regular expression, so the bar must be escaped; a bare "|" would split
            // between every character. A trailing bar, as onClick writes, yields no empty last
            // element.
            ids = houseids.split("\\|");
        }
        initViews();
        requestOptionInfo(0);
    }

    /**
     * Wires the views; the spinner gets its four column titles with no entries until initOption
     * supplies them.
     */
    private void initViews() {
        RadioGroup title_radiogroup = (RadioGroup) findViewById(R.id.title_radiogroup);
        spinner = (CustomSpinnerTrust) findViewById(R.id.spinner);
        listview = (ListView) findViewById(R.id.listview);
        comfirm = (TextView) findViewById(R.id.comfirm);
        all_check = (CheckBox) findViewById(R.id.all_check);
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_refresh_footer, null);

        title_radiogroup.setOnCheckedChangeListener(this);
        spinner.setOptionData("小区", null, "居室", null, "是否优质", null, "是否预约", null);
        spinner.setOnSelectListener(new CustomSpinnerTrust.OnSelectListener() {
            @Override
            public void OnSelect(int filter, String value, int position) {
                switch (filter) {
                    case 1:
                        if (tradetype == 1) {
                            sinaid = communityListSale.get(position).getCode();
                        } else {
                            sinaid = communityListRent.get(position).getCode();
                        }
                        break;
                    case 2:
                        room = roomList.get(position).getCode();
                        break;
                    case 3:
                        isquality = qualityList.get(position).getCode();
                        break;
                    case 4:
                        book_flag = bookFlagList.get(position).getCode();
                        break;
                }
                // A new filter restarts paging from page 1 with no rows counted, and
                // requestHouseList replaces the list.
                page = 1;
                requestTotal = 0;
                requestHouseList();
            }
        });
        // Back, select-all and confirm clicks all go to this activity's onClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
        all_check.setOnClickListener(this);
        comfirm.setOnClickListener(this);
    }

    /**
     * Builds one menu list per filter column, each starting with a "不限" entry whose code is ""
     * followed by the server's items, plus a parallel array of names for the spinner, so list
     * index and spinner position match. Both community lists are kept so onCheckedChanged can swap
     * that column without a new request.
     */
    private void initOption() {
        communityListSale = new ArrayList<>();
        BaseMenuBean def = new BaseMenuBean();
        def.setCode("");
        def.setName("不限");
        communityListSale.add(def);
        communityListSale.addAll(optionBean.getSalse_up());
        String[] saleArray = new String[communityListSale.size()];
        for (int i = 0; i < communityListSale.size(); i++) {
            saleArray[i] = communityListSale.get(i).getName();
        }
        communityListRent = new ArrayList<>();

        BaseMenuBean def2 = new BaseMenuBean();
        def2.setCode("");
        def2.setName("不限");
        communityListRent.add(def2);
        communityListRent.addAll(optionBean.getRent_up());
        String[] rentArray = new String[communityListRent.size()];
        for (int i = 0; i < communityListRent.size(); i++) {
            rentArray[i] = communityListRent.get(i).getName();
        }
        roomList = new ArrayList<>();

        BaseMenuBean def3 = new BaseMenuBean();
        def3.setCode("");
        def3.setName("不限");
        roomList.add(def3);
        roomList.addAll(optionBean.getHousetype());
        String[] roomArray = new String[roomList.size()];
        for (int i = 0; i < roomList.size(); i++) {
            roomArray[i] = roomList.get(i).getName();
        }
        qualityList = new ArrayList<>();

        BaseMenuBean def4 = new BaseMenuBean();
        def4.setCode("");
        def4.setName("不限");
        qualityList.add(def3);
        qualityList.addAll(optionBean.getIsquality());
        String[] qualityArray = new String[qualityList.size()];
        for (int i = 0; i < qualityList.size(); i++) {
            qualityArray[i] = qualityList.get(i).getName();
        }

        bookFlagList = new ArrayList<>();
        BaseMenuBean def5 = new BaseMenuBean();
        def5.setCode("");
        def5.setName("不限");
        bookFlagList.add(def3);
        bookFlagList.addAll(optionBean.getBook_flag());
        String[] bookFlagArray = new String[bookFlagList.size()];
        for (int i = 0; i < bookFlagList.size(); i++) {
            bookFlagArray[i] = bookFlagList.get(i).getName();
        }

        // Only the community column depends on the tab; the other three are shared by sale and
        // rent.
        if (tradetype == 1) {
            spinner.setOptionData("小区", saleArray, "居室", roomArray, "是否优质", qualityArray, "是否预约", bookFlagArray);
        } else {
            spinner.setOptionData("小区", rentArray, "居室", roomArray, "是否优质", qualityArray, "是否预约", bookFlagArray);
        }
    }

    /**
     * Replaces the list with one page of results. An empty page shows the no-data layout and
     * resets both button labels. Otherwise the page minus the excluded ids becomes houseList, with
     * a new adapter and an empty checkedList, so earlier ticks are dropped.
     */
    private void initData(List<HouseBean> data) {
        if (data.size() == 0) {
            findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
            houseList.clear();
            if (checkedList != null) {
                checkedList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setAllCheckText(false);
            setComfirmCheckText();
        } else {
            findViewById(R.id.layout_no_data).setVisibility(View.GONE);
            houseList.clear();
            houseList.addAll(data);
            if (ids != null) {
                //去除重复housdid的item
                for (HouseBean temp : data) {
                    for (String idStr : ids) {
                        if (temp.getId().equals(idStr)) {
                            // Removing from houseList while iterating data is allowed because they
                            // are different lists.
                            houseList.remove(temp);
                        }
                    }
                }
            }
            checkedList = new ArrayList<>();
            adapter = new MyAdapter(getApplicationContext(), houseList);
            listview.setAdapter(adapter);
            // The scroll listener is attached only once an adapter exists, so onScrollStateChanged
            // can read adapter.getCount.
            listview.setOnScrollListener(this);

            // Every row of the page was excluded: the next page is fetched through
            // requestHouseList, which replaces the list again, and the footer handling waits for
            // that result.
            if (houseList.size() == 0 && data.size() != 0) {
                page++;
                requestHouseList();
                return;
            }

            // The footer is removed first so it is never added twice, then re-added only while
            // rows remain on the server.
            if (listview.getFooterViewsCount() > 0) {
                listview.removeFooterView(footerView);
            }
            if (requestTotal < total) {
                listview.addFooterView(footerView);
                // E.g. total 25, page 1 returns 10 rows of which 3 are excluded: requestTotal 10 <
                // 25 and 7 visible rows are fewer than 10, so page 2 is loaded and appended.
                if (houseList.size() < 10) {
                    // b.刷选后，服务器返回的数据没有超过10条，加载下一页的数据
                    page++;
                    loadNextPageData();
                }
            }
        }
    }

    // 请求筛选选项信息
    private void requestOptionInfo(final int delay) {
        // Loads the filter options after the given delay; on success builds the filter columns and
        // loads the first page, and on a null parse result shows an error toast and loads nothing.
        RequestParams params = new RequestParams();
        new HttpRequestUtil(this).doAsyncRequestGetDelay(HttpConstant.getUrl("house/prelist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String body, String code, String msg) {
                // If the activity is already finishing the response is dropped, so no views are
                // touched.
                if (isFinishing()) {
                    return;
                }

                optionBean = JSON.parseObject(body, HouseManagerOptionBean.class);
                if (optionBean != null) {
                    initOption();
                    requestHouseList();
                } else {
                    showToast("选项信息错误,请稍后重试");
                }
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestFailure(int flag, String msg) {
                showToast(msg);
            }

            @Override
            public void requestEnd() {

            }
        }, delay);
    }

    /**
     * Requests the current page with the current tab and filters and hands the result to initData,
     * which replaces the list. Callers reset page and requestTotal first when starting over.
     */
    private void requestHouseList() {
        RequestParams params = new RequestParams();
        params.put("tradetype", tradetype + "");
        params.put("status", "2");
        params.put("sinaid", sinaid);
        params.put("room", room);
        params.put("isquality", isquality);
        params.put("book_flag", book_flag);
        params.put("currpage", page);
        params.put("book_refresh", "1");
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/list"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String body, String code, String msg) {
                try {
                    String data = new JSONObject(body).optString("data");
                    List<HouseBean> tempList = new ArrayList();

                    // When data is empty, tempList stays empty and total and requestTotal are left
                    // unchanged, so initData shows the no-data state.
                    if (!TextUtils.isEmpty(data)) {
                        tempList = JSON.parseArray(data, HouseBean.class);
                        total = new JSONObject(body).optInt("total");
                        requestTotal += tempList.size();
                    }
                    initData(tempList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(int flag, String msg) {
                // "无房源数据" is an expected empty result: no toast, and the list is emptied.
                if (!"无房源数据".equals(msg)) {
                    showToast(msg);
                } else {
                    initData(new ArrayList<HouseBean>());
                }
            }

        }, true);
    }

    /**
     * Appends the page held in page to houseList. The caller increments page beforehand; on
     * failure page is decremented so the next scroll asks for the same page again. Returns at once
     * while another append is running.
     */
    private void loadNextPageData() {
        if (!isFinish) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("tradetype", tradetype + "");
        params.put("status", "2");
        params.put("sinaid", sinaid);
        params.put("room", room);
        params.put("isquality", isquality);
        params.put("book_flag", book_flag);
        params.put("currpage", page);
        params.put("book_refresh", "1");
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/list"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String body, String code, String msg) {
                try {
                    // A null parse result is treated as an empty page.
                    List<HouseBean> tempList = JSON.parseArray(new JSONObject(body).optString("data"), HouseBean.class);
                    if (tempList == null) {
                        tempList = new ArrayList<>();
                    }
                    // Counted before removing excluded ids so requestTotal stays comparable with
                    // the server's total.
                    requestTotal += tempList.size();
                    removePassedIds(tempList);
                    houseList.addAll(tempList);
                    // Once all server rows are received the footer goes, and onScrollStateChanged
                    // stops asking for more.
                    if (requestTotal >= total) {
                        listview.removeFooterView(footerView);
                    }
                    // The adapter shares houseList, so this redraw shows the appended rows.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int flag, String msg) {
                page--;
                if (!"无房源数据".equals(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void requestEnd() {
                isFinish = true;
            }

            @Override
            public void requestStart() {
                if (isFinish) {
                    isFinish = false;
                }
            }

        });
    }

    /**
     * Walks backwards so removing index i does not shift the rows still to be checked; break stops
     * after the first matching id for that row. Does nothing when no ids were passed.
     */
    private void removePassedIds(List<HouseBean> list) {
        if (ids == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            for (String idStr : ids) {
                if (list.get(i).getId().equals(idStr)) {
                    list.remove(i);
                    break;
                }
            }
        }
    }

    // 全选或取消全选
    private void allCheck(boolean isAllCheck) {
        // Rebuilds checkedList from scratch so it never holds a bean twice; when unticking it
        // stays empty. Only called from onClick once houseList is non-empty, which means initData
        // has already created checkedList.
        checkedList.clear();
        for (HouseBean temp : houseList) {
            temp.setChecked(isAllCheck);
            if (isAllCheck) {
                checkedList.add(temp);
            }
        }
        setAllCheckText(isAllCheck);
        setComfirmCheckText();
        adapter.notifyDataSetChanged();
    }

    /**
     * Checked shows the row count, e.g. "全选 (7)" for seven rows; unchecked also clears the box, so
     * resets elsewhere keep box and label in step.
     */
    private void setAllCheckText(boolean isAllCheck) {
        if (isAllCheck) {
            all_check.setText("全选 (" + houseList.size() + ")");
        } else {
            all_check.setChecked(false);
            all_check.setText("全选");
        }

    }

    /**
     * Shows the number of ticked rows, e.g. "确定 (3)", or plain "确定" when none are ticked or before
     * the first load.
     */
    private void setComfirmCheckText() {
        if (checkedList == null || checkedList.size() == 0) {
            comfirm.setText("确定");
        } else {
            comfirm.setText("确定 (" + checkedList.size() + ")");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // total goes back to 1 so that, with requestTotal 0, more rows count as available until
        // the new response.
        total = 1;
        page = 1;
        requestTotal = 0;
        // houseList is only cleared once checkedList exists, that is after a non-empty load;
        // before that it is still empty.
        if (checkedList != null) {
            houseList.clear();
        }
        if (checkedList != null) {
            checkedList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setAllCheckText(false);
        setComfirmCheckText();
        switch (checkedId) {
            case R.id.rb_trust_flush_rent:
                tradetype = 2;
                break;
            case R.id.rb_trust_flush_sale:
                tradetype = 1;
                break;
        }
        // Sale and rent have separate community lists, so the community filter is cleared and its
        // column gets this tab's list; the other filters are kept.
        sinaid = "";
        // Before the options have loaded there are no lists to show; initOption later picks the
        // community column from tradetype.
        if (optionBean != null) {
            List<BaseMenuBean> communityList = tradetype == 1 ? communityListSale : communityListRent;
            String[] communityArray = new String[communityList.size()];
            for (int i = 0; i < communityList.size(); i++) {
                communityArray[i] = communityList.get(i).getName();
            }
            spinner.setFirstData("小区", communityArray);
        }
        // Reloads page 1 for the new tab; the adapter reads tradetype for the price unit of each
        // row.
        requestHouseList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last data row (or the footer after it) visible, rows
        // remain on the server and no append is running; page is advanced only then.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= adapter.getCount() - 1 && requestTotal < total && isFinish) {
            //  a.listview 滚动结束后，判断listview是否在最底部。b.已请求到的数据是否比服务器返回的总条数少
            page++;
            loadNextPageData();
        }
    }

    /**
     * Back closes the screen; select-all and confirm do nothing while the list is empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.all_check:  // 选定所有的房源
                MobclickAgent.onEvent(getApplicationContext(), "tuoguanquanxuanfangyuankey");
                if (houseList.size() == 0) {
                    return;
                }
                // The box has already toggled when the click arrives, so its new state says
                // whether to tick or untick all.
                allCheck(((CheckBox) view).isChecked());
                break;
            case R.id.comfirm:  // 确定选好了
                MobclickAgent.onEvent(getApplicationContext(), "quedingtuoguankey");
                // 可以用EventBus通知托管设置页面改变已经添加的房源
                if (houseList.size() == 0) {
                    return;
                }
                // Builds the ids as "a|b|" with a trailing bar, the same separator onCreate splits
                // incoming houseids on; with nothing ticked an empty string is posted.
                StringBuilder builder = new StringBuilder();
                for (HouseBean temp : checkedList) {
                    builder.append(temp.getId()).append("|");
                }
                EventBus.getDefault().post(new AddHouseidEvent(builder.toString()));
                finish();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Uses the list it is given (houseList) rather than a copy, so the activity's changes show
     * after notifyDataSetChanged. getItem and getItemId return the fixed values null and 0.
     */
    class MyAdapter extends BaseAdapter {
        private List<HouseBean> list;
        private Context context;

        public MyAdapter(Context context, List<HouseBean> list) {
            this.context = context;
            this.list = list;
        }

        public void setData(List<HouseBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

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

        /**
         * Reuses rows through a ViewHolder stored in the view tag and binds one HouseBean per
         * position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_trust_flush, null);
                holder = new ViewHolder();
                holder.tv_community = (TextView) convertView.findViewById(R.id.tv_community);
                holder.tv_refresh_count = (TextView) convertView.findViewById(R.id.tv_refresh_count);
                holder.tv_house_title = (TextView) convertView.findViewById(R.id.tv_house_title);
                holder.tv_house_type = (TextView) convertView.findViewById(R.id.tv_house_type);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_price_unit = (TextView) convertView.findViewById(R.id.tv_price_unit);
                holder.iv_xin = (ImageView) convertView.findViewById(R.id.iv_xin);
                holder.iv_ji = (ImageView) convertView.findViewById(R.id.iv_ji);
                holder.iv_you = (ImageView) convertView.findViewById(R.id.iv_you);
                holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
                holder.checkbox = (CheckBox) convertView.findViewById(com.ralratra.chat.R.id.checkbox);
                holder.book_flag_img = (ImageView) convertView.findViewById(R.id.book_flag_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HouseBean bean = list.get(position);

            // The listener is replaced on each bind because recycled rows change bean; it keeps
            // the bean's flag and checkedList in step and updates the confirm label.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((CheckBox) view).isChecked()) {
                        bean.setChecked(true);
                        checkedList.add(bean);
                    } else {
                        bean.setChecked(false);
                        checkedList.remove(bean);
                    }
                    setComfirmCheckText();
                }
            });
            // setChecked does not fire the click listener, so restoring a recycled row's state
            // leaves checkedList alone.
            holder.checkbox.setChecked(bean.isChecked());
            AsyncImageLoader.getInstance(context).displayImage(bean.getPicurl(), holder.iv_cover);
            // Rent prices are shown per month ("元/月"), sale prices in 万.
            if (tradetype == 2) {
                holder.tv_price_unit.setText("元/月");
            } else {
                holder.tv_price_unit.setText("万");
            }

            holder.tv_community.setText(bean.getTitle());
            holder.tv_house_title.setText(bean.getHousetitle());
            holder.tv_price.setText(bean.getPrice());

            // E.g. area 89 gives "89平", or with a room type "3室2厅  89平".
            if (TextUtils.isEmpty(bean.getRoomtypemiddle())) {
                holder.tv_house_type.setText(bean.getArea() + "平");
            } else {
                holder.tv_house_type.setText(bean.getRoomtypemiddle() + "  " + bean.getArea() + "平");
            }
            // bean.getRefcount() == 0 今日未刷 bean.getRefcount() > 0 上次刷新 bean.getUpdatetime();
            String refreshCount = bean.getRefcount() == 0 ? "今日未刷" : "上次刷新" + bean.getUpdatetime();
            // E.g. refcount 0 gives the publish time, "发布  " and "今日未刷"; otherwise the last
            // refresh time follows "上次刷新".
            holder.tv_refresh_count.setText(bean.getPubtime() + "发布  " + refreshCount);
            // Each badge shows only when its flag is the string "1"; comparing from the literal
            // also hides the badge for a null flag.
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
            holder.checkbox.setButtonDrawable(R.drawable.selector_house_manager_checkbox);
            holder.checkbox.setClickable(true);
            // The booking flag is an int here, unlike the string flags above.
            if (bean.getBook_flag() == 1) {
                holder.book_flag_img.setVisibility(View.VISIBLE);
            } else {
                holder.book_flag_img.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView iv_cover, iv_xin, iv_you, iv_ji, book_flag_img;
            CheckBox checkbox;

            private TextView tv_community, tv_refresh_count, tv_house_title, tv_house_type, tv_price, tv_price_unit;

        }
    }

}
