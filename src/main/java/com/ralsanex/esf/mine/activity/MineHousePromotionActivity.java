/*
 * Lets the user buy paid promotion days for one of their homes, paid in coins. On creation it
 * binds the views, reads the "type" extra and loads the list of homes that can be promoted. When
 * that load succeeds it selects the row matching the "houseid" extra, or the first row, and
 * requests that home's quote. Each quote overwrites shared fields: balance, prices, day bounds,
 * days and status. dayChanged and setGoldText then use them to enable or grey the minus, plus and
 * pay controls. Plus and minus re-request the quote with a day count, and pay opens
 * VerifyCodeActivity, after which this screen closes if that activity returns RESULT_OK.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.activity.HouseManagerActivity;
import com.ralsanex.esf.mine.adapter.MineHousePromotionAdapter;
import com.ralsanex.esf.mine.bean.MineHousePomotionTotleBean;
import com.ralsanex.esf.mine.bean.MineHousePromotiongBean;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.MyClickText;
import com.ralsanex.esf.utils.event.MineHouseManagerEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.activity.VerifyCodeActivity;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房源信息推广
 */
public class MineHousePromotionActivity extends TitleActivity {

    private TextView housepri_header_tv_local, housepri_header_tv_price,
            housepri_header_tv_price_unit, housepro_header_tv_subtract,
            housepri_header_day_tv_jian, housepri_header_day_tv,
            housepri_header_day_tv_add, housepri_header_tv_subday, hosuepro_tv_total, hosuepro_tv_subtract, hosuepro_tv_lessgold;//推广信息cell

    /**
     * Filled from the quote's max_days and min_days; both stay 0 until a quote supplies them, so
     * day checks before the first response compare against 0.
     */
    private int maxday = 0;
    private int minday = 0;
    /**
     * Houseid of the latest quote request, later sent to VerifyCodeActivity; the "" prefix turns a
     * null id into the text "null".
     */
    private String sinaId;
    private RelativeLayout prohouse_bottom;
    private RelativeLayout housrpro_list_nodata;
    private TextView housrpro_nodata_text, housrpro_nodata_mypomotion, housrpro_nodata_nopomotion;
    /**
     * Coin balance taken from the quote's remain field; zeroed when a quote request fails.
     */
    private int mygold;
    /**
     * Current per-day price, used with subtract to compute savings and with mygold to compute what
     * is left.
     */
    private int price;
    private int subtract;
    private int daylimit;
    private String local;
    /**
     * Latest quote; starts as an empty bean and is replaced by each quote response, and
     * setGoldText reads its coin_flag.
     */
    private VideoOrderBean pomotionBean;
    /**
     * Request code that onActivityResult matches to recognise the payment screen's result.
     */
    public int INTENTREQUESTCODE = 101;
    private LinearLayout prohouse_header;
    /**
     * Index in mList of the selected row; plus, minus and pay re-quote this row, and clicking it
     * again is ignored.
     */
    private int oldpos = 0;
    /**
     * Row chosen while the list loads: the last row whose houseid equals the "houseid" extra, else
     * 0.
     */
    private int tag_select = 0;
    /**
     * Day count to buy; replaced by the quote's days value and moved by plus and minus, and sent
     * as "days" only on those re-quotes.
     */
    private int buydays = 0;
    private MineHousePromotionAdapter adapter;
    private List<MineHousePromotiongBean> mList;//列表数据
    private TextView housepro_tv_pay;//支付
    private ListView housepro_list;
    private LinearLayout housepro_rela_nogold;//余额不足时候显示
    /**
     * Parsed from the "type" extra and sent with every request and to payment; stays 0 when the
     * extra is empty, and a non-numeric value throws NumberFormatException.
     */
    private int intentType;

    private TextView tv_coin_enable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_housepromotion);
        // Needed for onEventMainThread to receive events; matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        initHeader();
        // Must follow initHeader: setClickListener, called from here, attaches listeners to the
        // no-data views that initHeader binds.
        initViews();
    }

    public void initHeader() {
        housepri_header_tv_local = (TextView) findViewById(R.id.housepri_header_tv_local);
        housepri_header_tv_price = (TextView) findViewById(R.id.housepri_header_tv_price);
        housepri_header_tv_price_unit = (TextView) findViewById(R.id.housepri_header_tv_price_unit);
        housepro_header_tv_subtract = (TextView) findViewById(R.id.housepro_header_tv_subtract);
        housepri_header_day_tv_jian = (TextView) findViewById(R.id.housepri_header_day_tv_jian);
        housepri_header_day_tv = (TextView) findViewById(R.id.housepri_header_day_tv);
        housepri_header_day_tv_add = (TextView) findViewById(R.id.housepri_header_day_tv_add);
        housepri_header_tv_subday = (TextView) findViewById(R.id.housepri_header_tv_subday);
        housrpro_nodata_text = (TextView) findViewById(R.id.housrpro_nodata_text);
        housrpro_nodata_mypomotion = (TextView) findViewById(R.id.housrpro_nodata_mypomotion);
        housrpro_nodata_nopomotion = (TextView) findViewById(R.id.housrpro_nodata_nopomotion);
        housrpro_list_nodata = (RelativeLayout) findViewById(R.id.housrpro_list_nodata);
        prohouse_bottom = (RelativeLayout) findViewById(R.id.prohouse_bottom);
        prohouse_header = (LinearLayout) findViewById(R.id.prohouse_header);
        housepro_header_tv_subtract.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
    }


    private void initViews() {
        housepro_list = (ListView) findViewById(R.id.housepro_list);
        hosuepro_tv_total = (TextView) findViewById(R.id.hosuepro_tv_total);
        hosuepro_tv_subtract = (TextView) findViewById(R.id.hosuepro_tv_subtract);
        hosuepro_tv_lessgold = (TextView) findViewById(R.id.hosuepro_tv_lessgold);
        housepro_tv_pay = (TextView) findViewById(R.id.housepro_tv_pay);
        housepro_rela_nogold = (LinearLayout) findViewById(R.id.housepro_rela_nogold);

        tv_coin_enable = (TextView) findViewById(R.id.tv_coin_enable);

        hosuepro_tv_subtract.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线


        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            intentType = Integer.valueOf(getIntent().getStringExtra("type"));
        }


        pomotionBean = new VideoOrderBean();
        mList = new ArrayList<MineHousePromotiongBean>();
        // The adapter holds this same list object, so later edits to mList followed by
        // notifyDataSetChanged redraw the rows.
        adapter = new MineHousePromotionAdapter(this, mList);
        housepro_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setClickListener();
        getListRequest();//获取推广列表
    }

    //拿到提示和列表
    public void getListRequest() {
        HttpRequestUtil httpUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("type", intentType);
        httpUtil.doAsyncRequestGet(HttpConstant.getUrl("promotion/houseadnopromotion"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String errcode, String errmsg) {
                // Only errcode "0" is handled as data; any other code just shows errmsg.
                if (errcode.equals("0")) {
                    //拿到头信息
                    MineHousePomotionTotleBean promotionBean = new MineHousePomotionTotleBean();
                    promotionBean = JSONObject.parseObject(json, MineHousePomotionTotleBean.class);
                    if (!TextUtils.isEmpty(promotionBean.getType_txt())) {
                        setTitle(promotionBean.getType_txt());
                    }

                    // Clearing and refilling keeps the list object the adapter holds instead of
                    // replacing it.
                    mList.clear();
                    mList.addAll(promotionBean.getList());
                    if (mList != null && mList.size() > 0) {
                        prohouse_bottom.setVisibility(View.VISIBLE);
                        prohouse_header.setVisibility(View.VISIBLE);
                        housrpro_list_nodata.setVisibility(View.GONE);
                        tag_select = 0;
                        //传入的意向houseid
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("houseid"))) {
                            // The loop doesn't break, so if several rows match, the last match
                            // becomes selected; every matching row gets checked.
                            for (int i = 0; i < mList.size(); i++) {
                                if (getIntent().getStringExtra("houseid").equals(mList.get(i).getHouseid())) {
                                    mList.get(i).setIsCheck(1);
                                    tag_select = i;
                                }
                            }
                        }
                        // tag_select 0 means no match or a match at row 0; either way row 0 is
                        // checked. Example: a match at row 2 gives tag_select 2 and row 0 stays
                        // unchecked.
                        if (tag_select == 0) {//什么都没返回的默认1
                            mList.get(0).setIsCheck(1);
                        }
                        adapter.notifyDataSetChanged();
                        // Quotes without a day count, so the days shown come from the server's
                        // response.
                        getPomotionLocation(mList.get(tag_select).getHouseid(), false);//默认获取第一个或者意向楼盘的支付。
                        // Keeps oldpos in step with the checked row so a click on that same row is
                        // ignored.
                        oldpos = tag_select;
                    } else {
                        prohouse_bottom.setVisibility(View.GONE);
                        prohouse_header.setVisibility(View.GONE);

                        // is_rec "1" shows the link to already promoted homes; any other value
                        // shows the link to house management.
                        if (promotionBean.getIs_rec().equals("1")) {
                            housrpro_nodata_text.setText("您的认证房源在此位置均已推广");
                            housrpro_list_nodata.setVisibility(View.VISIBLE);
                            housrpro_nodata_mypomotion.setVisibility(View.VISIBLE);
                        } else {
                            housrpro_nodata_text.setText("您还没有上架状态的认证房");
                            housrpro_nodata_nopomotion.setVisibility(View.VISIBLE);
                            housrpro_list_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showToast(errmsg);
                }
            }

            @Override
            public void requestFailure(int errorCode, String errorMsg) {
                showToast(errorMsg);
                // After a failed list load the pay button is disabled and greyed.
                housepro_tv_pay.setEnabled(false);
                housepro_tv_pay.setBackgroundColor(getResources().getColor(R.color.gray_text));
            }

            @Override
            public void requestEnd() {
            }

            @Override
            public void requestStart() {
            }
        });
    }

    //拿到每个位置的头信息 isNeedDays：天数有改变才传天数
    public void getPomotionLocation(String houseid, final boolean isNeedDays) {
        sinaId = "" + houseid;
        HttpRequestUtil httpUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        Logger.i("houseid=" + houseid);
        params.put("houseid", houseid);
        params.put("type", intentType);
        if (isNeedDays) {//天数有改变才传
            params.put("days", buydays);
        }
        httpUtil.doAsyncRequestGet(HttpConstant.getUrl("promotion/houseadack"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String errcode, String errmsg) {
                pomotionBean = JSONObject.parseObject(json, VideoOrderBean.class);
                // Each field is overwritten only when present and non-empty, so a missing field
                // keeps the value from the previous quote.
                if (pomotionBean.getRemain() != null && !pomotionBean.getRemain().equals("")) {
                    mygold = Integer.valueOf(pomotionBean.getRemain());
                }
                if (pomotionBean.getCurrent_price() != null && !pomotionBean.getCurrent_price().equals("")) {
                    price = Integer.valueOf(pomotionBean.getCurrent_price());
                }
                if (pomotionBean.getOriginal_price() != null && !pomotionBean.getOriginal_price().equals("")) {
                    subtract = Integer.valueOf(pomotionBean.getOriginal_price());
                }
                local = pomotionBean.getTitle();
                if (pomotionBean.getMax_days() != null && !pomotionBean.getMax_days().equals("")) {
                    maxday = Integer.valueOf(pomotionBean.getMax_days());
                }
                if (pomotionBean.getMin_days() != null && !pomotionBean.getMin_days().equals("")) {
                    minday = Integer.valueOf(pomotionBean.getMin_days());
                }
                if (pomotionBean.getDays() != null && !pomotionBean.getDays().equals("")) {
                    buydays = Integer.valueOf(pomotionBean.getDays());
                }

                // A missing status stays 0, which dayChanged handles in its last branch by showing
                // the status message.
                int status = 0;//关键，根据status判断
                if (pomotionBean.getStatus() != null && !pomotionBean.getStatus().equals("")) {
                    status = Integer.valueOf(pomotionBean.getStatus());
                }

                housepri_header_tv_local.setText(local);
                housepro_header_tv_subtract.setText("原价:" + subtract + pomotionBean.getPrice_unit());
                housepri_header_tv_price.setText("" + price);
                housepri_header_tv_price_unit.setText(pomotionBean.getPrice_unit());
                housepri_header_day_tv.setText(pomotionBean.getDays());
                housepri_header_tv_subday.setText(pomotionBean.getStart_time());
                // Total comes from the server string here, while daysChanges computes price * day
                // locally.
                hosuepro_tv_total.setText(pomotionBean.getTotal_price());
                // Savings are (original - current) * days; original 10, price 8 and 5 days shows
                // "节省10金".
                hosuepro_tv_subtract.setText("节省" + (subtract - price) * buydays + "金");
                hosuepro_tv_lessgold.setText("(剩余" + mygold + "金)");
                housepri_header_tv_subday.setText(pomotionBean.getPromotion_time());
                dayChanged(status, buydays, pomotionBean.getStatus_msg(), isNeedDays);//根据status判断
            }

            @Override
            public void requestFailure(int errorCode, String errorMsg) {
                showToast(errorMsg);
                // Zeroing the balance and disabling pay makes a failed quote block payment.
                mygold = 0;
                housepro_tv_pay.setEnabled(false);
                housepro_tv_pay.setBackgroundColor(getResources().getColor(R.color.gray_text));
            }
        }, true);
    }

    public void setClickListener() {
        housepro_tv_pay.setOnClickListener(this);
        housepri_header_day_tv_jian.setOnClickListener(this);
        housepri_header_day_tv_add.setOnClickListener(this);
        housrpro_nodata_mypomotion.setOnClickListener(this);
        housrpro_nodata_nopomotion.setOnClickListener(this);
        housepro_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (oldpos == position) {
                    return;
                }
                // Clears every check first so that only the newly clicked row ends up checked.
                for (MineHousePromotiongBean bean : mList) {
                    bean.setIsCheck(0);
                }

                if (oldpos != position) {//不是当前位置点击的才走接口
                    // Re-quotes the newly selected house without days, so the server again decides
                    // the count.
                    getPomotionLocation(mList.get(position).getHouseid(), false);
                    mList.get(position).setIsCheck(1);
                    adapter.notifyDataSetChanged();
                    oldpos = position;
                }
            }
        });
    }

    /********
     * 根据status判断动态交互
     *************/
    public void dayChanged(int status, int buyday, String statusmsg, boolean isNeedDays) {
        // Evaluated on every quote. The day count is compared against the minday and maxday just
        // received, so the controls always reflect the current house's limits.
        if (buyday >= minday) {//大于最小天数

            housepri_header_day_tv_jian.setEnabled(true);
            housepri_header_day_tv_jian.setTextColor(getResources().getColor(R.color.black));

            // Status 1 enables pay, and plus is enabled only while days are below maxday.
            if (status == 1) {//可以显示到期时间
                if (buyday >= maxday) {//天数大于最大天数
                    housepri_header_day_tv_add.setEnabled(false);
                    housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.gray_text));
                } else {
                    housepri_header_day_tv_add.setEnabled(true);
                    housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.black));
                }
                housepro_tv_pay.setEnabled(true);
                housepro_tv_pay.setBackgroundColor(getResources().getColor(R.color.video_phase_blue));
            } else if (status == 2) {//不可以显示到期时间--已购买并且到期时间大于.....

                housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.gray_text));//天数>1  ；既然出现剩余，不能再增加
                // For status 2, pay is disabled only at the minimum day count, and the status
                // message is shown only after a plus or minus click, so the initial quote stays
                // silent.
                if (buyday == minday) {
                    housepro_tv_pay.setEnabled(false);
                    housepro_tv_pay.setBackgroundColor(getResources().getColor(R.color.gray_text));
                }

                if (isNeedDays) {
                    showToast(statusmsg);
                }
            } else {//不可以显示到期时间
                housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.gray_text));//天数>1  ；既然出现剩余，不能再增加
                // Any status other than 1 or 2 always shows the status message, whether or not the
                // days changed.
                showToast(statusmsg);
            }

            // At exactly the minimum the minus control is disabled, whatever the status.
            if (buyday == minday) {//天数等于最小
                housepri_header_day_tv_jian.setEnabled(false);
                housepri_header_day_tv_jian.setTextColor(getResources().getColor(R.color.gray_text));
            }

        } else {//小于最小
            // Below the minimum, minus and pay are both disabled and the status message is shown.
            housepri_header_day_tv_jian.setEnabled(false);
            housepri_header_day_tv_jian.setTextColor(getResources().getColor(R.color.gray_text));
            housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.gray_text));
            housepro_tv_pay.setEnabled(false);
            housepro_tv_pay.setBackgroundColor(getResources().getColor(R.color.gray_text));
            showToast(statusmsg);
        }


        // Runs after every status update, so the recharge prompt always follows the latest quote.
        setGoldText(pomotionBean);
    }

    //是否提示充值
    private void setGoldText(VideoOrderBean pomotionBean) {
        // Hidden first so a prompt from a previous house or day count does not persist when
        // coin_flag is neither "2" nor "3".
        housepro_rela_nogold.setVisibility(View.GONE);

        if ("2".equals(pomotionBean.getCoin_flag())) {
            housepro_rela_nogold.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("您的金币不足无法完成支付，马上去充值");
            // The span starts after the fixed prefix and runs to the end, so only the trailing
            // action words take the MyClickText span.
            spannableString.setSpan(new MyClickText(this, "2", "house"), "您的金币不足无法完成支付，".length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_coin_enable.setText(spannableString);
        } else if ("3".equals(pomotionBean.getCoin_flag())) {
            housepro_rela_nogold.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("您的金币不足无法完成支付，去赚金币");
            spannableString.setSpan(new MyClickText(this, "3"), "您的金币不足无法完成支付，".length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_coin_enable.setText(spannableString);
        }

        // LinkMovementMethod lets clickable spans in this text respond to taps.
        tv_coin_enable.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**********
     * 天数改变需要：1.是否可以＋－2.改变天数3.改变总价4.改变余额提示5.是否提示充值
     *************/
    public void daysChanges(int day) {
        // Local recalculation: for day > 0 it updates the day, total, savings and balance views.
        // Example: price 8, balance 30 and day 4 give total 32 and remainder -2. The remainder
        // then shows as 0, the low-coin prompt appears, and plus and pay are disabled. A day of 0
        // or less changes nothing.
        if (day > 0) {
            if (day > minday) {//是否可以-
                housepri_header_day_tv_jian.setEnabled(true);
                housepri_header_day_tv_jian.setTextColor(getResources().getColor(R.color.black));
            } else {
                housepri_header_day_tv_jian.setEnabled(false);
                housepri_header_day_tv_jian.setTextColor(getResources().getColor(R.color.gray_text));
            }
            if (day <= maxday) {//是否可以+
                housepri_header_day_tv_add.setEnabled(true);
                housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.black));

                housepro_rela_nogold.setVisibility(View.GONE);
                housepro_tv_pay.setEnabled(true);
                housepro_tv_pay.setBackgroundColor(getResources().getColor(R.color.video_phase_blue));

                housepri_header_day_tv.setText("" + day);
                hosuepro_tv_total.setText("" + (price * day));
                hosuepro_tv_subtract.setText("节省" + (subtract - price) * day + "金");
                hosuepro_tv_lessgold.setText("(剩余" + (mygold - price * day) + "金)");

                // Reaching maxday disables plus after the controls were re-enabled above.
                if (day == maxday) {
                    housepri_header_day_tv_add.setEnabled(false);
                    housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.gray_text));
                }
                if (mygold - price * day < 0) {
                    housepro_rela_nogold.setVisibility(View.VISIBLE);
                    hosuepro_tv_lessgold.setText("(剩余0金)");
                    housepri_header_day_tv_add.setEnabled(false);
                    housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.gray_text));
                    housepro_tv_pay.setEnabled(false);
                    housepro_tv_pay.setBackgroundColor(getResources().getColor(R.color.gray_text));
                }
            } else {
                // Above maxday only plus is disabled; the displayed day and prices are left as
                // they were.
                housepri_header_day_tv_add.setEnabled(false);
                housepri_header_day_tv_add.setTextColor(getResources().getColor(R.color.gray_text));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Read before the switch from the displayed day text, which becomes the "day" extra for
        // payment; text that is not an integer throws NumberFormatException on any click.
        int day = Integer.valueOf(housepri_header_day_tv.getText().toString());
        switch (v.getId()) {
            case R.id.headers_layout_root:
                onHeadBackClick();
                break;
            case R.id.housepri_header_day_tv_add://增加天数
                // Only the counter changes here; the displayed values update when the re-quote
                // responds, and the size check guards the oldpos lookup.
                buydays++;
                if (mList.size() > 0)
                    getPomotionLocation(mList.get(oldpos).getHouseid(), true);
                break;
            case R.id.housepri_header_day_tv_jian://减少天数
                buydays--;
                if (mList.size() > 0)
                    getPomotionLocation(mList.get(oldpos).getHouseid(), true);
                break;
            case R.id.housepro_tv_pay://支付
                MobclickAgent.onEvent(this, "dianjiquerenzhifukey");
                Intent intent = new Intent(this, VerifyCodeActivity.class);
                // Sends the house of the latest quote, which is the one whose price is on screen.
                intent.putExtra("houseid", sinaId);//返回的houseid
                intent.putExtra("day", day + "");
                intent.putExtra("intenttype", intentType + "");
                intent.putExtra("from", "MineHousePromotionActivity");
                // The result arrives in onActivityResult, which closes this screen on RESULT_OK.
                startActivityForResult(intent, INTENTREQUESTCODE);
                break;
            case R.id.housrpro_nodata_mypomotion://查看已推广
                Intent intent_ = new Intent(this, MinePromotionListActivity.class);
                intent_.putExtra("currentPosition", 0);
                startActivity(intent_);
                break;
            case R.id.housrpro_nodata_nopomotion:// "您还没有上架状态的认证房"进入房源管理、
                Intent intent1 = new Intent(this, HouseManagerActivity.class);
                startActivity(intent1);
                break;
        }
    }


    /**
     * Turns a seconds string into a date by appending "000" to get milliseconds, so "60" becomes
     * 60000 ms. It returns "" for null, empty or "null", and other non-numeric text throws.
     * Formatting uses the device's default time zone.
     */
    public static String timeStamp2Date(String seconds) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(new Date(Long.valueOf(seconds + "000")));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENTREQUESTCODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    //实时更新若重复在点击、所有type事件都要处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineHouseManagerEvent event) {
        // Reloads the whole list, which reruns the row selection from the intent's houseid and
        // re-quotes it.
        getListRequest();//获取推广列表
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
