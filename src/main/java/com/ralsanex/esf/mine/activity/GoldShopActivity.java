/*
 * Shows the gold-coin mall screen. It has a header with the coin balance and shortcuts, a list of
 * exchange rules filled from the coin/mall request, and a grid of goods filled from the
 * mall/goodslist request. onCreate wires the views and click listeners, then starts both requests.
 * getData parses its response into a GoldShopBean and hands it to initData, which fills the header
 * and the list and routes rule clicks by change type. getGoods replaces mGoodsBeanList and
 * rebuilds the grid adapter. onRestart reruns only getData, so the balance and rules refresh on
 * return while the goods grid keeps its first result.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.activity.PotentialCustomerActivity;
import com.ralsanex.esf.member.bean.CheckUpgradeBean;
import com.ralsanex.esf.mine.adapter.GoldShopAdapter;
import com.ralsanex.esf.mine.adapter.GoodsAdapter;
import com.ralsanex.esf.mine.bean.GoldShopBean;
import com.ralsanex.esf.mine.bean.GoodsBean;
import com.ralsanex.esf.order.activity.RechargeActivity;
import com.ralsanex.esf.utils.CheckUpgradeUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.activity.ExchangeRecordActivity;
import com.ralsanex.esf.video_buy.activity.GoodsDetailActivity;
import com.ralsanex.esf.video_buy.activity.VideoPromotionActivity;
import com.ralsanex.esf.views.MyListView;

import java.util.ArrayList;
import java.util.List;

public class GoldShopActivity extends TitleActivity {
    private MyListView lv_shop_rule;
    private LinearLayout ll_go_make_gold;
    private TextView tv_gold_count, tv_exchange_record;
    /**
     * Backing list handed to shopAdapter; initData clears and refills this same instance so the
     * adapter keeps a valid reference.
     */
    private List<GoldShopBean.GoldShopOne> list = new ArrayList<>();
    private GoldShopAdapter shopAdapter;
    /**
     * Last successfully parsed coin/mall response; it is overwritten on every refresh.
     */
    private GoldShopBean bean;
    private GridView gridView;
    private GoodsAdapter adapter;
    /**
     * Replaced wholesale by each goods response; the grid click listener reads this field, so it
     * always indexes the list from the latest response.
     */
    private List<GoodsBean> mGoodsBeanList = new ArrayList<>();
    private LinearLayout goods_layout;
    /**
     * Recharge entry in the list header, shown only when the global config flag is_coinpay is "1".
     */
    private RelativeLayout header_payfit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_gold_shop, null));
        setTitle("金币商城");
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("收支记录");
        title_right.setTextColor(getResources().getColor(R.color.white));
        lv_shop_rule = (MyListView) findViewById(R.id.lv_shop_rule);
        // The header is inflated on its own and added to the list before initData sets the
        // adapter, so its views must be looked up through headerView rather than the activity.
        View headerView = View.inflate(this, R.layout.item_mine_gold_shop_header, null);
        ll_go_make_gold = (LinearLayout) headerView.findViewById(R.id.ll_go_make_gold);
        header_payfit = (RelativeLayout) headerView.findViewById(R.id.header_payfit);
        tv_gold_count = (TextView) headerView.findViewById(R.id.tv_gold_count);
        lv_shop_rule.addHeaderView(headerView);
        tv_exchange_record = (TextView) findViewById(R.id.tv_exchange_record);
        gridView = (GridView) findViewById(R.id.gridView);
        goods_layout = (LinearLayout) findViewById(R.id.goods_layout);

        tv_exchange_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "dianjiduihuanjilukey");
                Intent intent = new Intent(GoldShopActivity.this, ExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GoldShopActivity.this, GoodsDetailActivity.class);
                // The detail URL is the resolved static/mallgoodsdetail? base followed by "pid="
                // and the item's pid. Position maps straight into mGoodsBeanList, which relies on
                // the grid having no header and showing that same list.
                intent.putExtra("url", HttpConstant.getUrl("static/mallgoodsdetail?") + "pid=" + mGoodsBeanList.get(position).getPid());
                intent.putExtra("pid", mGoodsBeanList.get(position).getPid());
                startActivity(intent);
            }
        });
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "dianjishouzhijilukey");
                startActivity(new Intent(GoldShopActivity.this, GoldActivity.class));
            }
        });
        ll_go_make_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoldShopActivity.this, MakeGoldActivity.class));
            }
        });

        header_payfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getApplicationContext(), "dianjichongzhikey");
                startActivity(new Intent(GoldShopActivity.this, RechargeActivity.class));
            }
        });

        // The first load shows the blocking dialog; getGoods runs alongside it, and nothing orders
        // the two responses.
        getData(true);
        getGoods();
    }

    /**
     * isLoading decides whether the dialog is shown and closed, so quiet refreshes from onRestart
     * leave the screen usable. Any exception while parsing or applying the response, including one
     * thrown inside initData, ends in a generic error toast. A null bean leaves the UI as it was.
     */
    private void getData(final boolean isLoading) {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("coin/mall"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isLoading) {
                    showLoadDialog("加载中,请稍后", false);
                }
            }

            @Override
            public void requestEnd() {
                if (isLoading) {
                    closeLoadDialog();
                }
            }

            @Override
            public void requestSuccess(String response, String status, String msg) {
                if (isLoading) {
                    closeLoadDialog();
                }
                try {
                    bean = JSON.parseObject(response, GoldShopBean.class);
                    if (bean == null) {
                        return;
                    }
                    initData(bean);
                } catch (Exception e) {
                    showToast("数据错误");
                }
            }

            @Override
            public void requestFailure(int error, String msg) {
                showToast(msg);
                if (isLoading) {
                    closeLoadDialog();
                }
            }
        });
    }

    private void getGoods() {
        RequestParams params = new RequestParams();
        // Only the first page of 10 goods is requested, and this screen never asks for further
        // pages.
        params.put("currentpage", 1);
        params.put("pagesize", 10);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("mall/goodslist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String response, String status, String msg) {
                mGoodsBeanList = JSONArray.parseArray(response, GoodsBean.class);
                // A new adapter is built on every response, before the visibility check, so even a
                // hidden grid holds the latest data.
                adapter = new GoodsAdapter(GoldShopActivity.this, mGoodsBeanList);
                gridView.setAdapter(adapter);
                // The goods section hides when the list is null or empty, or when the global
                // config's is_goods is "0". If homebean or its config is missing, that flag is
                // ignored. For example, 3 goods with is_goods "1" are shown, and 3 goods with
                // is_goods "0" are hidden.
                if (mGoodsBeanList == null || mGoodsBeanList.size() == 0 || (AppContext.homebean!=null && AppContext.homebean.getConfig()!=null && "0".equals(AppContext.homebean.getConfig().getIs_goods()))) {
                    goods_layout.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                } else {
                    goods_layout.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailure(int error, String msg) {
                showToast(msg);
            }
        }, false);
    }

    @Override
    protected void onRestart() {
        // This refresh runs without the loading dialog whenever the user returns from another
        // screen, such as after a recharge or exchange.
        getData(false);
        super.onRestart();
    }

    private void initData(GoldShopBean bean) {
        // An empty remain keeps whatever balance text was already displayed.
        if (!TextUtils.isEmpty(bean.getRemain())) {
            tv_gold_count.setText(bean.getRemain());
        }

        // A task_flag of "0" shows the earn-gold shortcut; any other value, including null, hides
        // it.
        if ("0".equals(bean.getTask_flag())) {
            ll_go_make_gold.setVisibility(View.VISIBLE);
        } else {
            ll_go_make_gold.setVisibility(View.GONE);
        }
        // A missing homebean or config hides the recharge entry, the same as any value other than
        // "1".
        if (AppContext.homebean != null && AppContext.homebean.getConfig() != null && "1".equals(AppContext.homebean.getConfig().getIs_coinpay())) {
            header_payfit.setVisibility(View.VISIBLE);
        } else {
            header_payfit.setVisibility(View.GONE);
        }

        list.clear();
        // If getList returns null, addAll throws, and getData's catch turns that into the
        // data-error toast.
        list.addAll(bean.getList());
        // The adapter and its level are created once, from the first response; later refreshes
        // only swap the rows through setData and never pass a new level.
        if (shopAdapter == null) {
            shopAdapter = new GoldShopAdapter(GoldShopActivity.this, list, bean.getLevel());
            lv_shop_rule.setAdapter(shopAdapter);
        } else {
            shopAdapter.setData(list);
        }

        // The listener is replaced on every initData call, so only the latest one is active.
        shopAdapter.setOnClickListener(new GoldShopAdapter.itemOnClickListener() {
            @Override
            public void onClick(GoldShopBean.GoldShopOne.GoldShopTwo goldShopbean) {
                // Change type "-3" opens potential customers with no VIP check. Every other type
                // first passes checkVip, then "-4", "-5", "-6" and "-9" each open their screen;
                // "-5" and "-6" share one activity, told apart by the type extra "1" or "2". Any
                // other type does nothing after the check.
                if ("-3".equals(goldShopbean.getChangetype())) {
                    MobclickAgent.onEvent(getApplicationContext(), "dianjitaokehu2key");
                    startActivity(new Intent(GoldShopActivity.this, PotentialCustomerActivity.class));
                } else {
                    if (checkVip(goldShopbean.getPay_popup())) {
                        if ("-4".equals(goldShopbean.getChangetype())) {
                            MobclickAgent.onEvent(getApplicationContext(), "dianjishequzhubo2key");
                            startActivity(new Intent(GoldShopActivity.this, VideoPromotionActivity.class));
                        } else if ("-5".equals(goldShopbean.getChangetype())) {
                            MobclickAgent.onEvent(getApplicationContext(), "dianjibankuaizhitongchekey");
                            Intent intent = new Intent(GoldShopActivity.this, MineHousePromotionActivity.class);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        } else if ("-6".equals(goldShopbean.getChangetype())) {
                            MobclickAgent.onEvent(getApplicationContext(), "dianjixiaoquzhibochekey");
                            Intent intent = new Intent(GoldShopActivity.this, MineHousePromotionActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if ("-9".equals(goldShopbean.getChangetype())) {
                            MobclickAgent.onEvent(getApplicationContext(), "jinbishangchengjingxuanshipinkey");
                            Intent intent = new Intent(GoldShopActivity.this, PotographyActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false and shows the upgrade dialog only when the bean exists and carries non-empty
     * tips. A null bean or empty tips returns true, so the caller goes ahead.
     */
    public boolean checkVip(CheckUpgradeBean mCheckUpgradeBean) {
        if (mCheckUpgradeBean != null && !TextUtils.isEmpty(mCheckUpgradeBean.getTips())) {
            CheckUpgradeUtils.showUpgradeDialog(this, mCheckUpgradeBean);
            return false;
        } else {
            return true;
        }
    }
}
