/*
 * Loads the membership packages from pay/packages into a pull-to-refresh list. An empty-state view
 * shows when there are no rows, and a help icon opens PackageDetailActivity. Each successful load
 * updates the single adapter and sets whether buying is allowed. It also pops a dialog offering an
 * unused VIP trial coupon, which leads to OrderConfirmActivity.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.activity.PackageDetailActivity;
import com.ralsanex.esf.mine.adapter.MemberUpgradeAdapter;
import com.ralsanex.esf.mine.bean.MemberPackageBean;
import com.ralsanex.esf.order.activity.OrderConfirmActivity;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

public class MemberUpgradeActivity extends TitleActivity {

    private ListView listview;
    private RefreshLayout swipeLayout;
    private MemberUpgradeAdapter memberUpgradeAdapter;
    /**
     * True until the first request ends, success or failure. After that, refreshes skip the
     * full-screen loading page.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_member_upgrade, null));
        setTitle("升级会员");
        initView();
        GetData();
    }

    protected void initView() {
        listview = (ListView) findViewById(R.id.lv_member_upgrade);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_mine_member_upgrade);
        listview.setEmptyView(findViewById(R.id.layout_member_upgrade_empty));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetData();
            }
        });

        setTitleRightIcon(R.mipmap.tools_sendimg_help, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MemberUpgradeActivity.this, PackageDetailActivity.class));
            }
        });
    }

    protected void GetData() {
        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("pay/packages");
        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isFirst) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestSuccess(String data, String msg, String widgetdata) {
                MemberPackageBean memberPackageBean = JSONObject.parseObject(data, MemberPackageBean.class);
                // The adapter is created on the first response, even if it parsed to null. Later
                // responses go through setData on the same adapter.
                if(memberUpgradeAdapter == null){
                    memberUpgradeAdapter = new MemberUpgradeAdapter(MemberUpgradeActivity.this,memberPackageBean);
                    listview.setAdapter(memberUpgradeAdapter);
                } else{
                    memberUpgradeAdapter.setData(memberPackageBean);
                }
                if(memberPackageBean != null){
                    // Buying is allowed only when canbuyv is non-empty and parses to a number
                    // above 0. For example, "2" allows it, while "0" or "" does not. A non-numeric
                    // value would throw from parseInt.
                    memberUpgradeAdapter.setCanBuy(!TextUtils.isEmpty(memberPackageBean.getCanbuyv()) && Integer.parseInt(memberPackageBean.getCanbuyv())>0  );
                    // A coupon id that is empty or "0" means no coupon. Any other id shows the
                    // dialog again on every successful load, including pull-to-refresh.
                    if(!TextUtils.isEmpty(memberPackageBean.getCouponid()) && !"0".equals(memberPackageBean.getCouponid())){
                        alertUtils.buildCancelDialog("您有未使用的VIP体验券")
                                .setSubMessage("赶快体验VIP会员独享的认证真房源置顶功能吧")
                                .setOkClickListener((dialog, i) -> {
                                    Intent intent = new Intent(MemberUpgradeActivity.this,OrderConfirmActivity.class);
                                    // The coupon id is forwarded so the order screen can use it.
                                    intent.putExtra("couponid",memberPackageBean.getCouponid());
                                    startActivity(intent);
                                }).setOkBtnText("立即使用").show();
                    }
                }

            }

            @Override
            public void requestFailure(int operationCode, String msg) {
                showToast(msg);
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
                swipeLayout.setRefreshing(false);
                // Set in requestEnd so that even a failed first load stops later refreshes from
                // showing the loading page.
                isFirst = false;
            }
        });
    }
}
