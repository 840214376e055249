/*
 * Screen that loads a promotion summary from the "adtopic/adlist" endpoint, fills the counter
 * views, and lists its rows in a RecyclerView with a footer holding sale and rent entry points.
 * Data flows one way: loadAdvertData parses the response into promotionData and charge, and the
 * click handlers and onActivityResult read those fields afterwards. A footer tap opens
 * FeedListActivity with request code 100; its OK result is forwarded to AdPublishActivity with
 * code 200, whose OK return triggers a reload. An AdvertRefreshEvent on EventBus also reloads.
 * Setup order matters: views are bound before the footer is built, and the footer is built before
 * listeners are attached.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.AdvertPromotionAdapter;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.bean.AdvertPromotionBean;
import com.ralsanex.esf.utils.DensityUtils;
import com.ralsanex.esf.utils.DialogUtils;
import com.ralsanex.esf.utils.StatisticsUtils;
import com.ralsanex.esf.utils.dialog.PromotionResourceDialog;
import com.ralsanex.esf.utils.event.AdvertRefreshEvent;
import com.ralsanex.esf.utils.http.ApiUrl;
import com.ralsanex.esf.utils.http.HttpRequest;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.DividerItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AdvertPromotionActivity extends TitleActivity {

  @BindView(R.id.tv_click_number) TextView tv_click_number;
  @BindView(R.id.tv_total_number) TextView tv_total_number;
  @BindView(R.id.tv_cost_coin) TextView tv_cost_coin;
  @BindView(R.id.tv_remain_coin) TextView tv_remain_coin;
  @BindView(R.id.no_empty_view) LinearLayout no_empty_view;
  @BindView(R.id.rv_advert) RecyclerView rv_advert;
  @BindView(R.id.tv_advert) TextView tv_advert;
  @BindView(R.id.layout_number) LinearLayout layout_number;
  @BindView(R.id.tv_type_number) TextView tv_type_number;
  @BindView(R.id.scrollview) ScrollView scrollview;
  @BindView(R.id.view) View view;

  private RelativeLayout layoutSale;
  private RelativeLayout layoutRent;
  private View lineView;
  private View footerView;
  private AdvertPromotionAdapter advertAdapter;
  /**
   * This is the same list instance the adapter holds, so it is refilled in place rather than
   * replaced.
   */
  private List<AdvertPromotionBean.Advert> adverts = new ArrayList<>();
  /**
   * Stays null until the first successful load, so taps before then are ignored.
   */
  private AdvertPromotionBean promotionData;
  /**
   * Copied from each successful load into the adapter, and passed on to AdPublishActivity; it is
   * null if no load has succeeded yet.
   */
  private String charge;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_advert_promotion);
    // Registration is paired with unregister in onDestroy so events stop arriving after the screen
    // is gone.
    EventBus.getDefault().register(this);
    // Must run before initFooter, which uses rv_advert.
    ButterKnife.bind(this);
    setTitleText("广告投放");
    // Creates layoutSale and layoutRent, which initListeners attaches click handlers to, so it
    // must come first.
    initFooter();
    initListeners();
    loadAdvertData(true);
    setRightText("推广币明细",new View.OnClickListener() {
      @Override public void onClick(View v) {

        StatisticsUtils.onEvent(getApplicationContext(),"dianjiguanggaotoufangtgbmingxikey");

        Intent intent=new Intent(AdvertPromotionActivity.this,PromotionCoinActivity.class);
        startActivity(intent);
      }
    });
  }


  private void initFooter() {
    footerView = View.inflate(this, R.layout.advert_footer, null);
    layoutSale = (RelativeLayout) footerView.findViewById(R.id.layout_sale);
    layoutRent = (RelativeLayout) footerView.findViewById(R.id.layout_rent);
    lineView = footerView.findViewById(R.id.line);
    advertAdapter = new AdvertPromotionAdapter(this, adverts);
    rv_advert.setAdapter(advertAdapter);
    rv_advert.setLayoutManager(new LinearLayoutManager(this));
    rv_advert.addItemDecoration(
        new DividerItemDecoration(this, 1,
            DensityUtils.dip2px(this, 10)));
    rv_advert.setNestedScrollingEnabled(false);
  }

  private void initListeners() {

    tv_advert.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        StatisticsUtils.onEvent(getApplicationContext(),"dianjiguanggaotoufangmashangtoufangkey");

        // data not loaded yet
        if (promotionData == null) {
          return;
        }

        // Counts arrive as strings and are compared with "0". When both are "0", only the
        // no-resource dialog is shown; otherwise the dialog receives both counts.
        if(promotionData.getRentnum().equals("0") &&promotionData.getSalenum().equals("0") ){
          //  弹出dialog
          DialogUtils.showNoResourceDialog(AdvertPromotionActivity.this);

        }else {
          new PromotionResourceDialog(AdvertPromotionActivity.this,promotionData.getSalenum(),promotionData.getRentnum()).show();

        }
      }
    });

    layoutSale.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(AdvertPromotionActivity.this, FeedListActivity.class);
        // tradetype "1" marks the sale entry and "2" the rent entry. Both use request code 100,
        // and onActivityResult reads the chosen tradetype back from the result.
        intent.putExtra("adPut", true);
        intent.putExtra("tradetype", "1");
        startActivityForResult(intent, 100);
      }
    });
    layoutRent.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(AdvertPromotionActivity.this, FeedListActivity.class);
        intent.putExtra("adPut", true);
        intent.putExtra("tradetype", "2");
        startActivityForResult(intent, 100);
      }
    });
  }

  /**
   * The first load passes true to show a loading dialog; refreshes after events or returning from
   * publish pass false and update silently.
   */
  private void loadAdvertData(final boolean showLoading) {
    RequestParams param = new RequestParams();
    HttpRequest httpRequest = new HttpRequest(this);
    httpRequest.doRequest(ApiUrl.getUrl("adtopic/adlist"), param, new HttpRequest.HttpCallback() {
      @Override public void onStart() {
        if (showLoading) {
          showLoadDialog();
        }
      }

      @Override public void onFinish() {
        if (showLoading) {
          closeLoadDialog();
        }
      }

      @Override public void onSuccess(String data, String message, String state) {
        promotionData = JSON.parseObject(data, AdvertPromotionBean.class);
        charge = promotionData.getCharge();
        advertAdapter.setCharge(charge);
        // The footer is added only when the adapter has none, which keeps repeated loads from
        // stacking duplicates.
        if (advertAdapter.getFooterLayoutCount() == 0) {
          advertAdapter.addFooterView(footerView);
        }

        // Both counts "0" removes the footer; otherwise only the zero entry is hidden. Example:
        // salenum "0", rentnum "3" hides sale and shows rent. After a removal, the next load sees
        // a footer count of 0 and adds the footer again.
        if (promotionData.getSalenum().equals("0") && promotionData.getRentnum().equals("0") && advertAdapter.getFooterLayoutCount() == 1) {
          advertAdapter.removeFooterView(footerView);
        } else  if(promotionData.getSalenum().equals("0")){
          layoutSale.setVisibility(View.GONE);
          layoutRent.setVisibility(View.VISIBLE);
        }else if(promotionData.getRentnum().equals("0")){
          layoutSale.setVisibility(View.VISIBLE);
          layoutRent.setVisibility(View.GONE);
        }else{
          layoutSale.setVisibility(View.VISIBLE);
          layoutRent.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty covers both null and "", so each counter falls back to "0".
        tv_click_number.setText(!TextUtils.isEmpty(promotionData.getTotalshow())?promotionData.getTotalshow():"0");
        tv_total_number.setText(!TextUtils.isEmpty(promotionData.getTotalclick())?promotionData.getTotalclick():"0");
        tv_cost_coin.setText(!TextUtils.isEmpty(promotionData.getTotalcharge())?promotionData.getTotalcharge():"0");
        tv_remain_coin.setText(!TextUtils.isEmpty(promotionData.getTotalcoin())?"推广币余额  "+promotionData.getTotalcoin():"推广币余额  0");
        // Nonzero counts are wrapped in blue font tags. Example: sale "2", rent "5" renders "可用资源
        // 2买卖5租赁" with 2 and 5 colored. When both are "0", no branch matches and the previous text
        // stays.
        if(!promotionData.getRentnum().equals("0")&& !promotionData.getSalenum().equals("0")){
          tv_type_number.setText(Html.fromHtml("可用资源 "+"<font color=#60A1F6>"+promotionData.getSalenum()+"</font>"+"买卖"+"<font color=#60A1F6>"+promotionData.getRentnum()+"</font>"+"租赁"));
        }else if (!promotionData.getRentnum().equals("0") && promotionData.getSalenum().equals("0")){
          tv_type_number.setText(Html.fromHtml("可用资源 "+"<font color=#60A1F6>"+promotionData.getRentnum()+"</font>"+"租赁"));
        }else if (promotionData.getRentnum().equals("0") && !promotionData.getSalenum().equals("0")){
          tv_type_number.setText(Html.fromHtml("可用资源 "+"<font color=#60A1F6>"+promotionData.getSalenum()+"</font>"+"买卖"));
        }
        // Rows replace the old ones completely; a null rows field leaves the list empty.
        adverts.clear();
        if (promotionData.getRows() != null) {
          adverts.addAll(promotionData.getRows());
        }
        advertAdapter.notifyDataSetChanged();

        if (adverts == null || adverts.size() == 0) {
          no_empty_view.setVisibility(View.VISIBLE);
          rv_advert.setVisibility(View.GONE);
          layout_number.setVisibility(View.GONE);
          view.setVisibility(View.GONE);
          // The scroll is posted so it runs after the visibility changes above have been laid out;
          // scrolling immediately would use the old content height.
          new Handler().post(new Runnable() {
            @Override public void run() {
              scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
          });
        } else {
          no_empty_view.setVisibility(View.GONE);
          rv_advert.setVisibility(View.VISIBLE);
          // The counts row and divider are shown only when at least one resource count is nonzero.
          layout_number.setVisibility(promotionData.getRentnum().equals("0") && promotionData.getSalenum().equals("0") ?View.GONE:View.VISIBLE);
          view.setVisibility(promotionData.getRentnum().equals("0") && promotionData.getSalenum().equals("0")?View.GONE:View.VISIBLE);

        }
      }

      @Override public void onFailure(int failure, String error) {
        // Only a toast is shown; the views and promotionData keep the values from the last
        // success.
        showToast(error);
      }
    });
  }

  /**
   * EventBus calls this on the main thread, so it can reload and touch views directly; no loading
   * dialog is shown.
   */
  public void onEventMainThread(AdvertRefreshEvent event) {
    loadAdvertData(false);
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any non-OK result ends handling here, so a cancelled publish screen does not trigger a
    // reload.
    if (resultCode != RESULT_OK) return;
    // The feed, tradetype and id picked in FeedListActivity are forwarded together with charge,
    // which comes from the latest load.
    if (data != null && requestCode == 100) {
      BaseDataBean feed = (BaseDataBean) data.getSerializableExtra("feed");
      String tradetype = data.getStringExtra("tradetype");
      String id = data.getStringExtra("id");
      Intent intent = new Intent(this, AdPublishActivity.class);
      intent.putExtra("feed", feed);
      intent.putExtra("tradetype", tradetype);
      intent.putExtra("charge", charge);
      intent.putExtra("id", id);
      startActivityForResult(intent, 200);
    }
    // Reloads after AdPublishActivity returns OK, so new adverts and counts appear.
    if (requestCode == 200) {
      loadAdvertData(false);
    }
  }
}
