/*
 * Lists the user's published houses for sale or for rent, and lets each row set or clear its 新推
 * and 急售 labels, with filters for 小区, 户型 and label. onCreate builds the views, restores the
 * sale/rent choice and fetches the filter options. When that request succeeds it builds the
 * spinner columns and starts the first house-list request. Every later spinner choice, radio
 * switch, pull-to-refresh or load-more goes back through loadHouses, with currentPage reset or
 * advanced. A label change posts to the server, copies the returned quotas into the statistics
 * object taken from HomePageFragment and redraws the summary and the rows; a changed flag makes
 * both ways out return RESULT_OK.
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.home.bean.HomePageStatisticsBean;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.house.bean.HouseManagerOptionBean;
import com.ralsanex.esf.utils.PreferenceReader;
import com.ralsanex.esf.utils.DensityUtils;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.http.ApiUrl;
import com.ralsanex.esf.utils.http.HttpRequest;
import com.ralsanex.esf.utils.StatisticsUtils;
import com.ralsanex.esf.utils.imagebrowse.ImageLoader;
import com.ralsanex.esf.views.CustomSpinner;
import com.ralsanex.esf.views.RefreshLayout;
import com.ralsanex.esf.views.menus.bean.BaseMenuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源管理 标签管理
 */
public class HouseManagerTagsActivity extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadMoreListener {
    /**
     * Set to this activity in onCreate; the spinner listener and the row listeners use it for
     * statistics events.
     */
    private Context context;

    private RadioButton saleRadio, rentRadio;
    private CustomSpinner spinner;
    private ListView listView;
    private RefreshLayout refreshLayout;
    private View loadingView, floatLayout, noDataLayout;
    private TextView releaseSaleText, releaseRentText, floatPhoneText, noDataText, noDataHintText, tipsText;

    private HouseTagsAdapter adapter;

    private final int pageSize = 10;
    /**
     * releaseType is 1 for sale and 2 for rent, and picks both the tradetype parameter and which
     * 小区 list applies. currentPage starts at 1 and goes back to 1 on any filter change. totalCount
     * is replaced by each list response's total and limits load-more.
     */
    private int releaseType = 1, currentPage = 1, totalCount = 1;
    /**
     * firstLoad stays true until the first request finishes and selects the full-screen loading
     * view over the dialog. changed records any successful label change. refreshing marks a
     * pull-to-refresh or load-more request, whose indicator loadHouses.onFinish clears instead of
     * closing a dialog.
     */
    private boolean firstLoad = true, changed = false, refreshing;

    /**
     * This same list object is handed to the adapter, so clearing or appending here changes the
     * rows; page 1 replaces the content and later pages append to it.
     */
    private List<HouseBean> houses = new ArrayList<>();
    private HouseManagerOptionBean optionBean;
    /**
     * Codes of the selected 小区 and 户型 entries: null before any selection and empty for 不限, and
     * both are sent as they are to house/list.
     */
    private String sinaId, room;

    private String tabName;// 新推 7; 急售 8; 优质 5; 无标签 6
    /**
     * Read once from HomePageFragment when the activity is created. setHouseTag writes the new
     * quotas into the object this field refers to. refreshTagStats reads it during onCreate, so it
     * must already be set by then.
     */
    private HomePageStatisticsBean statistics = HomePageFragment.statisticsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_house_manager_tags);
        initViews();
        bindListeners();
        DensityUtils.setStatusBar(this);
    }

    /**
     * Besides finding views, this restores the sale/rent choice, may show the floating phone
     * number, starts the options request and draws the label summary.
     */
    private void initViews() {
        findViewById(R.id.title_right).setVisibility(View.GONE);
        saleRadio = (RadioButton) findViewById(R.id.rb_sale);
        rentRadio = (RadioButton) findViewById(R.id.rb_rent);
        spinner = (CustomSpinner) findViewById(R.id.spinner);
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        loadingView = findViewById(R.id.loading);

        floatLayout = findViewById(R.id.layout_float);
        noDataLayout = findViewById(R.id.layout_no_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        noDataHintText = (TextView) findViewById(R.id.tv_no_data_youzhi);

        releaseSaleText = (TextView) findViewById(R.id.tv_release_house_sale);
        releaseRentText = (TextView) findViewById(R.id.tv_release_house_rent);
        floatPhoneText = (TextView) findViewById(R.id.tv_float_phone);

        tipsText = (TextView) findViewById(R.id.tv_tips);

        refreshLayout.initLoadMore(listView);// 为什么移到这里调用才生效

        // Until house/prelist answers, the 小区 and 户型 columns have no entries; initFilterOptions
        // later replaces all three columns.
        spinner.setOptionData("小区", null, "户型", null, "标签", tagOptions);

        // 出售/出租
        releaseType = PreferenceReader.getInt(this, "house_manager_release_type", 1);
        if (releaseType == 2) {
            rentRadio.setChecked(true);
        }

        // 悬浮按钮出现
        if (HomePageFragment.userBean != null && HomePageFragment.statisticsBean != null) {
            if ((HomePageFragment.userBean.getLabeltype() == 0 || "0".equals(HomePageFragment.userBean.getPackage_left_day())) && HomePageFragment.userBean.getOpt_house() == 0) {
                floatLayout.setVisibility(View.VISIBLE);
                floatPhoneText.setText(AppContext.sale_mobile);
                floatPhoneText.setOnClickListener(this);
            }
        }


        // House loading waits for this request: its onSuccess builds the filters and then calls
        // loadHouses.
        loadOptions(0);

        refreshTagStats();
    }

    /**
     * Switches between the empty view and the list. The adapter is created on the first non-empty
     * result and reused after that; updateHouses receives the very list it already holds, so that
     * branch amounts to a redraw.
     */
    private void refreshList() {
        if (houses.size() == 0) {
            showEmptyView();
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new HouseTagsAdapter(this, houses);
                listView.setAdapter(adapter);
            } else {
                adapter.updateHouses(houses);
            }
        }
    }

    /**
     * Names for spinner column 1, built in the same order as salse_up and rent_up, so spinner
     * index i matches index i in the bean list that OnSelect reads.
     */
    private String[] saleUpOptions, rentUpOptions;
    private List<BaseMenuBean> houseTypeOptions;
    /**
     * Index 0, 不限, matches none of the text checks in loadHouses, so it sends an empty tab.
     */
    private String[] tagOptions = new String[]{"不限", "新推", "急售", "优质", "无标签"};

    /**
     * Puts a 不限 entry with an empty code at the front of each option list, so spinner index 0
     * clears that filter. For example, salse_up [A, B] becomes [不限, A, B], and index 2 picks B's
     * code. Both community lists receive the same entity object.
     */
    private void initFilterOptions() {
        // 小区
        BaseMenuBean entity = new BaseMenuBean();
        entity.setCode("");
        entity.setName("不限");

        optionBean.getSalse_up().add(0, entity);
        saleUpOptions = new String[optionBean.getSalse_up().size()];
        for (int i = 0; i < optionBean.getSalse_up().size(); i++) {
            saleUpOptions[i] = optionBean.getSalse_up().get(i).getName();
        }
        optionBean.getRent_up().add(0, entity);
        rentUpOptions = new String[optionBean.getRent_up().size()];
        for (int i = 0; i < optionBean.getRent_up().size(); i++) {
            rentUpOptions[i] = optionBean.getRent_up().get(i).getName();
        }

        // 户型
        houseTypeOptions = new ArrayList<>();
        BaseMenuBean entity1 = new BaseMenuBean();
        entity1.setCode("");
        entity1.setName("不限");
        houseTypeOptions.add(entity1);
        houseTypeOptions.addAll(optionBean.getHousetype());
        String[] typeOptions = new String[houseTypeOptions.size()];
        for (int i = 0; i < houseTypeOptions.size(); i++) {
            typeOptions[i] = houseTypeOptions.get(i).getName();
        }

        // Column 1 follows the current releaseType; the radio clicks swap it later through
        // setFirstData.
        if (releaseType == 2) {
            spinner.setOptionData("小区", rentUpOptions, "户型", typeOptions, "标签", tagOptions);
        } else {
            spinner.setOptionData("小区", saleUpOptions, "户型", typeOptions, "标签", tagOptions);
        }
    }

    private void bindListeners() {
        findViewById(R.id.title_left).setOnClickListener(this);
        releaseSaleText.setOnClickListener(this);
        releaseRentText.setOnClickListener(this);

        saleRadio.setOnClickListener(this);
        rentRadio.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // A selection in any column resets to page 1 and reloads, while the other two filters keep
        // their values.
        spinner.setOnSelectListener(new CustomSpinner.OnSelectListener() {

            @Override
            public void OnSelect(int column, String text, int index) {
                switch (column) {
                    case 1:
                        // The list read here must match the array column 1 currently shows, which
                        // follows releaseType; otherwise index would point into the other
                        // community list.
                        if (releaseType == 2) {
                            sinaId = optionBean.getRent_up().get(index).getCode();
                        } else {
                            sinaId = optionBean.getSalse_up().get(index).getCode();
                        }
                        break;
                    case 2:
                        room = houseTypeOptions.get(index).getCode();
                        break;
                    case 3:
                        // Stores the display text; loadHouses turns it into a tab code and
                        // showEmptyView turns it into an empty-list message.
                        tabName = tagOptions[index];
                        if ("新推".equals(tabName)) {
                            StatisticsUtils.onEvent(context, "xintuishaixuanKey", "点击新推筛选");
                        } else if ("急售".equals(tabName)) {
                            StatisticsUtils.onEvent(context, "jishoushaixuanKey", "点击急售筛选");
                        } else if ("优质".equals(tabName)) {
                            StatisticsUtils.onEvent(context, "youzhishaixuanKey", "点击优质筛选");
                        }
                        break;
                }

                currentPage = 1;

                loadHouses();// 加载房源
            }
        });
    }

    /**
     * Fetches house/prelist, the source of the filter lists and of the isup count passed to the
     * release screen. On the first load it shows the full-screen loading view. onFinish hides that
     * view only when no options were parsed; otherwise loadHouses, started from onSuccess, keeps
     * it up and hides it in its own onFinish.
     */
    private void loadOptions(final int requestType) {
        RequestParams params = new RequestParams();
        String houseUrl = ApiUrl.getUrl("house/prelist");
        HttpRequest request = new HttpRequest(this);
        request.doGet(houseUrl, params, new HttpRequest.HttpCallback() {

            @Override
            public void onSuccess(String result, String popupMessage, String code) {
                optionBean = JSON.parseObject(result, HouseManagerOptionBean.class);
                if (optionBean != null) {
                    initFilterOptions();

                    currentPage = 1;
                    loadHouses();// 加载房源
                } else {
                    showToast("选项信息错误,请稍后重试");
                }
            }

            @Override
            public void onFailure(int httpCode, String error) {
                showToast(error);
            }

            @Override
            public void onStart() {
                if (firstLoad) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    showLoadDialog();
                }
            }

            @Override
            public void onFinish() {
                if (optionBean == null && firstLoad) {
                    loadingView.setVisibility(View.GONE);
                    firstLoad = false;
                }
            }
        }, requestType);
    }

    /**
     * Sends the current filters and page with a fixed status of "2"; the results fill houses. Any
     * tabName outside the four checked texts, including null and 不限, sends an empty tab.
     */
    private void loadHouses() {
        RequestParams params = new RequestParams();
        params.put("tradetype", releaseType + "");
        params.put("status", "2");
        params.put("sinaid", sinaId);
        params.put("room", room);
        params.put("currpage", currentPage + "");// 当前页数
        if ("优质".equals(tabName)) {
            params.put("tab", "5");
        } else if ("新推".equals(tabName)) {
            params.put("tab", "7");
        } else if ("急售".equals(tabName)) {
            params.put("tab", "8");
        } else if ("无标签".equals(tabName)) {
            params.put("tab", "6");
        } else {
            params.put("tab", "");
        }
        String houseUrl = ApiUrl.getUrl("house/list");
        HttpRequest request = new HttpRequest(this);
        request.doGet(houseUrl, params, new HttpRequest.HttpCallback() {

            @Override
            public void onSuccess(String result, String popupMessage, String code) {

                try {
                    // 房源总数
                    totalCount = new JSONObject(result).optInt("total");
                    // 房源列表
                    List<HouseBean> list = JSON.parseArray(new JSONObject(result).optString("data"), HouseBean.class);
                    // Page 1, which covers the first load, filter changes and pull-to-refresh,
                    // replaces the list; later pages append.
                    if (currentPage == 1) {
                        houses.clear();
                    }
                    houses.addAll(list);
                    refreshList();// 刷新列表
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Load-more stays on only while fewer rows are held than total. With a total of 23
                // and 10 rows per page, it stays on after 10 and 20 rows and turns off at 23. This
                // also runs after a parse failure, using the last totalCount.
                refreshLayout.setLoadMoreEnable(houses == null || houses.size() >= totalCount ? false : true);
            }

            @Override
            public void onFailure(int httpCode, String error) {
                // Undoes onLoadMore's increment so the next attempt asks for the same page: page 3
                // failing sets currentPage back to 2, and the next load-more requests 3 again.
                if (currentPage > 1) currentPage--;
                // 房源管理对应
                if ("无房源数据".equals(error)) {
                    showEmptyView();
                } else {
                    showToast(error);
                }
            }

            @Override
            public void onStart() {
                // Pull-to-refresh and load-more have their own indicators, and the first load uses
                // the full-screen view, so the dialog only covers filter and radio changes.
                if (!firstLoad && !refreshing) {
                    showLoadDialog();
                }
            }

            @Override
            public void onFinish() {
                // firstLoad is cleared here, or by loadOptions when no options arrive, so the
                // full-screen view shown by loadOptions stays up until the first house list
                // request finishes.
                if (firstLoad) {
                    loadingView.setVisibility(View.GONE);
                    firstLoad = false;
                } else if (refreshing) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    refreshing = false;
                } else {
                    closeLoadDialog();
                }
            }
        });
    }

    // 设置房源标签
    private void setHouseTag(final HouseBean house, final String newTag, final String urgentTag) {
        RequestParams params = new RequestParams();
        params.put("houseid", house.getId());
        if (!TextUtils.isEmpty(newTag)) {
            params.put("new", newTag);
        } else {
            params.put("js", urgentTag);// 急售
        }
        String houseUrl = ApiUrl.getUrl("house/setlabel");
        HttpRequest request = new HttpRequest(this);
        request.doPost(houseUrl, params, new HttpRequest.HttpCallback() {

            @Override
            public void onSuccess(String result, String popupMessage, String code) {
                try {
                    changed = true; // 标签发生了改变

                    JSONObject object = new JSONObject(result);
                    // The response carries the remaining and total counts for both labels;
                    // last_tag is the sum of the remaining ones, so synew 2 and syjs 1 give 3.
                    int last_new = object.optInt("synew");// 新推标签可用个数
                    statistics.setLast_new(last_new);
                    statistics.setTotal_new(object.optInt("totalnew"));// 新推总数
                    int last_jishou = object.optInt("syjs");// 急售可用个数
                    statistics.setLast_urgent(last_jishou);
                    statistics.setTotal_urgent(object.optInt("totaljs"));// 急售总数
                    statistics.setLast_tag(last_new + last_jishou);// 标签可用

                    // The local bean is updated instead of reloading the list, so the row redraws
                    // with its new button state.
                    if (!TextUtils.isEmpty(newTag)) {
                        house.setIs_new(newTag);// 新推标签
                    } else {
                        house.setIs_js(urgentTag);//急售
                    }
                    refreshTagStats();// 刷新标签状态

                    // On the 新推 or 急售 tab, removing that tab's tag takes the row out of the list. This
                    // keeps the list in step with the filter without another request.
                    if (("新推".equals(tabName) && "0".equals(newTag))
                            || ("急售".equals(tabName) && "0".equals(urgentTag))) {// 去掉新推或急售标签 更新专题列表
                        // When the last matching row is removed, the list switches to that tab's
                        // empty message.
                        houses.remove(house);
                        if (houses.size() == 0) {
                            showEmptyView();
                        }
                    }
                    // Runs even when no row was removed, because a quota change can turn other
                    // rows' set buttons blue or gray.
                    adapter.notifyDataSetChanged();
                    showToast("操作成功!");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int httpCode, String error) {
                showToast(error);
            }

            @Override
            public void onStart() {
                showLoadDialog("正在设置, 请稍后...");
            }

            @Override
            public void onFinish() {
                closeLoadDialog();
            }
        });
    }

    // 刷新标签状态
    private void refreshTagStats() {
        // Labels already set are total minus remaining. For example, total_new 5, last_new 2,
        // total_urgent 3 and last_urgent 3 give "新推已设3/待设2, 急售已设0/待设3".
        tipsText.setText("新推已设" + (statistics.getTotal_new() - statistics.getLast_new())
                + "/待设" + statistics.getLast_new() + ", 急售已设"
                + (statistics.getTotal_urgent() - statistics.getLast_urgent())
                + "/待设" + statistics.getLast_urgent());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rb_sale:
                // Tapping the radio that is already selected does nothing. Otherwise the community
                // filter is cleared, because the sale and rent community lists differ, while room
                // and tabName are kept and the list reloads from page 1.
                if (releaseType == 1) {
                    break;
                }

                sinaId = "";
                spinner.dismiss();// 隐藏筛选
                spinner.setFirstData("小区", saleUpOptions);

                releaseType = 1;
                currentPage = 1;
                loadHouses();
                break;
            case R.id.rb_rent:
                if (releaseType == 2) {
                    break;
                }

                sinaId = "";
                spinner.dismiss();// 隐藏筛选
                spinner.setFirstData("小区", rentUpOptions);

                releaseType = 2;
                currentPage = 1;
                loadHouses();
                break;
            case R.id.title_left:// 返回
                // Uses the same result rule as onBackPressed, so both ways out report label
                // changes to the caller.
                if (changed) {// 标签发生变化
                    setResult(RESULT_OK);// 返回专题列表界面刷新标签数量
                }
                finish();
                break;

            case R.id.tv_release_house_sale:
                // Both release buttons need optionBean for the isup count; without it a toast is
                // shown and nothing opens.
                if (optionBean == null) {
                    showToast("选项信息错误,请稍后重试");
                    break;
                }
                intent = new Intent(HouseManagerTagsActivity.this, ReleaseHouseActivity.class);
                intent.putExtra("releaseType", 1);// 1出售, 2出租
                intent.putExtra("isUpNum", optionBean.getIsup());// 可用上架套数
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_release_house_rent:
                if (optionBean == null) {
                    showToast("选项信息错误,请稍后重试");
                    break;
                }
                intent = new Intent(HouseManagerTagsActivity.this, ReleaseHouseActivity.class);
                intent.putExtra("releaseType", 2);// 1出售, 2出租
                intent.putExtra("isUpNum", optionBean.getIsup());// 可用上架套数
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_float_phone:
                alertUtils.showDialog_Cancel("拨打" + AppContext.sale_mobile, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The call only starts after the dialog's confirm button is pressed.
                        DensityUtils.callPhone(HouseManagerTagsActivity.this, AppContext.sale_mobile);
                    }
                }, "拨打");
                break;
        }
    }

    /**
     * Hides the list and picks a message from tabName. The hint text is cleared first so only 优质
     * shows its requirement text. The release buttons and "您还未发布房源" appear only when no 优质, 新推 or
     * 急售 filter is active, which includes 无标签.
     */
    private void showEmptyView() {
        refreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        releaseSaleText.setVisibility(View.GONE);
        releaseRentText.setVisibility(View.GONE);

        noDataHintText.setText("");
        String title;
        if ("优质".equals(tabName)) {
            title = "暂无优质房源";
            noDataHintText.setText("上传3张室内图,1张房型图,房源描述在200字以上即可获得\"优质\"标签");
        } else if ("新推".equals(tabName)) {
            title = "暂无新推房源";
        } else if ("急售".equals(tabName)) {
            title = "暂无急售房源";
        } else {
            title = "您还未发布房源";
            releaseSaleText.setVisibility(View.VISIBLE);
            releaseRentText.setVisibility(View.VISIBLE);
        }
        noDataText.setText(title);
    }

    @Override
    public void onBackPressed() {
        // With a label change, RESULT_OK is set and the activity finishes directly; otherwise
        // default back handling runs.
        if (changed) {// 标签发生变化
            setResult(RESULT_OK);// 返回专题列表界面刷新标签数量
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the sale/rent choice, which initViews reads back on the next launch.
        PreferenceReader.putInt(this, "house_manager_release_type", releaseType);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        refreshing = true;
        loadHouses();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page; a failed request steps it back in onFailure.
        currentPage += 1;
        refreshing = true;
        loadHouses();
    }

    /**
     * Takes its row count from its own list reference, while getView reads the activity's houses;
     * refreshList passes that same object, so the two agree. getItem and getItemId return fixed
     * values, so rows are known only by position.
     */
    class HouseTagsAdapter extends BaseAdapter {
        private Context context;
        private List<HouseBean> houses;

        public HouseTagsAdapter(Context context, List<HouseBean> houses) {
            super();
            this.context = context;
            this.houses = houses;
        }

        @Override
        public int getCount() {
            return houses == null ? 0 : houses.size();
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_house_manager_tags, null);
                holder = new ViewHolder();
                holder.communityText = (TextView) convertView.findViewById(R.id.tv_community);
                holder.refreshCountText = (TextView) convertView.findViewById(R.id.tv_refresh_count);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.houseTypeText = (TextView) convertView.findViewById(R.id.tv_house_type);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.priceUnitText = (TextView) convertView.findViewById(R.id.tv_price_unit);
                holder.newTagButton = (TextView) convertView.findViewById(R.id.tv_xintui);
                holder.urgentTagButton = (TextView) convertView.findViewById(R.id.tv_jishou);
                holder.newTagIcon = (ImageView) convertView.findViewById(R.id.iv_xin);
                holder.urgentTagIcon = (ImageView) convertView.findViewById(R.id.iv_ji);
                holder.qualityIcon = (ImageView) convertView.findViewById(R.id.iv_you);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Final so the click listeners act on the house bound at this position.
            final HouseBean house = HouseManagerTagsActivity.this.houses.get(position);
            // 设置新推标签
            holder.newTagButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing is always allowed. Setting needs remaining quota in statistics;
                    // otherwise a toast is shown and no request is sent.
                    if ("1".equals(house.getIs_new())) {// 1 是新推 0 不是(取消新推)
                        // 取消新推
                        setHouseTag(house, "0", "");
                        StatisticsUtils.onEvent(context, "quxiaoxintuiKey", "点击取消新推");
                    } else {
                        // 设置新推
                        if (statistics.getLast_new() > 0) {
                            setHouseTag(house, "1", "");
                            StatisticsUtils.onEvent(context, "shezhixintuiKey", "点击设置新推");
                        } else {
                            showToast("您的新推标签已用完");
                        }
                    }
                }
            });

            holder.urgentTagButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same rule as the 新推 button, using the 急售 quota.
                    if ("1".equals(house.getIs_js())) {// 1 是急售 0 不是(取消急售)
                        // 取消急售
                        setHouseTag(house, "", "0");
                        StatisticsUtils.onEvent(context, "quxiaojishouKey", "点击取消急售");
                    } else {
                        // 设置急售
                        if (statistics.getLast_urgent() > 0) {
                            setHouseTag(house, "", "1");
                            StatisticsUtils.onEvent(context, "shezhijishouKey", "点击设置急售");
                        } else {
                            showToast("您的急售标签已用完");
                        }
                    }
                }
            });

            String coverUrl = house.getPicurl();
            ImageLoader.getInstance(context).displayImage(coverUrl, holder.coverImage);

            // The unit follows the current releaseType: rent rows show 元/月 and sale rows show 万.
            if (releaseType == 2) {// 出租
                holder.priceUnitText.setText("元/月");
            } else {
                holder.priceUnitText.setText("万");
            }

            holder.communityText.setText(house.getTitle());
            holder.titleText.setText(house.getHousetitle());
            holder.priceText.setText(house.getPrice());
            // For example, roomtypemiddle "2室1厅" and area 89 give "2室1厅  89平", and an empty room
            // type gives "89平".
            if (TextUtils.isEmpty(house.getRoomtypemiddle())) {
                holder.houseTypeText.setText(house.getArea() + "平");
            } else {
                holder.houseTypeText.setText(house.getRoomtypemiddle() + "  " + house.getArea() + "平");
            }
            holder.refreshCountText.setText(house.getPubtime() + "发布" + "    今日已刷新" + house.getRefcount() + "次");

            // 设置 新推
            if ("1".equals(house.getIs_new())) {
                holder.newTagIcon.setVisibility(View.VISIBLE);
                holder.newTagButton.setText("取消新推");
                holder.newTagButton.setTextColor(getResources().getColor(R.color.text_red));
                holder.newTagButton.setBackgroundResource(R.mipmap.tags_border_red);
            } else {
                holder.newTagIcon.setVisibility(View.GONE);
                holder.newTagButton.setText("设置新推");
                if (statistics.getLast_new() > 0) {
                    holder.newTagButton.setTextColor(getResources().getColor(R.color.text_blue));
                    holder.newTagButton.setBackgroundResource(R.mipmap.tags_border_blue);
                } else {
                    holder.newTagButton.setTextColor(getResources().getColor(R.color.hint_gray_text));
                    holder.newTagButton.setBackgroundResource(R.mipmap.tags_border_gray);
                }
            }
            // 设置 急售
            if ("1".equals(house.getIs_js())) {
                holder.urgentTagIcon.setVisibility(View.VISIBLE);
                holder.urgentTagButton.setText("取消急售");
                holder.urgentTagButton.setTextColor(getResources().getColor(R.color.text_red));
                holder.urgentTagButton.setBackgroundResource(R.mipmap.tags_border_red);
            } else {
                holder.urgentTagIcon.setVisibility(View.GONE);
                holder.urgentTagButton.setText("设置急售");
                if (statistics.getLast_urgent() > 0) {
                    holder.urgentTagButton.setTextColor(getResources().getColor(R.color.text_blue));
                    holder.urgentTagButton.setBackgroundResource(R.mipmap.tags_border_blue);
                } else {
                    holder.urgentTagButton.setTextColor(getResources().getColor(R.color.hint_gray_text));
                    holder.urgentTagButton.setBackgroundResource(R.mipmap.tags_border_gray);
                }
            }

            // 设置 优质
            if ("1".equals(house.getIsquality())) {
                holder.qualityIcon.setVisibility(View.VISIBLE);
            } else {
                holder.qualityIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Replaces the list reference and redraws every visible row.
         */
        public void updateHouses(List<HouseBean> houses) {
            this.houses = houses;
            this.notifyDataSetChanged();
        }

        /**
         * Holds the child views found once per inflated row, so rebinding needs no repeated
         * lookups.
         */
        class ViewHolder {
            TextView communityText, refreshCountText, titleText, houseTypeText, priceText, priceUnitText, newTagButton, urgentTagButton;
            ImageView newTagIcon, urgentTagIcon, qualityIcon, coverImage;
        }
    }
}
