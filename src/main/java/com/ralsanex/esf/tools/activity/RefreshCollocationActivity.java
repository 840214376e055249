/*
 * Screen for setting up a scheduled refresh plan: it loads the current plan from plan/planinit
 * into planInitBean, turns its time slots into the ShowTimeRefreshBean rows shown by
 * RefreshDateAdapter, and fills the days field and the chosen-house area. Rows are added or edited
 * through ShowWheelDialog, which reports back via onWheelSelect and onClose. House ids arrive
 * through EventBus events and are kept as a '|'-joined string in builder. Saving validates days
 * and refresh counts and posts plan/addplan, while cancelling calls plan/cancelplan. Leaving
 * compares the inputs with the loaded plan and asks before discarding changes; several handlers
 * rely on initData having run first.
 */
package com.ralsanex.esf.tools.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.adapter.RefreshDateAdapter;
import com.ralsanex.esf.tools.bean.PlanInitBean;
import com.ralsanex.esf.tools.bean.ShowTimeRefreshBean;
import com.ralsanex.esf.tools.views.ShowWheelDialog;
import com.ralsanex.esf.trust_flush.TrustFlushActivity;
import com.ralsanex.esf.trust_flush.TrustFlushManagerActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.AddHouseidEvent;
import com.ralsanex.esf.utils.event.CancelHouseidEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <dl>
 * <dt>刷新管理</dt>
 * </dl>
 */

public class RefreshCollocationActivity extends TitleActivity implements View.OnClickListener, ShowWheelDialog.OnWheelSelectListener {
    private LinearLayout ll_tips, ll_refresh_text_show;// 提示布局
    private ListView ll_add_time;// 刷新时段列表
    private TextView tv_tips, tv_refresh_text_show, tv_cancel, tv_save, tv_get_house_number, tv_manage, tv_manage_days_fix;// 文字
    private EditText tv_manage_days;// 托管天数
    private RelativeLayout rl_ll_add, rl_choose_house, rl_get_house;// 添加button及房源布局
    /**
     * Rows shown in ll_add_time; re-sorted after each edit, and a row's index is the tag used to
     * edit or remove it.
     */
    private List<ShowTimeRefreshBean> list = new ArrayList<>();// 数据集合
    private PlanInitBean planInitBean;// 初始化数据bean
    private ShowWheelDialog wheelDialog;
    /**
     * Static, so the 500 ms window in isFastClick is shared by every instance of this activity.
     */
    private static long lastClickTime; // 上次点击时间
    /**
     * Template for the next row offered by the add button; created in initData, and its start and
     * end are suggested again in onClose.
     */
    private ShowTimeRefreshBean MyshowTimeRefreshBeen;
    /**
     * Hour labels for both wheels, rebuilt by initList each time a dialog opens.
     */
    private String[] HourArray;
    private RefreshDateAdapter refreshDateAdapter;
    /**
     * Chosen house ids joined by '|', seeded from the loaded plan in initData and changed by the
     * two EventBus handlers; null until the first successful load.
     */
    private StringBuilder builder;
    private ScrollView linearGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added through addView first, so the lookups in initView can find its
        // views.
        addView(View.inflate(this, R.layout.activity_refresh_collocation, null));
        // Registered here and unregistered in onDestroy; the two house-id handlers below receive
        // their events on the main thread.
        EventBus.getDefault().register(this);
        setTitle("托管刷新");
        title_right1.setVisibility(View.VISIBLE);
        title_right1.setImageResource(R.mipmap.tools_sendimg_help);
        title_right1.setOnClickListener(new View.OnClickListener() {
            // H5帮助页面
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getApplicationContext(), "tuoguanshuaxinbangzhukey");
                Intent intent = new Intent(RefreshCollocationActivity.this, WebViewActivity.class);
                intent.putExtra("title", "托管刷新");
                intent.putExtra("url", HttpConstant.getUrl("static/refreshhelp"));
                startActivity(intent);
            }
        });
        // The title back arrow and the system back key both go through confirmDialog; if it
        // throws, for example when planInitBean is still null because loading failed, the activity
        // simply finishes.
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    confirmDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
        initView();
        setListeners();
        // true shows the full loading page while the plan loads.
        getData(true);
    }

    /**
     * 返回监听
     */
    private void confirmDialog() {
        // Without a network the screen closes at once, with no comparison or prompt.
        if (!Utils.ConnectNetwork.checkNetwork(this)) {
            finish();
            return;
        }
        // Rebuilds the on-screen rows as PlanTime objects so they can be compared field for field
        // with the plan loaded from the server.
        List<PlanInitBean.PlanTime> onResumelist = new ArrayList<>();
        List<PlanInitBean.PlanTime> inputlist = new ArrayList<>();
        onResumelist.addAll(planInitBean.getPlan_time());
        // 添加
        for (int i = 0; i < list.size(); i++) {
            PlanInitBean.PlanTime plan = new PlanInitBean.PlanTime();
            plan.setBpoint(list.get(i).getStarttime());
            plan.setEpoint(list.get(i).getEndtime());
            plan.setDays(list.get(i).getRefresh());
            inputlist.add(plan);
        }
        // Leaves silently only when slots, house ids and days all match what was loaded; any
        // difference brings up the discard prompt.
        if (hasEquals(onResumelist, inputlist) && checkHouseid() && checkHouse()) {
            finish();
        } else {
            alertUtils.showDialog_Cancel("您的修改还未确定,是否退出?", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
        }
    }

    /**
     * 检测托管天数
     */
    private boolean checkHouse() {
        // Mirrors how initData filled tv_manage_days: a saved, nonzero days value is the baseline,
        // otherwise left_days is.
        if (!TextUtils.isEmpty(planInitBean.getDays()) && !"0".equals(planInitBean.getDays())) {
            if (planInitBean.getDays().equals(tv_manage_days.getText().toString())) {
                return true;
            } else {
                return false;
            }
        } else {
            if (planInitBean.getLeft_days().equals(tv_manage_days.getText().toString())) {
                return true;
            } else if ("0".equals(planInitBean.getLeft_days()) && "".equals(tv_manage_days.getText().toString())) {
                // initData writes a left_days of "0" into the field, but the TextWatcher clears a
                // lone "0", so an empty field counts as unchanged in that case.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 检测托管房源
     */
    private boolean checkHouseid() {
        // Both empty means no house was chosen before and none is chosen now.
        if (TextUtils.isEmpty(planInitBean.getHouse_ids()) && TextUtils.isEmpty(builder.toString())) {
            return true;
        }
        // Order-insensitive comparison: both strings are split on '|', sorted as strings and
        // rejoined, so "12|5" and "5|12" both become "12,5". split drops trailing empty strings,
        // so "12|" left by the cancel handler still matches "12".
        String[] split = planInitBean.getHouse_ids().split("\\|");
        String[] split1 = builder.toString().split("\\|");
        Arrays.sort(split);
        Arrays.sort(split1);
        planInitBean.getHouse_ids().toString().equals(builder.toString());
        if (StringUtils.join(split, ',').equals(StringUtils.join(split1, ','))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 扫描布局
     */
    private void initView() {
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        rl_ll_add = (RelativeLayout) findViewById(R.id.rl_ll_add);
        ll_add_time = (ListView) findViewById(R.id.ll_add_time);
        ll_refresh_text_show = (LinearLayout) findViewById(R.id.ll_refresh_text_show);
        tv_refresh_text_show = (TextView) findViewById(R.id.tv_refresh_text_show);
        rl_choose_house = (RelativeLayout) findViewById(R.id.rl_choose_house);
        rl_get_house = (RelativeLayout) findViewById(R.id.rl_get_house);
        tv_manage_days = (EditText) findViewById(R.id.tv_manage_days);
        tv_manage_days_fix = (TextView) findViewById(R.id.tv_manage_days_fix);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_get_house_number = (TextView) findViewById(R.id.tv_get_house_number);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        linearGroup = (ScrollView) findViewById(R.id.linearGroup);
    }

    /**
     * 绑定监听
     */
    private void setListeners() {
        // Every view is routed to onClick, which acts on only some ids itself; the rest just fall
        // through the switch.
        ll_tips.setOnClickListener(this);
        tv_tips.setOnClickListener(this);
        rl_ll_add.setOnClickListener(this);
        ll_refresh_text_show.setOnClickListener(this);
        tv_refresh_text_show.setOnClickListener(this);
        rl_choose_house.setOnClickListener(this);
        rl_get_house.setOnClickListener(this);
        tv_manage_days.setOnClickListener(this);
        tv_manage_days_fix.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_get_house_number.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        // 刷新时间点击
        ll_add_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes a copy of the tapped row; the position stored as the tag marks it as an
                // edit, and onWheelSelect and onClose use that tag as the list index.
                ShowTimeRefreshBean bean = new ShowTimeRefreshBean();
                bean.setRefresh(list.get(position).getRefresh());
                bean.setStarttime(list.get(position).getStarttime());
                bean.setEndtime(list.get(position).getEndtime());
                bean.setTag(String.valueOf(position));
                bean.setRef_count(planInitBean.getRef_count());
                dialogshow(view, bean);
            }
        });
        // 托管天数限制
        tv_manage_days.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears a lone "0", so a leading zero cannot be typed; longer text such as "10"
                // is left alone.
                if (s.toString().length() == 1 && "0".equals(s.toString())) {
                    s.clear();

                }

            }
        });
        linearGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard on any touch of the scroll area; returning false lets the
                // ScrollView still handle the touch.
                Utils.hideInputMethod(view);
                return false;
            }
        });
    }

    // 触发事件
    @Override
    public void onClick(View v) {
        // These two guards apply to every click, including add, cancel and save, and they return
        // before super.onClick runs.
        if (!Utils.ConnectNetwork.checkNetwork(this)) {
            showToast("无网络请检查网络");
            return;
        }
        if (planInitBean == null) {
            showToast("无数据请重新进入");
            return;
        }
        switch (v.getId()) {
            // 选择房源
            case R.id.rl_choose_house:
                MobclickAgent.onEvent(getApplicationContext(), "xuanzetuoguanshuaxinfangyuankey");
                startActivity(new Intent(this, TrustFlushActivity.class));
                break;
            // 添加
            case R.id.rl_ll_add:
                MobclickAgent.onEvent(getApplicationContext(), "tianjiatuoguanshiduankey");
                // 流程判断
                if (list.size() != 0) {
                    // Suggests a one-hour slot starting where the last row ends, e.g. a last row
                    // ending at "15" gives 15 to 16; a last row ending at "24" wraps the
                    // suggestion to 8 to 9. With no rows, the server's stime and etime are
                    // offered.
                    MyshowTimeRefreshBeen.setStarttime(list.get(list.size() - 1).getEndtime());
                    MyshowTimeRefreshBeen.setEndtime(this.addOneHoure(list.get(list.size() - 1).getEndtime()));
                    MyshowTimeRefreshBeen.setRef_count(planInitBean.getRef_count());
                    if (list.get(list.size() - 1).getEndtime().equals("24")) {
                        MyshowTimeRefreshBeen.setStarttime("8");
                        MyshowTimeRefreshBeen.setEndtime(this.addOneHoure("8"));
                        MyshowTimeRefreshBeen.setRef_count(planInitBean.getRef_count());
                    }
                } else {
                    MyshowTimeRefreshBeen.setStarttime(planInitBean.getStime());
                    MyshowTimeRefreshBeen.setEndtime(planInitBean.getEtime());
                    MyshowTimeRefreshBeen.setRef_count(planInitBean.getRef_count());
                }
                dialogshow(v, MyshowTimeRefreshBeen);
                break;
            case R.id.tv_cancel:
                // 取消托管
                MobclickAgent.onEvent(getApplicationContext(), "quxiaotuoguankey");
                alertUtils.showDialog_Cancel("是否取消托管刷新,确定后将终止托管!", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deletRefresh();
                    }
                });
                break;
            case R.id.tv_save:
                // 托管
                MobclickAgent.onEvent(getApplicationContext(), "qudingtuoguankey");
                // Checks run in order: days present and nonzero, at least one row, days within the
                // plan's left_days, then the daily refresh total.
                if (TextUtils.isEmpty(tv_manage_days.getText().toString()) || "0".equals(tv_manage_days.getText().toString())) {
                    showToast("托管天数不能为空");
                    return;
                }
                int days = Integer.parseInt(tv_manage_days.getText().toString());

                // 判断是否设置了刷新时段
                if (list.size() <= 0) {
                    showToast("请至少设置一个刷新时间范围");
                    return;
                }
                if (days > Integer.parseInt(planInitBean.getLeft_days())) {
                    showToast("托管天数不能大于套餐剩余天数");
                    return;
                }
                // 判断是否设置了刷新点
                if (list.size() == 0) {
                    showToast("请至少设置一个刷新时间范围");
                    return;
                } else {
                    // 判断是否设置点过多
                    int num = 0;
                    // Adds up each row's refresh count: rows of 3 and 4 with a ref_count of 6 give
                    // 7 and are rejected.
                    for (int i = 0; i < list.size(); i++) {
                        num += Integer.parseInt(list.get(i).getRefresh());
                    }
                    if (num > Integer.parseInt(planInitBean.getRef_count())) {
                        showToast("各时段刷新次数之和不能超过每日端口刷新总量");
                        return;
                    }
                    addRefresh(days, list);
                }
                break;
            // 已托管房源,跳转
            case R.id.tv_manage:
                MobclickAgent.onEvent(getApplicationContext(), "tuoguanfangyuanguanlikey");
                Intent intent = new Intent(this, TrustFlushManagerActivity.class);
                // Hands the current '|'-joined id string to the management screen.
                intent.putExtra("houseid", builder.toString());
                startActivity(intent);
                break;
        }
        // Reached for every id, handled or not, unless a guard or validation returned earlier.
        super.onClick(v);
    }

    // 选项对话框

    private void dialogshow(View v, ShowTimeRefreshBean showTimeRefreshBeen) {
        if (showTimeRefreshBeen == null) {
            return;
        }
        // Rebuilds the 24 hour labels on every call; the same array serves as both the start and
        // the end wheel.
        List<String> mList = new ArrayList<>();
        initList(mList);
        HourArray = mList.toArray(new String[mList.size()]);

        // Checked after the labels are built, so a second call within 500 ms returns without
        // opening a dialog.
        if (isFastClick()) {
            return;
        }

        // The dialog receives the existing rows and the clicked view's id; its results come back
        // through onWheelSelect and onClose on this activity.
        wheelDialog = new ShowWheelDialog(this, list, showTimeRefreshBeen, HourArray, HourArray, v.getId(), this);
        wheelDialog.show();
    }

    /**
     * 两次点击间隔过短事件拦截
     */
    public synchronized static boolean isFastClick() {
        // A call less than 500 ms after the last accepted one returns true and leaves
        // lastClickTime unchanged, so only accepted clicks restart the window; calls at 0, 300 and
        // 600 ms return false, true, false.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Fills 24 labels: "01:00" to "09:00" with a leading zero, then "10:00" to "24:00".
     */
    private void initList(List mList) {
        //每天时间段共24h
        for (int i = 1; i <= 9; i++) {
            mList.add("0" + i + ":00");
        }
        for (int i = 10; i <= 24; i++) {
            mList.add(i + ":00");
        }

    }

    /**
     * Compares two slot lists regardless of order: each slot becomes the string
     * days+bpoint+epoint, e.g. "3"+"8"+"10" gives "3810", and the sorted string lists must match.
     * Two empty lists return true at once.
     */
    public static boolean hasEquals(List<PlanInitBean.PlanTime> alist, List<PlanInitBean.PlanTime> blist) {
        List<String> aaa = new ArrayList<>();
        List<String> bbb = new ArrayList<>();
        if (alist.size() == 0 && blist.size() == 0) {
            if (alist.size() == blist.size()) {
                return true;
            }
        }
        for (int i = 0; i < alist.size(); i++) {
            aaa.add(alist.get(i).getDays() + alist.get(i).getBpoint() + alist.get(i).getEpoint());
        }
        for (int i = 0; i < blist.size(); i++) {
            bbb.add(blist.get(i).getDays() + blist.get(i).getBpoint() + blist.get(i).getEpoint());
        }
        Collections.sort(aaa);
        Collections.sort(bbb);
        return aaa.toString().equals(bbb.toString());
    }

    /**
     * Returns the next hour as text, capped at 24: "8" gives "9", while "23" and "24" both give
     * "24". The input must be whole-number text for parseInt.
     */
    private String addOneHoure(String starttime) {
        if ("24".equals(starttime)) {
            return "24";
        } else {
            if (Integer.parseInt(starttime) < 24) {
                return Integer.parseInt(starttime) + 1 + "";
            } else {
                return "24";
            }
        }

    }

    @Override
    public void onWheelSelect(int viewId, String firstValue, int firstIndex, String secondValue, int secondIndex, String thirdValues, int thirdIndex, String number, String tag) {
        // This new bean is used only when the tag is null.
        ShowTimeRefreshBean bean = new ShowTimeRefreshBean();

        bean.setRefresh(number);
        bean.setStarttime(firstValue);
        bean.setEndtime(secondValue);

        // A non-null tag is the index of the row being edited, set in the item click handler; a
        // null tag appends a new row.
        if (tag != null) {
            list.get(Integer.parseInt(tag)).setRefresh(number);
            list.get(Integer.parseInt(tag)).setStarttime(firstValue);
            list.get(Integer.parseInt(tag)).setEndtime(secondValue);
        } else {
            list.add(bean);
        }
        // Re-sorted by ShowTimeRefreshBean's natural ordering, so positions, and the tags built
        // from them, can shift after each edit.
        Collections.sort(list);

        // Eight rows hide the add button; any other count shows it.
        if (list.size() == 8) {
            rl_ll_add.setVisibility(View.GONE);
        } else {
            rl_ll_add.setVisibility(View.VISIBLE);
        }

        refreshDateAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClose(ShowTimeRefreshBean showTimeRefreshBeen) {
        // Removes the one row whose index equals the tag; counting down keeps the indexes below a
        // removed row valid while the loop runs.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (i == Integer.parseInt(showTimeRefreshBeen.getTag())) {
                list.remove(i);
                rl_ll_add.setVisibility(View.VISIBLE);

                // After a removal the next suggested slot is reset, either after the new last row
                // or to the server's default window when none are left, and the buttons switch
                // between edit and first-time wording.
                if (list.size() > 0) {
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_save.setText("确认修改");
                    MyshowTimeRefreshBeen.setStarttime(list.get(list.size() - 1).getEndtime());
                    MyshowTimeRefreshBeen.setEndtime(this.addOneHoure(list.get(list.size() - 1).getEndtime()));
                } else if (list.size() == 0) {
                    tv_cancel.setVisibility(View.GONE);
                    tv_save.setText("确认托管");
                    MyshowTimeRefreshBeen.setStarttime(planInitBean.getStime());
                    MyshowTimeRefreshBeen.setEndtime(planInitBean.getEtime());
                }
                refreshDateAdapter.notifyDataSetChanged();
            }
        }
    }

    // 删除
    private void deletRefresh() {
        // Cancels the whole plan with a GET to plan/cancelplan; the request carries no parameters.
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("plan/cancelplan"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String json, String code, String message) {
                showToast("取消托管成功");
                // On success the screen is reset to the no-plan state and then closed.
                list.clear();
                refreshDateAdapter.notifyDataSetChanged();
                tv_cancel.setVisibility(View.GONE);
                tv_save.setText("确认托管");
                ll_tips.setVisibility(View.GONE);
                rl_ll_add.setVisibility(View.VISIBLE);
                tv_manage_days.setText("");
                rl_get_house.setVisibility(View.GONE);
                rl_choose_house.setVisibility(View.VISIBLE);
                ll_refresh_text_show.setVisibility(View.VISIBLE);
                tv_refresh_text_show.setText(Html.fromHtml("您还未选择任何房源,系统默认<Font color='#fc1217'>所有上架</Font>的普通房源进行托管。"));
                finish();
            }

            @Override
            public void requestFailure(int stateCode, String error) {
                showToast(error);
                // On failure the screen stays open with its current rows.
                closeLoadDialog();
            }

        }, true);
    }

    // 添加
    private void addRefresh(int days, List<ShowTimeRefreshBean> Mylist) {
        // Posts days and, for each row in list order, planN_btime, planN_etime and planN_num with
        // N starting at 1, so two rows give plan1_* and plan2_*. Start, end and count must be
        // whole-number text for parseInt.
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("days", days);
        for (int i = 0; i < list.size(); i++) {
            params.put("plan" + (i + 1) + "_btime", Integer.parseInt(list.get(i).getStarttime()));
            params.put("plan" + (i + 1) + "_etime", Integer.parseInt(list.get(i).getEndtime()));
            params.put("plan" + (i + 1) + "_num", Integer.parseInt(list.get(i).getRefresh()));
        }
        // houseid is left out when no house is chosen, the case the on-screen hint describes.
        if (!TextUtils.isEmpty(builder.toString())) {
            params.put("houseid", builder.toString());
        }
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("plan/addplan"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String json, String code, String message) {
                showToast("恭喜您!设置托管成功!");
                finish();
            }

            @Override
            public void requestFailure(int stateCode, String error) {
                showToast(error);
                closeLoadDialog();
            }

        }, true);
    }

    // 初始化
    private void getData(final boolean isinit) {
        // Loads the plan from plan/planinit; isinit only controls whether the full loading page is
        // shown.
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("plan/planinit"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestStart() {
                if (isinit) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestSuccess(String json, String code, String message) {

                try {
                    // Exceptions from parsing or from initData are caught here and reported with a
                    // toast.
                    planInitBean = JSON.parseObject(json, PlanInitBean.class);
                    if (planInitBean != null) {
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据错误");
                }
            }

            @Override
            public void requestFailure(int stateCode, String error) {
                showToast(error);
                // On failure planInitBean is not assigned, so after a failed first load onClick
                // keeps answering with its no-data toast; only the buttons are set to the no-plan
                // state.
                rl_ll_add.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                tv_save.setText("确认托管");
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddHouseidEvent event) {
        // Appends the new ids after a '|' and tidies separators: builder "12" with event "34"
        // gives "12|34", and an empty builder gives "|34", whose leading '|' is stripped to "34".
        // One replace pass turns each "||" into "|", and one trailing '|' is trimmed.
        StringBuilder temp = builder.append("|").append(event.getHouseid());
        String str2 = temp.toString().replace("||", "|");
        if (str2.startsWith("|")) {
            str2 = str2.substring(1, str2.length());
        }
        if (str2.endsWith("|")) {
            str2 = str2.substring(0, str2.length() - 1);
        }
        builder = new StringBuilder();
        builder.append(str2);
        // An empty or "0" result shows the no-house hint; otherwise the count comes from splitting
        // on '|', so "12|34" shows 2.
        if (TextUtils.isEmpty(builder) || "0".equals(builder.toString())) {
            rl_choose_house.setVisibility(View.VISIBLE);
            rl_get_house.setVisibility(View.GONE);
            ll_refresh_text_show.setVisibility(View.VISIBLE);
            tv_refresh_text_show.setText(Html.fromHtml("您还未选择任何房源,系统默认<Font color='#fc1217'>所有上架</Font>的普通房源进行托管"));

        } else {
            rl_choose_house.setVisibility(View.GONE);
            rl_get_house.setVisibility(View.VISIBLE);
            tv_get_house_number.setText("已托管房源" + builder.toString().split("\\|").length + "套");
            ll_refresh_text_show.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelHouseidEvent event) {
        // This local list shadows the rows field; it holds the chosen ids split from builder.
        List<String> list = new ArrayList<>();
        list.clear();
        Collections.addAll(list, builder.toString().split("\\|"));
        Iterator<String> iter = list.iterator();
        // Removes every stored id that occurs within the event's id text.
        while (iter.hasNext()) {
            String str = iter.next();
            if (event.getHouseid().toString().contains(str)) {
                iter.remove();
            }
        }
        // Rebuilds builder with a '|' after each remaining id, so "12|34" minus "34" becomes
        // "12|"; a later add turns "12||56" back into "12|56", and checkHouseid ignores the
        // trailing separator.
        builder.delete(0, builder.length());
        for (String string : list) {
            builder.append(string + "|");
        }
        builder.substring(0, builder.length());
        // The shown count is the number of ids left in the local list.
        if (list.size() == 0) {
            rl_get_house.setVisibility(View.GONE);
            rl_choose_house.setVisibility(View.VISIBLE);
            ll_refresh_text_show.setVisibility(View.VISIBLE);
            tv_refresh_text_show.setText(Html.fromHtml("您还未选择任何房源,系统默认<Font color='#fc1217'>所有上架</Font>的普通房源进行托管"));
        } else {
            tv_get_house_number.setText("已托管房源" + list.size() + "套");
            rl_get_house.setVisibility(View.VISIBLE);
            rl_choose_house.setVisibility(View.GONE);
            ll_refresh_text_show.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        // 初始化提示文字
        if (TextUtils.isEmpty(planInitBean.getTodaydelecount()) || "0".equals(planInitBean.getTodaydelecount())) {
            // The tip row stays hidden for an empty or "0" todaydelecount.
            ll_tips.setVisibility(View.GONE);
        } else {
            // 今日已托管刷新次数
            ll_tips.setVisibility(View.VISIBLE);
            tv_tips.setText("已设置今日已托管刷新" + planInitBean.getTodaydelecount() + "次");
        }

        // 初始化数据
        list.clear();
        // Converts each server slot into a row: days becomes the refresh count, bpoint and epoint
        // the start and end.
        for (int i = 0; i < planInitBean.getPlan_time().size(); i++) {
            ShowTimeRefreshBean bean = new ShowTimeRefreshBean();
            bean.setRefresh(planInitBean.getPlan_time().get(i).getDays());
            bean.setStarttime(planInitBean.getPlan_time().get(i).getBpoint());
            bean.setEndtime(planInitBean.getPlan_time().get(i).getEpoint());
            list.add(bean);
        }
        // More than seven rows hide the add button, as eight do in onWheelSelect; any rows mean an
        // existing plan, so cancel is shown and save reads as a change.
        if (list.size() > 0) {
            if (list.size() > 7) {
                rl_ll_add.setVisibility(View.GONE);
            } else {
                rl_ll_add.setVisibility(View.VISIBLE);
            }
            tv_cancel.setVisibility(View.VISIBLE);
            tv_save.setText("确认修改");
        } else {
            rl_ll_add.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.GONE);
            tv_save.setText("确认托管");
        }
        // The adapter is created once with the application context and afterwards only given the
        // list again.
        if (refreshDateAdapter == null) {
            refreshDateAdapter = new RefreshDateAdapter(this.getApplicationContext(), list);
            ll_add_time.setAdapter(refreshDateAdapter);
        } else {
            refreshDateAdapter.setData(list);
        }

        // 托管房源
        if (Integer.parseInt(planInitBean.getHouse_count()) > 0) {
            // 托管房源数量显示
            rl_get_house.setVisibility(View.VISIBLE);
            // The shown count comes from house_count, which must be whole-number text, not from
            // house_ids.
            tv_get_house_number.setText("已托管房源" + planInitBean.getHouse_count() + "套");
            rl_choose_house.setVisibility(View.GONE);
            ll_refresh_text_show.setVisibility(View.GONE);
        } else {
            rl_get_house.setVisibility(View.GONE);
            rl_choose_house.setVisibility(View.VISIBLE);
            ll_refresh_text_show.setVisibility(View.VISIBLE);
            tv_refresh_text_show.setText(Html.fromHtml("您还未选择任何房源,系统默认<Font color='#fc1217'>所有上架</Font>的普通房源进行托管"));
        }
        // 托管天数
        if (!TextUtils.isEmpty(planInitBean.getDays()) && !"0".equals(planInitBean.getDays())) {
            // A saved nonzero days value wins over left_days; checkHouse uses the same rule as its
            // baseline.
            tv_manage_days.setText(planInitBean.getDays());
        } else {
            tv_manage_days.setText(planInitBean.getLeft_days());
        }
        tv_manage_days_fix.setText("套餐剩余" + planInitBean.getLeft_days() + "天,套餐到期后将自动停止托管");
        // Created only here, together with builder, so the add button and the house-id handlers
        // need a successful load first.
        MyshowTimeRefreshBeen = new ShowTimeRefreshBean();
        builder = new StringBuilder();
        builder.append(planInitBean.getHouse_ids());
    }

    @Override
    public void onBackPressed() {
        // Same path as the title back arrow: a failure inside confirmDialog still closes the
        // screen.
        try {
            confirmDialog();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
